package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.event.NullableLong;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** Calling a user through the call manager, the app's HTTP layer and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PelteLorCallManagerTest {
    private LocalBackend backend;
    private final List<NullableLong> rechargeAsked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        MqttSessionManager.getInstance().getBus().register(this);
    }

    @After
    public void tearDown() {
        MqttSessionManager.getInstance().getBus().unregister(this);
        backend.stop();
    }

    // Where the recharge prompt (RechargeGuard) listens.
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNotEnoughMoney(NullableLong callee) {
        rechargeAsked.add(callee);
    }

    @Test
    public void aVideoCallIsRefusedWhileTheCallerLacksCoinsAndTheRechargePromptIsAskedFor() throws Exception {
        long callee = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000041"));
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000042"));
        List<Throwable> refused = new CopyOnWriteArrayList<>();

        PelteLorCallManager.getInstance().createCallAsync(callee, 2, false, null)
                .subscribe(ok -> { }, refused::add);
        Await.until(() -> !refused.isEmpty() && !rechargeAsked.isEmpty());

        assertEquals(1, refused.size());
        assertEquals(Long.valueOf(callee), rechargeAsked.get(0).getValue());
        assertEquals("no call is left waiting", 0, PelteLorCallManager.getInstance().getCallState());
    }
}

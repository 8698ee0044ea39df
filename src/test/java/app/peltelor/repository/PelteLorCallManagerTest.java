package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.function.BooleanSupplier;

import app.bootstrap.LogPrinterAdapter;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.event.NullableLong;
import app.http.NetworkManager;
import app.permission.PermissionManager;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;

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
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(PermissionManager.class, app.permission2.PermissionManager.getInstance());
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
        long callee = userId(login("13800000041"));
        SessionState.getInstance().setToken(login("13800000042"));
        List<Throwable> refused = new CopyOnWriteArrayList<>();

        PelteLorCallManager.getInstance().createCallAsync(callee, 2, false, null)
                .subscribe(ok -> { }, refused::add);
        idleUntil(() -> !refused.isEmpty() && !rechargeAsked.isEmpty());

        assertEquals(1, refused.size());
        assertEquals(Long.valueOf(callee), rechargeAsked.get(0).getValue());
        assertEquals("no call is left waiting", 0, PelteLorCallManager.getInstance().getCallState());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String login(String phone) throws Exception {
        return server.RoomsBackend.login(backend, phone);
    }

    private long userId(String token) throws Exception {
        return post("/api/user/mine/userInfo", token, "").getJSONObject("data").getLongValue("userId");
    }

    private JSONObject post(String path, String token, String form) throws Exception {
        return server.RoomsBackend.post(backend, path, token, form);
    }
}

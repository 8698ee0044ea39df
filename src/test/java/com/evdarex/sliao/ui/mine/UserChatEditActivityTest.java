package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.dialog.InputDialog;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import server.RoomsBackend;

/** Chat settings of a user: the remark editor refuses an empty remark; a remark is shown and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class UserChatEditActivityTest {
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("chatedit");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anEmptyRemarkIsRefusedAndARemarkIsSaved() throws Exception {
        String self = RoomsBackend.login(backend, "13800000111");
        long selfId = RoomsBackend.userId(backend, self);
        long otherId = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000112"));
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == selfId);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity screen = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        screen.remarkLayout.performClick();
        ShadowLooper.idleMainLooper();
        InputDialog dialog = (InputDialog) screen.getSupportFragmentManager().findFragmentByTag("MyInputDialog1");

        dialog.btnConfirm.performClick();
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.app_login_dialog_please_enter)));

        Thread.sleep(1100); // the button takes one tap a second
        dialog.etInput.setText("Bestie");
        dialog.btnConfirm.performClick();
        Await.until(() -> "Bestie".equals(screen.tvRemark.getText().toString()));
        assertEquals("Bestie", RoomsBackend.post(backend, "/api/hall/remark", self, "userId=" + otherId).getJSONObject("data").getString("context"));
    }
}

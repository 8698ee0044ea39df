package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.ErrorHandler;
import app.cache2.ApiConfigHolder;
import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mine.share.ShareQrDialog;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import server.RoomsBackend;

/** Share from the mine page: the share screen shows the user's invitation code, its rule opens, and the invite image opens the QR dialog with the code. */
@RunWith(RobolectricTestRunner.class)
public class UserShareActivityTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("share");
        // The configs the app loads at start
        ApiConfigHolder.getInstance().setConfig(new ConfigBean());
        ServerConfigBean server = new ServerConfigBean();
        server.setData(new DataBean());
        server.getData().setApiServer(backend.getBaseUrl());
        ServerConfigStore.getInstance().setConfig(server);
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theShareScreenShowsTheInvitationCodeItsRuleAndTheQrDialog() throws Exception {
        String token = RoomsBackend.login(backend, "13800000051");
        String code = Long.toString(RoomsBackend.post(backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getLongValue("userId"), 36).toUpperCase();
        SessionState.getInstance().setToken(token);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserShare(mine);
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> ("\u201c" + code + "\u201d").equals(screen.invitationCodeText.getText().toString()));
        assertEquals(3, screen.tabFragments.size());

        screen.ruleText.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_RULER_KEY) != null);

        screen.inviteFriendsImage.performClick();
        ShadowLooper.idleMainLooper();
        ShareQrDialog share = (ShareQrDialog) screen.getSupportFragmentManager().findFragmentByTag(UserShareActivity.INVITATION_SHARE_KEY);
        Await.until(() -> ("\u9080\u8bf7\u7801:" + code).equals(share.codeView.getText().toString()));
    }
}

package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.main.SplashActivity;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** A woman's Greetings list, opened from the home tab, once a man greeted her from his home list (the server's heartbeat). */
@RunWith(RobolectricTestRunner.class)
public class GreetReceivedTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aGreetingFromTheHomeListIsListedUnderGreetings() throws Exception {
        for (AppSettings settings : new AppSettings[]{(AppSettings) ServiceLocator.get(AppConfig.class), AppSettings.getInstance()}) {
            settings.getLocalConfig().setServerConfigUrl(env.backend.getBaseUrl() + "/config/server.json");
            settings.getLocalConfig().getServerConfig().getData().setApiServer(env.backend.getBaseUrl());
            settings.getLocalConfig().getServerConfig().getData().setUpdateHost(env.backend.getBaseUrl());
        }
        String tom = RoomsBackend.login(env.backend, "13800000410");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", tom, "gender=1&nickName=Tom");
        String lina = RoomsBackend.login(env.backend, "13800000411");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", lina, "gender=0&nickName=Lina");
        SessionState.getInstance().setToken(lina);
        MainActivity main = startMain();
        // Tom taps Greet on Lina's row of his home list (the route that button calls)
        RoomsBackend.post(env.backend, "/api/hall/heartbeat", tom, "userId=" + RoomsBackend.userId(env.backend, lina));

        Await.untilDelayed(() -> main.findViewById(R.id.tv_greet) != null && main.findViewById(R.id.tv_greet).isShown());
        Tap.on(main.findViewById(R.id.tv_greet));
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        GreetConversationsActivity greets = Robolectric.buildActivity(GreetConversationsActivity.class, next[0]).setup().get();
        RecyclerView list = greets.findViewById(R.id.rv_conversation);
        // the row stays once Tom's name is loaded (the list's update is the greet list, not the family groups)
        Await.untilDelayed(() -> list.getChildCount() == 1
                && "Tom".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        View row = list.getChildAt(0);
        assertEquals("Hi, you made my heart beat!", ((TextView) Tap.shown(row.findViewById(R.id.tv_last_message))).getText().toString());
    }

    /** The launcher, its privacy policy agreed, and the main screen it opens once the IM service has the user logged in. */
    private MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) Tap.on(policy.findViewById(R.id.btn_confirm));
        Intent[] next = {null};
        Await.untilDelayed(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Await.untilDelayed(() -> V2TIMManager.getInstance().getLoginUser() != null);
        return main;
    }
}

package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;

/** The owner's family settings: switching "join without review" on is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingActivityTest {
    private LocalBackend backend;
    private List<String> shown;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theOwnerLetsAnyoneJoinAndTheServerKeepsIt() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        shown = Shown.errors();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-setting");
        String owner = RoomsBackend.login(backend, "13800000151");
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(owner);
        // what the app loads at start and login
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilySetting(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilySettingActivity activity = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        TextView applyNum = activity.findViewById(R.id.tv_apply_num);
        Await.until(() -> "0".equals(applyNum.getText().toString()));

        Tap.on(activity.findViewById(R.id.toggle_no_check_join));
        // only this screen's message counts: a late error of another process may reach the shared handler too
        Await.until(() -> shown.contains(activity.getString(R.string.app_room_dialog_setting_successful)));
        assertTrue(RoomsBackend.post(backend, "/api/family/detail", owner, "familyId=" + familyId)
                .getJSONObject("data").getBooleanValue("isFreeJoin"));
    }
}

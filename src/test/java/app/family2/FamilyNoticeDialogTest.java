package app.family2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.message.family.FamilySettingActivity;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** A member's family settings hold the family's notice: tapping it opens the notice dialog, whose button closes it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyNoticeDialogTest {

    @Test
    public void aMemberReadsTheFamilysNoticeAndClosesIt() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        LocalBackend backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-notice");
        try {
            String owner = RoomsBackend.login(backend, "13800000161");
            long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                    .getJSONObject("data").getLongValue("id");
            RoomsBackend.post(backend, "/api/family/setting", owner, "familyId=" + familyId + "&notice=Meet+at+nine&isFreeJoin=true");
            String member = RoomsBackend.login(backend, "13800000162");
            RoomsBackend.post(backend, "/api/family/join", member, "familyId=" + familyId);
            SessionState.getInstance().setToken(member);
            // what the app loads at start and login
            Await.result(AppConfigLoader.getInstance().fetchConfig());
            Await.result(SelfRepository.getInstance().fetchSelfInfo());

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNavigator.getInstance().openFamilySetting(from, familyId);
            OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
            FamilySettingActivity activity = Robolectric.buildActivity(FamilySettingActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 250 && !activity.noticeLayout.hasOnClickListeners(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Tap.on(activity.noticeLayout);
            FamilyNoticeDialog dialog = (FamilyNoticeDialog) activity.getSupportFragmentManager().findFragmentByTag(FamilySettingActivity.FAMILY_NAME_TAG);
            View view = dialog.requireView();
            assertEquals("Meet at nine", ((TextView) view.findViewById(R.id.tv_context)).getText().toString());

            Tap.on(view.findViewById(R.id.btn_confirm));
            ShadowLooper.idleMainLooper();
            assertNull(dialog.getDialog());
        } finally {
            AppDatabase.getInstance().close();
            backend.stop();
        }
    }
}

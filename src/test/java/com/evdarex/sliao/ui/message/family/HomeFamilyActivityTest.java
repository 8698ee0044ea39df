package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cache2.SessionState;
import app.im.AppPreloader;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** The family home lists the public families with their member counts, on the main thread; a row opens that family's page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFamilyActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("family-home");

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
    }

    @Test
    public void thePublicFamiliesAreListedAndARowOpensItsFamily() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        RoomsBackend.post(env.backend, "/api/family/create", RoomsBackend.login(env.backend, "13800000121"), "name=Lions&portrait=");
        long tigers = RoomsBackend.post(env.backend, "/api/family/create", RoomsBackend.login(env.backend, "13800000122"), "name=Tigers&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000123"));
        // as the app's preload at login
        Await.result(UserListBuilder.initInstance().fetchLevelConfig());

        HomeFamilyActivity activity = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        RecyclerView list = activity.familyRecyclerView;
        Await.until(() -> list.getChildCount() > 0);
        assertEquals("Lions", ((TextView) list.getChildAt(0).findViewById(R.id.tv_family_name)).getText().toString());
        list.scrollToPosition(1);
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);

        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tigers", ((TextView) second.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals("Members: 1", ((TextView) second.findViewById(R.id.tv_family_member_num)).getText().toString());
        Tap.readable(second.findViewById(R.id.tv_join_family));
        Tap.on(second);
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.message.family.FamilyDetailActivity", opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString(), opened.getExtras().toString().contains(String.valueOf(tigers)));
    }

    /** A user let in through an application the owner agreed to finds its family on the family home; after it quits, "Create family" shows again. */
    @Test
    public void aMemberLetInSeesItsFamilyAndAfterQuittingCreateFamilyShows() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        String owner = RoomsBackend.login(env.backend, "13800000124");
        long lions = RoomsBackend.post(env.backend, "/api/family/create", owner, "name=Lions&portrait=").getJSONObject("data").getLongValue("id");
        String member = RoomsBackend.login(env.backend, "13800000125");
        RoomsBackend.post(env.backend, "/api/family/apply/join", member, "familyId=" + lions + "&content=hi");
        long apply = RoomsBackend.post(env.backend, "/api/family/apply/list", owner, "familyId=" + lions)
                .getJSONObject("data").getJSONArray("applies").getJSONObject(0).getLongValue("id");
        RoomsBackend.post(env.backend, "/api/family/apply/agree", owner, "familyId=" + lions + "&applies=[" + apply + "]");
        RoomsBackend.signIn(member);
        Await.result(UserListBuilder.initInstance().fetchLevelConfig());

        FamilySettingActivity setting = openSettings(showingOwnFamily("Lions(2)"));
        Await.until(() -> setting.editLayout.isShown());
        Tap.on(setting.editLayout);
        Tap.on(setting.quitDialog.confirmButton);
        Await.until(() -> shadowOf(setting).getNextStartedActivity() != null);

        // the Family row again
        HomeFamilyActivity again = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        Await.until(() -> again.createFamilyText.getVisibility() == View.VISIBLE && again.headerView.getParent() == null);
    }

    /** Back from the own family's page, the family home shows the own-family card again, once. */
    @Test
    public void backFromTheOwnFamilysPageTheCardStillShows() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        String owner = RoomsBackend.login(env.backend, "13800000126");
        RoomsBackend.post(env.backend, "/api/family/create", owner, "name=Lions&portrait=");
        RoomsBackend.signIn(owner);
        Await.result(UserListBuilder.initInstance().fetchLevelConfig());
        ActivityController<HomeFamilyActivity> home = showingOwnFamily("Lions(1)");
        Tap.on(home.get().headerView.findViewById(R.id.vw_to_detail));
        home.pause().stop();
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        Tap.on(detail.actionBar.getHeaderBack());
        assertTrue(detail.isFinishing());
        home.restart().resume();
        Tap.shown(home.get().headerView.findViewById(R.id.tv_family_name_num));
        assertEquals(1, home.get().familyAdapter.getHeaderLayout().getChildCount());
    }

    /** The owner disbands its family from the settings: the family home then shows "Create family" and no error. */
    @Test
    public void afterTheOwnersDisbandTheFamilyHomeShowsCreateFamily() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        String owner = RoomsBackend.login(env.backend, "13800000126");
        RoomsBackend.post(env.backend, "/api/family/create", owner, "name=Lions&portrait=");
        startsSignedIn(owner);

        FamilySettingActivity setting = openSettings(showingOwnFamily("Lions(1)"));
        Await.until(() -> setting.dissolutionLayout.isShown());
        Tap.on(setting.dissolutionLayout);
        Tap.on(setting.dismissDialog.confirmButton);
        Await.until(() -> shadowOf(setting).getNextStartedActivity() != null);
        showsCreateFamily();
    }

    /** A member's family is disbanded by its owner (through the server) while the app runs: the family home then shows "Create family" and no error. */
    @Test
    public void afterItsFamilyIsDisbandedAMembersFamilyHomeShowsCreateFamily() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        String owner = RoomsBackend.login(env.backend, "13800000127");
        long tigers = RoomsBackend.post(env.backend, "/api/family/create", owner, "name=Tigers&portrait=").getJSONObject("data").getLongValue("id");
        RoomsBackend.post(env.backend, "/api/family/setting", owner, "familyId=" + tigers + "&isFreeJoin=true");
        String member = RoomsBackend.login(env.backend, "13800000126");
        RoomsBackend.post(env.backend, "/api/family/join", member, "familyId=" + tigers);
        startsSignedIn(member);

        ActivityController<HomeFamilyActivity> home = showingOwnFamily("Tigers(2)");
        Tap.on(home.get().backButton);
        home.pause().stop().destroy();
        RoomsBackend.post(env.backend, "/api/family/disband", owner, "familyId=" + tigers);
        showsCreateFamily();
    }

    /** The own family's settings, reached from the family home's card: View family (the home stops), then the family page's Settings. */
    private static FamilySettingActivity openSettings(ActivityController<HomeFamilyActivity> home) throws Exception {
        Tap.on(home.get().headerView.findViewById(R.id.vw_to_detail));
        home.pause().stop();
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        Await.until(() -> detail.getString(R.string.app_common_setting).equals(detail.actionBar.getHeaderMenuText().getText().toString()));
        Tap.on(detail.actionBar.getHeaderMenuText());
        return Robolectric.buildActivity(FamilySettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Signs the user in with what the app loads at its start: its config, the family id and levels, the IM login. */
    private static void startsSignedIn(String token) throws Exception {
        RoomsBackend.signIn(token);
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(SelfRepository.getInstance().getFamilyIdFromServer());
        Await.result(UserListBuilder.initInstance().fetchLevelConfig());
        Await.result(AppPreloader.getInstance().getLoginTask());
    }

    /** The family home opened anew shows "Create family" and no own-family card, and no error is shown. */
    private void showsCreateFamily() throws Exception {
        // the app hears of the disband (the family's IM group dismissed) while the user goes to the family home
        Await.until(() -> SelfRepository.getInstance().getSelfFamilyId() == null);
        HomeFamilyActivity home = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        Tap.shown(home.createFamilyText);
        assertNull(home.headerView.getParent());
        assertEquals("[]", env.shown.toString());
    }

    /** The family home opened anew, once its own-family card reads {@code nameNum} (Create family hidden). */
    static ActivityController<HomeFamilyActivity> showingOwnFamily(String nameNum) throws Exception {
        ActivityController<HomeFamilyActivity> controller = Robolectric.buildActivity(HomeFamilyActivity.class).setup();
        HomeFamilyActivity home = controller.get();
        TextView own = home.headerView.findViewById(R.id.tv_family_name_num);
        Await.until(() -> nameNum.equals(own.getText().toString()));
        Tap.shown(own);
        assertEquals(View.GONE, home.createFamilyText.getVisibility());
        return controller;
    }
}

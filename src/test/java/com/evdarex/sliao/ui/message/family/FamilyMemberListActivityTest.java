package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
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

/** A family's member list shows its members in the order they joined, the owner first, each with the EXP its gifts gathered. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberListActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theMembersAreListedOwnerFirst() throws Exception {
        start("family-members");
        String owner = RoomsBackend.login(backend, "13800000131");
        long familyId = freeFamily(owner);
        String member = RoomsBackend.login(backend, "13800000132");
        RoomsBackend.post(backend, "/api/family/apply/join", member, "familyId=" + familyId + "&content=hi");
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, member), 10);
        RoomsBackend.post(backend, "/api/family/gift", member, "familyId=" + familyId + "&userIds=[" + RoomsBackend.userId(backend, owner) + "]&giftId=1&giftNum=1");
        String visitor = RoomsBackend.login(backend, "13800000133");
        RoomsBackend.post(backend, "/api/family/visitor/join", visitor, "familyId=" + familyId);
        SessionState.getInstance().setToken(member);
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        FamilyMemberListActivity activity = open(familyId);
        View decor = activity.getWindow().getDecorView();
        List<String> names = new ArrayList<>(), exps = new ArrayList<>();
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView users = decor.findViewById(R.id.rv_user);
            names.clear();
            exps.clear();
            for (int i = 0; users != null && i < users.getChildCount(); i++) {
                names.add(((TextView) users.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
                exps.add(((TextView) users.getChildAt(i).findViewById(R.id.tv_int_num)).getText().toString());
            }
            return names.size() == 2;
        }, names, errors);
        assertEquals(List.of(nickName(owner), nickName(member)), names);
        assertEquals(List.of("Total EXP 0", "Total EXP 10"), exps);
        Tap.readable(((RecyclerView) decor.findViewById(R.id.rv_user)).getChildAt(1).findViewById(R.id.tv_int_num));
        // the Visitor tab lists who visited
        Tap.on(activity.visitorRadio);
        waitFor(() -> {
            RecyclerView users = ((androidx.fragment.app.Fragment) activity.getSupportFragmentManager().findFragmentByTag("f1")).requireView().findViewById(R.id.rv_user);
            return users.getChildCount() == 1 && nickName(visitor).equals(((TextView) users.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        }, errors);
    }

    @Test
    public void theOwnerPutsAMemberOutThroughItsRowsMenu() throws Exception {
        start("family-members-kick");
        String owner = RoomsBackend.login(backend, "13800000134");
        long familyId = freeFamily(owner);
        RoomsBackend.post(backend, "/api/family/join", RoomsBackend.login(backend, "13800000135"), "familyId=" + familyId);
        SessionState.getInstance().setToken(owner);
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        FamilyMemberListActivity activity = open(familyId);
        RecyclerView users = activity.getWindow().getDecorView().findViewById(R.id.rv_user);
        Await.until(() -> users.getChildCount() == 2);
        Tap.on(users.getChildAt(1));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_kick_out));
        Await.until(() -> errors.contains(activity.getString(R.string.app_common_operate_success)));

        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals(1, RoomsBackend.post(backend, "/api/family/member/list", owner, "familyId=" + familyId + "&pageNo=1&pageSize=20")
                .getJSONObject("data").getJSONArray("members").size());
    }

    @Test
    public void theMembersPastTheFirstTwentyComeWithTheNextPage() throws Exception {
        start("family-members-more");
        String owner = RoomsBackend.login(backend, "13800000136");
        long familyId = freeFamily(owner);
        for (int i = 10; i < 30; i++) {
            RoomsBackend.post(backend, "/api/family/join", RoomsBackend.login(backend, "138000014" + i), "familyId=" + familyId);
        }
        SessionState.getInstance().setToken(owner);
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        FamilyMemberListActivity activity = open(familyId);
        ui.family.click.FamilyMemberListFragment[] page = {null};
        Await.until(() -> (page[0] = (ui.family.click.FamilyMemberListFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")) != null
                && page[0].memberAdapter != null && page[0].memberAdapter.getData().size() == 20);
        ui.family.click.FamilyMemberListFragment members = page[0];
        members.refreshLayout.autoLoadMore();
        Await.untilDelayed(() -> members.memberAdapter.getData().size() == 21);
    }

    /** The app's services and the server stand-in as the start has them, the app's database open under that name. */
    private void start(String database) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        errors = Shown.errors();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open(database);
    }

    /** A family that anyone may join at once, created by that owner. */
    private long freeFamily(String owner) throws Exception {
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        RoomsBackend.post(backend, "/api/family/setting", owner, "familyId=" + familyId + "&isFreeJoin=true");
        return familyId;
    }

    /** The family's member list, opened as the app opens it. */
    private static FamilyMemberListActivity open(long familyId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyMembers(from, familyId, true, false);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyMemberListActivity activity = Robolectric.buildActivity(FamilyMemberListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        return activity;
    }

    private String nickName(String token) {
        // the server stand-in names a new user "u" and its id
        return "u" + RoomsBackend.userId(backend, token);
    }

    private List<String> errors;

    private static void waitFor(BooleanSupplier done, Object... shown) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(java.util.Arrays.toString(shown), done.getAsBoolean());
    }
}

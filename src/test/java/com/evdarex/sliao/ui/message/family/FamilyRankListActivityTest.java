package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.family.click.FamilyRankFragment;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Shown;
import testenv.Tap;

/** The family's wealth rank, from the family chat's rank entry: the member who spent most heads it, the others follow. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRankListActivityTest {
    private LocalBackend backend;
    private List<String> errors;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theMemberWhoSpentMostHeadsTheWealthRank() throws Exception {
        start("family-rank");
        String owner = RoomsBackend.login(backend, "13800000161");
        long ownerId = RoomsBackend.userId(backend, owner);
        long familyId = freeFamily(owner);
        String member = RoomsBackend.login(backend, "13800000162");
        long memberId = RoomsBackend.userId(backend, member);
        RoomsBackend.post(backend, "/api/family/join", member, "familyId=" + familyId);
        RoomsBackend.setCoins(backend, memberId, 100);
        RoomsBackend.post(backend, "/api/hall/gift/shop", member, "userId=" + ownerId + "&giftId=2&num=1");
        String[] m = new String[6];
        for (int i = 3; i <= 5; i++) {
            m[i] = RoomsBackend.login(backend, "1380000016" + i);
            RoomsBackend.post(backend, "/api/family/join", m[i], "familyId=" + familyId);
        }
        long m3Id = RoomsBackend.userId(backend, m[3]);
        RoomsBackend.setCoins(backend, ownerId, 100);
        RoomsBackend.post(backend, "/api/hall/gift/shop", owner, "userId=" + m3Id + "&giftId=1&num=1");
        SessionState.getInstance().setToken(owner);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyRankList(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyRankListActivity activity = Robolectric.buildActivity(FamilyRankListActivity.class, intent).setup().get();
        FamilyRankFragment[] wealth = {null};
        waitFor(() -> {
            for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof FamilyRankFragment && ((FamilyRankFragment) page).rankType == 0) wealth[0] = (FamilyRankFragment) page;
            }
            return wealth[0] != null && wealth[0].wealthAdapter.getHeaderLayoutCount() == 1 && wealth[0].wealthAdapter.getData().size() == 4;
        }, errors);
        // the tabs (three) read on their bar
        List<TextView> tabs = new ArrayList<>();
        texts(activity.findViewById(R.id.md_title), tabs);
        assertEquals(3, tabs.size());
        Tap.readable(tabs.get(0));
        // the header shows the first, the rows the rest; a row, scrolled to as a user does, opens its member's page
        RecyclerView list = wealth[0].recyclerView;
        assertEquals("u" + memberId, ((TextView) Tap.readable(list.getChildAt(0).findViewById(R.id.tv_user_name))).getText().toString());
        // places 2 to 5 all on the first screen, each row's place and value reading on the dark page
        for (int place = 2; place <= 5; place++) {
            View at = list.getLayoutManager().findViewByPosition(place - 1);
            assertEquals(String.valueOf(place), Tap.readable(at.findViewById(R.id.tv_rank_num)).getText().toString());
            Tap.readable(at.findViewById(R.id.tv_int_num));
        }
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("u" + ownerId, ((TextView) Tap.shown(row.findViewById(R.id.tv_user_name))).getText().toString());
        Tap.on(row);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.user.UserHomeActivity", home.getComponent().getClassName());
        assertEquals(ownerId, home.getLongExtra(home.getComponent().getClassName() + ".userId", 0));
        // the third tab, scrolled to along the bar, turns the pager to its page
        Tap.on(tabs.get(2));
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.vp_rank_type)).getCurrentItem());
        // the intimacy page: the pair of the most coins heads it, the next pair is a row, their intimacy reading
        FamilyRankFragment[] love = {null};
        waitFor(() -> {
            for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof FamilyRankFragment && ((FamilyRankFragment) page).rankType == 2) love[0] = (FamilyRankFragment) page;
            }
            return love[0] != null && love[0].loveAdapter.getData().size() == 1;
        }, errors);
        ShadowLooper.idleMainLooper();
        assertEquals("u" + memberId, ((TextView) Tap.readable(love[0].loveHeaderView.findViewById(R.id.tv_user_name2))).getText().toString());
        View pair = love[0].recyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals("u" + m3Id, ((TextView) Tap.readable(pair.findViewById(R.id.tv_user_name_nv))).getText().toString());
        assertEquals("Intimacy 10°C", ((TextView) Tap.readable(pair.findViewById(R.id.tv_intimacy_num))).getText().toString());
    }

    @Test
    public void aPulledRefreshListsEachMemberOnce() throws Exception {
        start("family-rank-refresh");
        String owner = RoomsBackend.login(backend, "13800000171");
        long familyId = freeFamily(owner);
        for (int i = 2; i <= 3; i++) RoomsBackend.post(backend, "/api/family/join", RoomsBackend.login(backend, "1380000017" + i), "familyId=" + familyId);
        SessionState.getInstance().setToken(owner);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyRankList(from, familyId);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyRankListActivity activity = Robolectric.buildActivity(FamilyRankListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        FamilyRankFragment[] page = {null};
        Await.until(() -> (page[0] = (FamilyRankFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")) != null
                && page[0].wealthAdapter != null && page[0].wealthAdapter.getData().size() == 2);
        FamilyRankFragment wealth = page[0];

        // one more joins; the pulled list heads with the owner and rows the other three, once each
        String late = RoomsBackend.login(backend, "13800000174");
        RoomsBackend.post(backend, "/api/family/join", late, "familyId=" + familyId);
        wealth.refreshLayout.autoRefresh();
        Await.untilDelayed(() -> wealth.wealthAdapter.getData().stream().anyMatch(e -> e.getUser().getUserId() == RoomsBackend.userId(backend, late)));
        assertEquals(3, wealth.wealthAdapter.getData().size());
    }

    private static void texts(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    private static void waitFor(BooleanSupplier done, Object shown) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(shown), done.getAsBoolean());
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
}

package app.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdarex.sliao.ui.mine.GuardianActivity;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The guardian screen's two lists: the users I sent gifts to, and those who sent gifts to me; each fills, refreshes, loads more and opens a row's home page. */
@RunWith(RobolectricTestRunner.class)
public class GuardianListFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer("guardian");

    @Before
    public void setUp() throws Exception {
        UserListBuilder.initInstance();
    }

    private void gift(String from, long to, long num) throws Exception {
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, from), 1000);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", from, "userId=" + to + "&giftId=1&num=" + num);
    }

    @Test
    public void bothTabsListTheGuardsAndPageRefreshAndOpen() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000701");
        long selfId = RoomsBackend.userId(env.backend, self);
        // I send gifts to 21 users (the first gets the most), and one user sends a gift to me.
        String guarded = RoomsBackend.login(env.backend, "13800000710");
        long guardedId = RoomsBackend.userId(env.backend, guarded);
        gift(self, guardedId, 3);
        RoomsBackend.setGender(env.backend, guardedId, 0);
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", guarded, "birthday=" + new java.util.GregorianCalendar(2000, 0, 1).getTimeInMillis());
        for (int i = 11; i <= 30; i++) gift(self, RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "138000007" + i)), 1);
        String guardian = RoomsBackend.login(env.backend, "13800000703");
        gift(guardian, selfId, 1);
        SessionState.getInstance().setToken(self);
        Await.result(SelfRepository.getInstance().fetchSelfInfo());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGuardian(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        GuardianActivity screen = Robolectric.buildActivity(GuardianActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // both tab titles read on their bar
        Tap.readable(screen.myGuardText);
        Tap.readable(screen.guardMeText);

        // Tab 0: the users I guard, most coins first, 20 a page, with the coins given as the intimacy.
        GuardianListFragment mine = (GuardianListFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        Await.untilDelayed(() -> mine.adapter.getData().size() == 20);
        assertEquals(guardedId, mine.adapter.getItem(0).getUser().getUserId());
        ShadowLooper.idleMainLooper();
        View row = mine.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("30℃", ((TextView) row.findViewById(R.id.tv_intimate_num)).getText().toString());
        for (int i = 0; i < 3; i++) { // ranks 1-3 read on their badge
            assertEquals(String.valueOf(i + 1), Tap.readable(mine.recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_rank_num)).getText().toString());
        }
        Tap.readable(row.findViewById(R.id.tv_age)); // her age badge

        // Load more appends page 2 (one row, the last); a refresh goes back to page 1 with the new totals.
        mine.refreshLayout.autoLoadMore();
        Await.untilDelayed(() -> mine.adapter.getData().size() == 21 && mine.refreshLayout.getState() == RefreshState.None);
        assertEquals(21, mine.adapter.getItem(20).getRank());
        gift(self, guardedId, 1);
        mine.refreshLayout.autoRefresh();
        Await.untilDelayed(() -> mine.page == 1 && mine.adapter.getData().size() == 20 && mine.adapter.getItem(0).getInfo().getIntimacy() == 40
                && mine.refreshLayout.getState() == RefreshState.None && mine.recyclerView.getLayoutManager().findViewByPosition(0) != null);

        ShadowLooper.idleMainLooper();
        Tap.on(mine.recyclerView.getLayoutManager().findViewByPosition(0));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.getComponent().getClassName(), home.getComponent().getClassName().endsWith("UserHomeActivity"));

        // Tab 1: those who guard me.
        Tap.on(screen.guardMeLayout);
        ShadowLooper.idleMainLooper();
        GuardianListFragment mineGuards = (GuardianListFragment) screen.getSupportFragmentManager().findFragmentByTag("f1");
        Await.untilDelayed(() -> mineGuards != null && mineGuards.adapter.getData().size() == 1);
        assertEquals(RoomsBackend.userId(env.backend, guardian), mineGuards.adapter.getItem(0).getUser().getUserId());
        assertEquals(View.VISIBLE, mineGuards.recyclerView.getVisibility());
    }
}

package app.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ranking.HomeRankListBean;
import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Host;
import testenv.AppWithServer;

@RunWith(RobolectricTestRunner.class)
public class RankListFragment2Test {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        UserListBuilder.initInstance();
    }

    @Test
    public void theWealthBoardPutsThreeUsersOnThePodiumAndTheRestInTheList() throws Exception {
        Set<Long> ids = new HashSet<>();
        String token = null;
        for (int i = 1; i <= 4; i++) {
            token = RoomsBackend.login(env.backend, "1380000004" + i);
            ids.add(RoomsBackend.userId(env.backend, token));
        }
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, token), 100);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + ids.iterator().next() + "&giftId=3&num=1");
        SessionState.getInstance().setToken(token);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankListFragment2 fragment = RankListFragment2.newInstance(10);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.otherUsers.isEmpty() && env.shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(env.shown.toString(), env.shown.isEmpty());
        assertEquals(3, fragment.topUsers.size());
        assertEquals(1, fragment.otherUsers.size());
        assertEquals(4, fragment.otherUsers.get(0).getRank());
        Set<Long> shown = new HashSet<>();
        for (HomeRankListBean b : fragment.topUsers) shown.add(b.getUser().getUserId());
        shown.add(fragment.otherUsers.get(0).getUser().getUserId());
        assertEquals(ids, shown);
        assertEquals(fragment.topUsers.get(0).getUser().getNickName(), fragment.userName1.getText().toString());
        // the podium's gaps read, all their lines shown, and the fourth shows in the list below it with its name and gap
        ShadowLooper.idleMainLooper();
        testenv.Tap.readable(fragment.userNum2);
        assertEquals("Behind by 100", fragment.userNum2.getText().toString());
        assertTrue(fragment.userNum2.getMaxLines() > 1); // a gap too wide for its column goes on to a second line
        android.view.View fourth = fragment.rankList.getChildAt(0);
        assertEquals(fragment.otherUsers.get(0).getUser().getNickName(), testenv.Tap.readable(fourth.findViewById(R.id.tv_user_name)).getText().toString());
        testenv.Tap.readable(fourth.findViewById(R.id.tv_contribution_num));
    }
}

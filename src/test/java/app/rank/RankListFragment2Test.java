package app.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ranking.HomeRankListBean;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Host;

@RunWith(RobolectricTestRunner.class)
public class RankListFragment2Test {
    private LocalBackend backend;
    private List<String> errors;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        errors = Shown.errors();
        UserListBuilder.initInstance();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theWealthBoardPutsThreeUsersOnThePodiumAndTheRestInTheList() throws Exception {
        Set<Long> ids = new HashSet<>();
        String token = null;
        for (int i = 1; i <= 4; i++) {
            token = RoomsBackend.login(backend, "1380000004" + i);
            ids.add(RoomsBackend.userId(backend, token));
        }
        SessionState.getInstance().setToken(token);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankListFragment2 fragment = RankListFragment2.newInstance(10);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.otherUsers.isEmpty() && errors.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(3, fragment.topUsers.size());
        assertEquals(1, fragment.otherUsers.size());
        assertEquals(4, fragment.otherUsers.get(0).getRank());
        Set<Long> shown = new HashSet<>();
        for (HomeRankListBean b : fragment.topUsers) shown.add(b.getUser().getUserId());
        shown.add(fragment.otherUsers.get(0).getUser().getUserId());
        assertEquals(ids, shown);
        assertEquals(fragment.topUsers.get(0).getUser().getNickName(), fragment.userName1.getText().toString());
    }
}

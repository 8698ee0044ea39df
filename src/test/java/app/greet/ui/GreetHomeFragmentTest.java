package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.beans.UserProfile;
import app.cache2.SessionState;
import app.dialog.ChoiceDialog;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Host;
import testenv.Tap;

import java.util.List;

/** The home tab's recommended list, filtered on the user screen: certified only leaves the certified woman; a user is found there by id; the nearby tab lists every woman nearby. */
@RunWith(RobolectricTestRunner.class)
public class GreetHomeFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer("greethome");

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
    }

    /** The viewer, a man, signed in as the start and login leave the app (config, then self), sees the home tab. */
    private GreetHomeFragment openHomeAs(String viewer) throws Exception {
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, viewer), 1);
        SessionState.getInstance().setToken(viewer);
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GreetHomeFragment home = new GreetHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths, on a 320dp phone
    public void certifiedOnlyLeavesTheCertifiedWoman() throws Exception {
        long certified = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000111"));
        RoomsBackend.setGender(env.backend, certified, 0);
        RoomsBackend.setCertified(env.backend, certified);
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000112"));
        RoomsBackend.setGender(env.backend, other, 0);
        GreetHomeFragment home = openHomeAs(RoomsBackend.login(env.backend, "13800000113"));
        Host host = (Host) home.requireActivity();
        Await.untilDelayed(() -> home.pages[0] != null && home.pages[0].adapter != null && home.pages[0].adapter.getData().size() == 2);
        // each row shows its user's name
        Await.untilDelayed(() -> home.pages[0].recyclerView.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            android.widget.TextView name = home.pages[0].recyclerView.getChildAt(i).findViewById(R.id.tv_user_name);
            assertEquals("u" + (i == 0 ? certified : other), Tap.readable(name).getText().toString());
        }
        // and, once the list's refresh has ended (its header no longer pushing the rows down), its sign and quality mark
        Await.untilDelayed(() -> home.pages[0].refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        Tap.readable(home.pages[0].recyclerView.getChildAt(0).findViewById(R.id.tv_user_sign));
        assertEquals(1, Tap.readable(home.pages[0].recyclerView.getChildAt(0).findViewById(R.id.tv_high_quality)).getLineCount());

        Tap.on(home.requireView().findViewById(R.id.tv_gender_filter));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        RoomUserScreenActivity screen = Robolectric.buildActivity(RoomUserScreenActivity.class, started.intent).setup().get();
        Tap.on(screen.authenticationLayout);
        Tap.on(((ChoiceDialog) screen.getSupportFragmentManager().findFragmentByTag(RoomUserScreenActivity.KEY_IS_AUTHENTICATION)).titleOneButton);
        Tap.on(screen.confirmButton);
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Await.untilDelayed(() -> home.pages[0].adapter.getData().size() == 1);
        assertEquals(certified, ((UserProfile) home.pages[0].adapter.getData().get(0).getData()).getUser().getUserId());
    }

    @Test
    public void theNearbyTabListsEveryWomanNearby() throws Exception {
        for (int i = 0; i < 5; i++) {
            long woman = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "1380000012" + i));
            RoomsBackend.setGender(env.backend, woman, 0);
        }
        GreetHomeFragment home = openHomeAs(RoomsBackend.login(env.backend, "13800000116"));

        Tap.on(home.tabViews[1]);
        Await.untilDelayed(() -> home.pages[1] != null && home.pages[1].adapter != null);
        // The nearby list (flag 2, as RecommendCityFragment loads it), every one of the five on one page.
        assertEquals(2, home.pages[1].flagType);
        // the chosen tab stands apart from the others, which still read
        org.junit.Assert.assertNotEquals(home.tabViews[0].getCurrentTextColor(), Tap.readable(home.tabViews[1]).getCurrentTextColor());
        Tap.readable(home.tabViews[0]);
        Await.untilDelayed(() -> home.pages[1].adapter.getData().size() == 5);
    }

    @Test
    public void aUserIsFoundByIdOnTheFilterScreen() throws Exception {
        long found = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000114"));
        GreetHomeFragment home = openHomeAs(RoomsBackend.login(env.backend, "13800000115"));
        Host host = (Host) home.requireActivity();

        Tap.on(home.requireView().findViewById(R.id.tv_gender_filter));
        RoomUserScreenActivity screen = Robolectric.buildActivity(RoomUserScreenActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // the search box starts empty, showing its hint
        Tap.shown(screen.searchEdit);
        assertEquals("", screen.searchEdit.getText().toString());
        assertEquals(screen.getString(R.string.app_home_user_screen_search_hint), screen.searchEdit.getHint().toString());
        screen.searchEdit.setText(String.valueOf(found));
        Tap.on(screen.searchButton);
        Await.untilDelayed(() -> screen.userAdapter.items.size() == 1);
        assertEquals(found, screen.userAdapter.items.get(0).getUserId());
        assertEquals(List.of(), env.shown);
    }

    /** For a man (gender 1) the rankings show only the charm list, and its tab is the chosen one from the start. */
    @Test
    public void aMansRankingsOpenWithTheCharmTabChosen() throws Exception {
        Host host = (Host) openHomeAs(RoomsBackend.login(env.backend, "13800000118")).requireActivity();
        RankingsFragment rankings = RankingsFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, rankings).commitNow();
        org.junit.Assert.assertTrue(rankings.charmTab.isSelected());
        org.junit.Assert.assertFalse(rankings.wealthTab.isSelected());
    }

    /** The rankings tab's own tab (charm, for gender 1) reads on the white page and, once chosen, on its violet. */
    @Test
    public void theRankingsTabReadsChosenOrNot() throws Exception {
        Host host = (Host) openHomeAs(RoomsBackend.login(env.backend, "13800000117")).requireActivity();
        RankingsFragment rankings = RankingsFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, rankings).commitNow();
        Tap.readable(rankings.charmTab);
        Tap.on(rankings.charmTab);
        org.junit.Assert.assertTrue(rankings.charmTab.isSelected());
        Tap.readable(rankings.charmTab);
    }
}

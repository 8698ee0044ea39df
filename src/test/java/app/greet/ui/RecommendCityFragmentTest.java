package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.Host;
import testenv.AppWithServer;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class RecommendCityFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer("recommend");

    @Before
    public void setUp() throws Exception {
        UserListBuilder.initInstance();
    }

    @Test
    public void theRecommendedListShowsTheUsersOfTheOtherSex() throws Exception {
        String womans = RoomsBackend.login(env.backend, "13800000081");
        long woman = RoomsBackend.userId(env.backend, womans);
        RoomsBackend.setGender(env.backend, woman, 0);
        // The birthday the set-sex screen sends at sign-up (its default date)
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", womans, "birthday=" + new GregorianCalendar(2000, 0, 1).getTimeInMillis());
        long otherMan = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000082"));
        RoomsBackend.setGender(env.backend, otherMan, 1);
        RecommendCityFragment fragment = openAsAMan("13800000083", 0);
        for (int i = 0; i < 100 && fragment.adapter.getData().isEmpty() && env.shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(env.shown.toString(), env.shown.isEmpty());
        assertEquals(1, fragment.adapter.getData().size());
        assertEquals(woman, ((app.beans.UserProfile) fragment.adapter.getData().get(0).getData()).getUser().getUserId());
        assertEquals(fragment.getString(R.string.app_common_format_age, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000)),
                ((TextView) fragment.adapter.getViewByPosition(0, R.id.tv_user_info)).getText().toString());
    }

    @Test
    public void theNearbyListShowsTheUsersOfTheOtherSex() throws Exception {
        long woman = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000084"));
        RoomsBackend.setGender(env.backend, woman, 0);
        long otherMan = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000085"));
        RoomsBackend.setGender(env.backend, otherMan, 1);
        // Flag 2 is the page the code loads from the nearby list (/api/hall/user/nearby).
        RecommendCityFragment fragment = openAsAMan("13800000086", 2);
        for (int i = 0; i < 100 && fragment.adapter.getData().isEmpty() && env.shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(env.shown.toString(), env.shown.isEmpty());
        assertEquals(1, fragment.adapter.getData().size());
        assertEquals(woman, ((app.beans.UserProfile) fragment.adapter.getData().get(0).getData()).getUser().getUserId());
    }

    @Test
    public void aNearbyUsersVoicePlaysFromItsRowAndStopsAtASecondTap() throws Exception {
        String womans = RoomsBackend.login(env.backend, "13800000087");
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, womans), 0);
        RoomsBackend.post(env.backend, "/api/user/voice/report", womans, "url=/voice/hi.aac&duration=8");
        RecommendCityFragment fragment = openAsAMan("13800000088", 2);
        Await.until(() -> fragment.recyclerView.getChildCount() == 1);

        // the voice pill reads stopped (light violet on dark), playing (white on violet) and stopped again
        TextView voice = fragment.recyclerView.getChildAt(0).findViewById(R.id.tv_user_voice);
        int stopped = pillReads(voice);
        Tap.on(voice);
        Await.untilDelayed(() -> fragment.voicePlayer.isPlaying());
        assertNotEquals(stopped, pillReads(voice));
        Tap.on(voice);
        assertFalse(fragment.voicePlayer.isPlaying());
        assertEquals(stopped, pillReads(voice));
    }

    /** Signs a man in with phone, loads what the app's start and login load (the app config, then the signed-in user) and opens list flag. */
    private RecommendCityFragment openAsAMan(String phone, int flag) throws Exception {
        String viewer = RoomsBackend.login(env.backend, phone);
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, viewer), 1);
        SessionState.getInstance().setToken(viewer);
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendCityFragment fragment = RecommendCityFragment.newInstance(flag);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The colour of the pill's picture, once its text stands out from it (3:1 or more). */
    private static int pillReads(TextView pill) {
        Tap.shown(pill);
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) pill.getBackground()).getBitmap();
        int back = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        double l1 = android.graphics.Color.luminance(pill.getCurrentTextColor()) + 0.05, l2 = android.graphics.Color.luminance(back) + 0.05;
        assertTrue(String.format("#%08X on #%08X", pill.getCurrentTextColor(), back), Math.max(l1, l2) / Math.min(l1, l2) >= 3);
        return back;
    }
}

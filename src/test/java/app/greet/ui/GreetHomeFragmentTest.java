package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.beans.UserProfile;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.dialog.ChoiceDialog;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The home tab's recommended list, filtered on the user screen: certified only leaves the certified woman. */
@RunWith(RobolectricTestRunner.class)
public class GreetHomeFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private LocalBackend backend;
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { errors.add(text); }
            @Override public void showErrorTextLong(String text) { errors.add(text); }
            @Override public void onError(Throwable t) { errors.add(String.valueOf(t)); }
        });
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("greethome");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void certifiedOnlyLeavesTheCertifiedWoman() throws Exception {
        long certified = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000111"));
        RoomsBackend.setGender(backend, certified, 0);
        RoomsBackend.setCertified(backend, certified);
        long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000112"));
        RoomsBackend.setGender(backend, other, 0);
        String viewer = RoomsBackend.login(backend, "13800000113");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, viewer), 1);
        SessionState.getInstance().setToken(viewer);
        await(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        await(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GreetHomeFragment home = new GreetHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> home.pages[0] != null && home.pages[0].adapter != null && home.pages[0].adapter.getData().size() == 2);

        home.requireView().findViewById(R.id.tv_gender_filter).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        RoomUserScreenActivity screen = Robolectric.buildActivity(RoomUserScreenActivity.class, started.intent).setup().get();
        screen.authenticationLayout.performClick();
        ((ChoiceDialog) screen.getSupportFragmentManager().findFragmentByTag(RoomUserScreenActivity.KEY_IS_AUTHENTICATION)).titleOneButton.performClick();
        screen.confirmButton.performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        waitFor(() -> home.pages[0].adapter.getData().size() == 1);
        assertEquals(certified, ((UserProfile) home.pages[0].adapter.getData().get(0).getData()).getUser().getUserId());
    }

    private static void await(Single<?> single) throws Exception {
        Object[] result = {null};
        single.subscribe(r -> result[0] = r, e -> result[0] = e);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(result[0]), result[0] != null && !(result[0] instanceof Throwable));
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; errors: " + errors, done.getAsBoolean());
    }
}

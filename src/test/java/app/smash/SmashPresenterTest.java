package app.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The golden-egg game's view model (what RoomGoldenEggActivity drives) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SmashPresenterTest {
    private static final long GOLD_HAMMER = 201;

    private LocalBackend backend;
    private long userId;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        UserListBuilder.initInstance();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        String token = RoomsBackend.login(backend, "13800000061");
        userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aSmashUsesAGoldHammerAndWinsAGift() throws Exception {
        RoomsBackend.putInBag(backend, userId, GOLD_HAMMER, 2);
        SmashPresenter presenter = new SmashPresenter();
        Await.until(() -> Long.valueOf(2).equals(presenter.getCounts().getCurrentValue()) || presenter.getMessage().getValue() != null);
        assertEquals(null, presenter.getMessage().getValue());

        presenter.startSmash(1);
        Await.until(() -> presenter.getResult().ArtS834().getType() == 2);
        assertNotNull(presenter.getResult().ArtS834().getGifts());
        // The screen reports the end of the egg's animation.
        presenter.onSmashResult();
        ShadowLooper.idleMainLooper();

        assertEquals(1, presenter.getResult().ArtS834().getType());
        assertEquals(Long.valueOf(1), presenter.getCounts().getCurrentValue());
        assertEquals(Boolean.TRUE, presenter.getCanSmash().getCurrentValue());
    }

    @Test
    public void aSmashWithoutHammersEndsTheRunWithTheServersAnswer() throws Exception {
        SmashPresenter presenter = new SmashPresenter();
        Await.until(() -> Long.valueOf(0).equals(presenter.getCounts().getCurrentValue()));

        presenter.startSmash(1);
        Await.until(() -> presenter.getMessage().getValue() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(com.lsx.siyu.R.string.data_center_http_response_code_fail),
                presenter.getMessage().getValue());
        assertEquals(Boolean.TRUE, presenter.getCanSmash().getCurrentValue());
        assertEquals(0, presenter.getResult().ArtS834().getType());
    }
}

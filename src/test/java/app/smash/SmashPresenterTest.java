package app.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The golden-egg game's view model (what RoomGoldenEggActivity drives) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SmashPresenterTest {
    private static final long GOLD_HAMMER = 201;

    @Rule public final AppWithServer env = new AppWithServer(null);
    private long userId;

    @Before
    public void setUp() throws Exception {
        UserListBuilder.initInstance();
        String token = RoomsBackend.login(env.backend, "13800000061");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
    }

    @Test
    public void aSmashUsesAGoldHammerAndWinsAGift() throws Exception {
        RoomsBackend.putInBag(env.backend, userId, GOLD_HAMMER, 2);
        SmashPresenter presenter = new SmashPresenter();
        Await.untilDelayed(() -> Long.valueOf(2).equals(presenter.getCounts().getCurrentValue()) || presenter.getMessage().getValue() != null);
        assertEquals(null, presenter.getMessage().getValue());

        presenter.startSmash(1);
        Await.untilDelayed(() -> presenter.getResult().getValue().getType() == 2);
        assertNotNull(presenter.getResult().getValue().getGifts());
        // The screen reports the end of the egg's animation.
        presenter.onSmashResult();
        ShadowLooper.idleMainLooper();

        assertEquals(1, presenter.getResult().getValue().getType());
        assertEquals(Long.valueOf(1), presenter.getCounts().getCurrentValue());
        assertEquals(Boolean.TRUE, presenter.getCanSmash().getCurrentValue());
    }

    @Test
    public void aSmashWithoutHammersEndsTheRunWithTheServersAnswer() throws Exception {
        SmashPresenter presenter = new SmashPresenter();
        Await.untilDelayed(() -> Long.valueOf(0).equals(presenter.getCounts().getCurrentValue()));

        presenter.startSmash(1);
        Await.untilDelayed(() -> presenter.getMessage().getValue() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(com.lsx.siyu.R.string.data_center_http_response_code_fail),
                presenter.getMessage().getValue());
        assertEquals(Boolean.TRUE, presenter.getCanSmash().getCurrentValue());
        assertEquals(0, presenter.getResult().getValue().getType());
    }
}

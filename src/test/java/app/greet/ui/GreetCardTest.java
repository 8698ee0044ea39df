package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.ui.home.widget.AutoGreetIntroDialog;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.peltelor.repository.AutoGreetManager;
import app.registry.ServiceRegistry;
import testenv.AppWithServer;
import testenv.Tap;

/** The auto-greet card: the first tap on its switch shows the auto-greet intro, once; closing it leaves the greet stopped. */
@RunWith(RobolectricTestRunner.class)
public class GreetCardTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The greet card's views, as the message screen's greet bar holds them.
            android.widget.RelativeLayout bar = new android.widget.RelativeLayout(this);
            for (int id : new int[]{R.id.tv_count, R.id.tv_greet_operate}) {
                android.widget.TextView text = new android.widget.TextView(this);
                text.setId(id);
                bar.addView(text);
            }
            android.widget.ImageView info = new android.widget.ImageView(this);
            info.setId(R.id.iv_greet_info);
            bar.addView(info);
            bar.setId(R.id.cl_greet);
            setContentView(bar);
        }
    }

    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        java.lang.reflect.Field listeners = app.resources2.MessageManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        imListeners.addAll((java.util.List<?>) listeners.get(null));
    }

    @After
    public void tearDown() throws Exception {
        // The message tab's world chat notice stays on the IM for good: a later test's process must not get it.
        java.lang.reflect.Field listeners = app.resources2.MessageManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).retainAll(imListeners);
    }

    private final java.util.List<Object> imListeners = new java.util.ArrayList<>();

    @Test
    public void theFirstTapShowsTheIntroOnce() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A first use: the intro not seen yet.
        AutoGreetManager.getInstance().setCallNotifyEnabled(false);
        GreetCard card = new GreetCard(host, host.findViewById(R.id.cl_greet));

        Tap.on(card.operateView);
        ShadowLooper.idleMainLooper();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof AutoGreetIntroDialog);
        assertTrue(AutoGreetManager.getInstance().isCallNotifyEnabled());
        Tap.readable(intro.findViewById(R.id.tv_intro)); // it says what auto greeting does
        Tap.shown(intro.findViewById(R.id.iv_setting));
        Tap.on(intro.findViewById(R.id.btn_ok));
        assertFalse(intro.isShowing());

        Tap.on(card.operateView);
        ShadowLooper.idleMainLooper();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == intro || !(d instanceof AutoGreetIntroDialog));
        }
        assertEquals(0, AutoGreetManager.getInstance().getState());
    }

    @Test
    public void theMessageTabOfACertifiedWomanShowsTheCardWhoseSwitchOpensTheIntro() throws Exception {
        String token = server.RoomsBackend.login(env.backend, "13800000081");
        long id = server.RoomsBackend.userId(env.backend, token);
        server.RoomsBackend.setGender(env.backend, id, 0);
        server.RoomsBackend.setCertified(env.backend, id);
        app.cache2.SessionState.getInstance().setToken(token);
        com.evdarex.datacenter.db.entity.TUser self = new com.evdarex.datacenter.db.entity.TUser();
        self.setUserId(id);
        self.setGender(0);
        self.setIsRealPerson(true);
        self.setIsCertified(true);
        app.cache2.SessionState.getInstance().setUser(self);
        AutoGreetManager.getInstance().setCallNotifyEnabled(false);

        app.dialog.DialogHostActivity host = Robolectric.buildActivity(app.dialog.DialogHostActivity.class).setup().get();
        app.chat.clicks.MessageFragment fragment = app.chat.clicks.MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        android.view.View operate = fragment.findViewById(R.id.tv_greet_operate);
        for (int i = 0; i < 250 && !operate.hasOnClickListeners(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(android.view.View.VISIBLE, fragment.findViewById(R.id.cl_greet).getVisibility());
        Tap.on(operate);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoGreetIntroDialog);
    }
}

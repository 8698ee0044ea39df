package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.bootstrap.PermissionBridge;
import app.picker.MediaLoaderFactory;
import feedback.LoadingController;
import app.bootstrap.LoadingDialogController;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** Reporting a user from their page: a reason under ten characters is refused, a full one is sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        ServiceLocator.register(LoadingController.class, LoadingDialogController.getInstance());
    }

    @Test
    public void aShortReasonIsRefusedAndAFullReportIsSent() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000041");
        long reported = RoomsBackend.post(env.backend, "/api/user/mine/userInfo", RoomsBackend.login(env.backend, "13800000042"), "").getJSONObject("data").getLongValue("userId");
        SessionState.getInstance().setToken(token);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openReport(page, reported);
        Intent intent = shadowOf(page).getNextStartedActivity();
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        assertEquals("Submit", Tap.readable(screen.nextButton).getText().toString());
        assertTrue(screen.reasonEdit.getHint().length() > 0);
        // each reason reads as one (no numbered placeholder), and the reason field stands above Submit
        RadioGroup reasons = screen.findViewById(R.id.rg_all);
        for (int i = 0; i < reasons.getChildCount(); i++) assertFalse(Tap.readable((TextView) reasons.getChildAt(i)).getText().toString().matches(".*\\d"));
        assertTrue(Tap.shown(screen.reasonEdit).getBottom() <= screen.nextButton.getTop());
        Tap.on(reasons.findViewById(R.id.rb_2));
        screen.reasonEdit.setText(" too short ");
        Tap.on(screen.nextButton);
        assertEquals(app.getString(R.string.app_user_report_context), env.shown.get(0));

        screen.reasonEdit.setText("keeps sending me spam links");
        Tap.on(screen.nextButton);
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(env.shown.toString(), screen.isFinishing());
        assertEquals(app.getString(R.string.app_user_report_submit), env.shown.get(1));
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.bootstrap.LoadingDialogController;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import feedback.LoadingController;
import locator.ServiceLocator;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** Account cancellation from the account settings: without the agreement ticked nothing is asked; ticked and confirmed, the server closes the account. */
@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {
    private static final String PHONE = "13800000081";
    @Rule public final AppWithServer env = new AppWithServer("cancellation");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServiceLocator.register(LoadingController.class, LoadingDialogController.getInstance());
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, PHONE));
    }

    @Test
    public void theAgreementMustBeTickedThenTheConfirmedAccountIsClosed() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openCancellation(settings);
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(Tap.readable(screen.agreeCheckBox).getText().length() > 0);

        Tap.on(screen.confirmButton);
        assertEquals(app.getString(R.string.app_activity_cancellation_toasty_context), env.shown.get(0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonWhiteDialog);

        Thread.sleep(1100); // the button takes one tap a second
        assertEquals("I have read and agree to the account deletion terms", Tap.readable(screen.agreeCheckBox).getText().toString());
        Tap.on(screen.agreeCheckBox);
        Tap.on(screen.confirmButton);
        CommonWhiteDialog confirm = (CommonWhiteDialog) ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.btn_confirm));
        // The account is closed, then the app signs out and says so
        Await.until(() -> env.shown.contains(app.getString(R.string.app_activity_cancellation_toasty_cancellation)));
        assertTrue(RoomsBackend.post(env.backend, "/open/api/close/state", null, "phone=" + PHONE).getJSONObject("data").getBooleanValue("close"));
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.bootstrap.LoadingDialogController;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import feedback.LoadingController;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import server.RoomsBackend;

/** Account cancellation from the account settings: without the agreement ticked nothing is asked; ticked and confirmed, the server closes the account. */
@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {
    private static final String PHONE = "13800000081";
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(LoadingController.class, LoadingDialogController.getInstance());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("cancellation");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, PHONE));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theAgreementMustBeTickedThenTheConfirmedAccountIsClosed() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openCancellation(settings);
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.confirmButton.performClick();
        assertEquals(app.getString(R.string.app_activity_cancellation_toasty_context), shown.get(0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonWhiteDialog);

        Thread.sleep(1100); // the button takes one tap a second
        screen.agreeCheckBox.setChecked(true);
        screen.confirmButton.performClick();
        CommonWhiteDialog confirm = (CommonWhiteDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The account is closed, then the app signs out and says so
        Await.until(() -> shown.contains(app.getString(R.string.app_activity_cancellation_toasty_cancellation)));
        assertTrue(RoomsBackend.post(backend, "/open/api/close/state", null, "phone=" + PHONE).getJSONObject("data").getBooleanValue("close"));
    }
}

package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.display.ThrottleClickListener;
import app.peltelor.repository.AppConfigLoader;
import feedback.LoadingController;
import locator.ServiceLocator;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The image-code dialog asked for before another SMS code: it refuses an empty or wrong answer, fetches a new image, and sends the code request with the answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeDialogTest {
    /** Stands where the bind-phone screen does: it hears that the code was accepted. */
    public static class Host extends AppCompatActivity implements LoginCodeDialog.LoginCodeDialogListener {
        public final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onCodeVerified(LoginCodeDialog dialog) { events.add("verified " + dialog.getPhone()); }
    }

    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { }
            @Override public void hide() { }
        });
    }

    @Test
    public void refusesAnEmptyOrWrongCodeThenSendsTheSmsCodeWithANewImagesAnswer() throws Exception {
        String phone = "13800000091";
        // A code already went to this phone: the next one needs the image's answer (the server's code 6).
        Await.result(app.base.BaseApi.verifyPhone("", phone, null, null, null));
        CaptchaBean first = Await.result(AppConfigLoader.getInstance().fetchCaptcha());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LoginCodeDialog dialog = LoginCodeDialog.newInstance(phone, first);
        dialog.showNow(host.getSupportFragmentManager(), "captcha");

        tap(dialog.btnConfirm);
        assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.app_login_dialog_image_verify)), env.shown);

        dialog.etCode.setText(env.backend.getCaptchaAnswer(first.getCaptchaId()) + "9");
        tap(dialog.btnConfirm);
        Await.untilDelayed(() -> env.shown.size() == 2);
        assertTrue(dialog.isAdded());

        tap(dialog.ivRefresh);
        Await.untilDelayed(() -> dialog.captcha != first);
        assertNotEquals(first.getCaptchaId(), dialog.captcha.getCaptchaId());

        dialog.etCode.setText(" " + env.backend.getCaptchaAnswer(dialog.captcha.getCaptchaId()) + " ");
        tap(dialog.btnConfirm);
        Await.untilDelayed(() -> !host.events.isEmpty());

        assertEquals(List.of("verified " + phone), host.events);
        assertFalse(dialog.isAdded());
        assertEquals(2, env.shown.size());
    }

    private static void tap(android.view.View view) {
        ThrottleClickListener.lastClickTimes.clear();
        Tap.on(view);
        ShadowLooper.idleMainLooper();
    }
}

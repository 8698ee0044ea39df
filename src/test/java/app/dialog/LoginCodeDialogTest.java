package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.LogPrinterAdapter;
import app.config.AppConfig;
import app.config.AppSettings;
import app.display.ThrottleClickListener;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import errors.ErrorConsumer;
import feedback.LoadingController;
import io.reactivex.Single;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;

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

    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { }
            @Override public void hide() { }
        });
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void refusesAnEmptyOrWrongCodeThenSendsTheSmsCodeWithANewImagesAnswer() throws Exception {
        String phone = "13800000091";
        // A code already went to this phone: the next one needs the image's answer (the server's code 6).
        await(app.base.BaseApi.verifyPhone("", phone, null, null, null));
        CaptchaBean first = await(AppConfigLoader.getInstance().fetchCaptcha());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LoginCodeDialog dialog = LoginCodeDialog.newInstance(phone, first);
        dialog.showNow(host.getSupportFragmentManager(), "captcha");

        tap(dialog.btnConfirm);
        assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.app_login_dialog_image_verify)), shown);

        dialog.etCode.setText(backend.getCaptchaAnswer(first.getCaptchaId()) + "9");
        tap(dialog.btnConfirm);
        idleUntil(() -> shown.size() == 2);
        assertTrue(dialog.isAdded());

        tap(dialog.ivRefresh);
        idleUntil(() -> dialog.captcha != first);
        assertNotEquals(first.getCaptchaId(), dialog.captcha.getCaptchaId());

        dialog.etCode.setText(" " + backend.getCaptchaAnswer(dialog.captcha.getCaptchaId()) + " ");
        tap(dialog.btnConfirm);
        idleUntil(() -> !host.events.isEmpty());

        assertEquals(List.of("verified " + phone), host.events);
        assertFalse(dialog.isAdded());
        assertEquals(2, shown.size());
    }

    /** A request's answer, the main looper kept running meanwhile. */
    private static <T> T await(io.reactivex.SingleSource<T> request) throws InterruptedException {
        List<T> got = new ArrayList<>();
        Single.wrap(request).subscribe(got::add, e -> { });
        idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    private static void tap(android.view.View view) {
        ThrottleClickListener.lastClickTimes.clear();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}

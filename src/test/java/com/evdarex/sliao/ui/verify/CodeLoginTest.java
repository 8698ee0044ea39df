package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache2.AppInfoHolder;
import app.dialog.LoginCodeDialog;
import testenv.Tap;

/**
 * Phone code login: the code is sent and its screen opens; asking again while that code is unused
 * takes the picture code dialog (refreshed, then answered), and the code sent then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    private static final String PHONE = "13800000002";
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
        // The privacy agreement was given at the start (the splash's job).
        AppInfoHolder.getInstance().setFlagFour(true);
    }

    @After
    public void tearDown() throws Exception {
        setup.stop();
    }

    @Test
    public void theCodeSentAfterTheRefreshedPictureCodeLogsIn() throws Exception {
        setup.account(PHONE, "abc12345");
        LoginPhoneAndPasswordActivity login = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        Tap.on(login.findViewById(R.id.iv_is_agree));
        Tap.on(login.findViewById(R.id.tv_verify_login));
        ((EditText) login.findViewById(R.id.et_very_phone)).setText(PHONE);
        Tap.on(login.findViewById(R.id.btn_get_verify_code));
        Intent codeIntent = setup.nextStarted();
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class, codeIntent).setup().get();

        Tap.readable(screen.countdownView);
        Tap.on(screen.countdownView);
        LoginCodeDialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (LoginCodeDialog) screen.getSupportFragmentManager().findFragmentByTag(LoginCodeActivity.CAPTCHA_TAG);
            Thread.sleep(20);
        }
        String first = dialog.captcha.getCaptchaId();
        // the picture whose code is asked for shows (the server serves it), and its refresh button has a picture
        LoginCodeDialog shown = dialog;
        testenv.Await.until(() -> shown.ivCode.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Tap.shown(shown.ivCode);
        assertTrue(dialog.ivRefresh.getDrawable() != null);
        Tap.on(dialog.ivRefresh);
        for (int i = 0; i < 500 && first.equals(dialog.captcha.getCaptchaId()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals(first, dialog.captcha.getCaptchaId());
        setup.shown.clear();
        dialog.etCode.setText(setup.backend.getCaptchaAnswer(dialog.captcha.getCaptchaId()));
        Tap.on(dialog.btnConfirm);
        assertEquals(screen.getString(R.string.app_login_code_send_success), setup.nextShown());

        screen.codeInput.setText(setup.backend.getSentCode(PHONE));
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", setup.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessage() throws Exception {
        setup.post("/api/base/verify", null, "phone=" + PHONE);
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class,
                new Intent().putExtras(LoginCodeActivity.createArguments(PHONE))).setup().get();
        screen.codeInput.setText(setup.backend.getSentCode(PHONE).equals("000000") ? "111111" : "000000");
        assertEquals(screen.getString(R.string.data_center_http_response_code_auth_code_error), setup.nextShown());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aWrongPictureCodeIsRefusedAndItsDialogStays() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.newArguments(false, null))).setup().get();
        Tap.on(screen.findViewById(R.id.iv_is_agree));
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(PHONE);
        Tap.on(screen.findViewById(R.id.tv_get_verify_code));
        assertEquals(screen.getString(R.string.app_login_code_send_success), setup.nextShown());
        // editing the phone meanwhile leaves Get code off; once the 60 s countdown ends, it reads on its button and asks again
        TextView getCode = screen.findViewById(R.id.tv_get_verify_code);
        testenv.Await.until(() -> !getCode.isEnabled());
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(PHONE);
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        Tap.readable(getCode);
        Tap.on(getCode);
        LoginCodeDialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (LoginCodeDialog) screen.getSupportFragmentManager().findFragmentByTag(LoginActivity.CAPTCHA_TAG);
            Thread.sleep(20);
        }
        String answer = setup.backend.getCaptchaAnswer(dialog.captcha.getCaptchaId());
        dialog.etCode.setText(answer.equals("0000") ? "1111" : "0000");
        Tap.on(dialog.btnConfirm);
        assertEquals(screen.getString(R.string.data_center_http_response_code_captcha_error), setup.nextShown());
        assertTrue(dialog.isAdded());
    }
}

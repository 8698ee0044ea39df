package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import neg0.AppUtils;
import testenv.Tap;

/** A forgotten password is reset with the code sent to the phone; the new one then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final String PHONE = "13800000003";
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
    }

    @After
    public void tearDown() throws Exception {
        setup.stop();
    }

    @Test
    public void theCodeSentResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        setup.account(PHONE, "old12345");
        LoginPhoneAndPasswordActivity login = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        Tap.on(login.findViewById(R.id.btn_forget_password));
        LoginForgetPasswordActivity screen = Robolectric.buildActivity(LoginForgetPasswordActivity.class, setup.nextStarted()).setup().get();

        // each field says what it takes; the show-password toggle has its picture; the count to a new code reads
        assertEquals("Phone number / Code / New password", ((EditText) screen.findViewById(R.id.et_phone)).getHint() + " / "
                + ((EditText) screen.findViewById(R.id.et_code)).getHint() + " / " + ((EditText) screen.findViewById(R.id.et_new_password)).getHint());
        com.evdarex.sliao.ui.mine.PasswordSettingsTest.assertPictured(screen, R.id.ibtn_new_password_visible);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        Tap.on(screen.findViewById(R.id.ctv_code));
        assertEquals(screen.getString(R.string.app_login_code_send_success), setup.nextShown());
        Tap.readable(screen.findViewById(R.id.ctv_code));
        ((EditText) screen.findViewById(R.id.et_code)).setText(setup.backend.getSentCode(PHONE));
        EditText password = screen.findViewById(R.id.et_new_password);
        password.setText("new12345");
        // the new password is hidden until the eye is tapped
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(screen.findViewById(R.id.ibtn_new_password_visible));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(screen.findViewById(R.id.btn_confirm));

        assertEquals(screen.getString(R.string.app_login_reset_password_success), setup.nextShown());
        assertTrue(screen.isFinishing());
        assertEquals(0, setup.post("/api/user/passport/loginByPhone", null,
                "phone=" + PHONE + "&password=" + AppUtils.toLowerKey("new12345")).getIntValue("code"));
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.method.PasswordTransformationMethod;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import neg0.AppUtils;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** Settings, password: setting one refuses a confirmation that differs, changing it refuses an empty old one; both save through the API. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsTest {
    private static final String PHONE = "13800000061";
    @Rule public final AppWithServer env = new AppWithServer("password");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, PHONE));
    }

    @Test
    public void setPasswordRefusesADifferentConfirmationAndSavesAMatchingOne() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSetPwd(settings);
        SetPwdActivity screen = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // each field says what it takes, and each show-password toggle has its picture
        assertEquals("Enter a password / Confirm password", screen.passwordInput.getHint() + " / " + screen.confirmInput.getHint());
        assertPictured(screen, R.id.iv_set_pwd, R.id.iv_confirm_pwd);

        screen.passwordInput.setText("abc123");
        screen.confirmInput.setText("abc124");
        // both passwords are hidden until their eyes are tapped
        assertTrue(screen.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(screen.confirmInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(screen.confirmButton);
        assertEquals(app.getString(R.string.app_mine_modify_pwd_input_err), env.shown.get(0));

        Thread.sleep(1100); // the button takes one tap a second
        screen.confirmInput.setText("abc123");
        Tap.on(screen.confirmButton);
        Await.until(screen::isFinishing);
        assertTrue(canLogIn("abc123"));
    }

    @Test
    public void changePasswordRefusesAnEmptyOldOneAndReplacesTheOldOne() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSetPwd(settings);
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        set.passwordInput.setText("abc123");
        set.confirmInput.setText("abc123");
        Tap.on(set.confirmButton);
        Await.until(set::isFinishing);

        ActivityNavigator.getInstance().openModifyPwd(settings);
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Enter your current password / Enter a new password / Confirm the new password",
                screen.oldPwdEdit.getHint() + " / " + screen.newPwdEdit.getHint() + " / " + screen.confirmPwdEdit.getHint());
        assertPictured(screen, R.id.iv_oldpwd, R.id.iv_newpwd, R.id.iv_confirm_newpwd);
        screen.newPwdEdit.setText("xyz789");
        screen.confirmPwdEdit.setText("xyz789");
        assertFalse("an empty old password leaves the button untappable", screen.confirmButton.isClickable());

        screen.oldPwdEdit.setText("abc123");
        // the old password is hidden until its eye is tapped
        assertTrue(screen.oldPwdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(screen.oldPwdIcon);
        assertFalse(screen.oldPwdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(screen.confirmButton);
        Await.until(screen::isFinishing);
        assertTrue(canLogIn("xyz789"));
        assertFalse(canLogIn("abc123"));
    }

    public static void assertPictured(Activity screen, int... toggles) {
        for (int id : toggles) assertTrue(((android.widget.ImageView) Tap.shown(screen.findViewById(id))).getDrawable() != null);
    }

    private boolean canLogIn(String password) throws Exception {
        return RoomsBackend.post(env.backend, "/api/user/passport/loginByPhone", null, "phone=" + PHONE + "&password=" + AppUtils.toLowerKey(password))
                .getIntValue("code") == 0;
    }
}

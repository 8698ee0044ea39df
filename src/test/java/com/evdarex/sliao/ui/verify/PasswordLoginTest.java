package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;

import android.content.Intent;
import android.widget.EditText;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cache2.TeenPasswordStore;
import app.call.LoginController;
import app.cache.OperationIntervalGuard;
import app.peltelor.repository.AppConfigLoader;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import testenv.Tap;

/**
 * Phone and password login: the server's session, then the main screen in a new task, or youth mode when its
 * password is set; an account its owner is closing asks first whether to withdraw that.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
    }

    @After
    public void tearDown() throws Exception {
        // The youth mode password is kept on the device (across tests too).
        TeenPasswordStore.getInstance().setTeenPassword(null);
        setup.stop();
    }

    @Test
    public void theRightPasswordOpensTheMainScreenInANewTask() throws Exception {
        setup.account("13800000001", "abc12345");
        // The login screen as the start opens it for a user not signed in.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.newArguments(false, null))).setup().get();
        Tap.on(activity.findViewById(R.id.iv_is_agree));
        Tap.on(activity.findViewById(R.id.rl_switch_password));
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000001");
        EditText password = activity.findViewById(R.id.et_login_password);
        password.setText("abc12345");
        // the password is hidden until the eye is tapped
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(activity.findViewById(R.id.ibtn_login_password_visible));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(activity.findViewById(R.id.tv_login));

        Intent next = setup.nextStarted();
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aLoginAfterTheStartsConfigLoadStartsTheOperationGuard() throws Exception {
        setup.account("13800000008", "abc12345");
        // The start (the splash) loads every config before it checks the account; a logged-out user then sees the login screen.
        boolean[] loaded = {false};
        AppConfigLoader.getInstance().loadAllConfigs().subscribe(ok -> loaded[0] = true, e -> loaded[0] = true);
        testenv.Await.until(() -> loaded[0]);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.newArguments(false, null))).setup().get();
        testenv.Tap.on(activity.findViewById(R.id.iv_is_agree));
        testenv.Tap.on(activity.findViewById(R.id.rl_switch_password));
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000008");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("abc12345");
        testenv.Tap.on(activity.findViewById(R.id.tv_login));

        assertEquals("com.evdarex.sliao.ui.main.MainActivity", setup.nextStarted().getComponent().getClassName());
        assertNotNull("the guard's countdown runs", OperationIntervalGuard.getInstance().timer);
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(item.msg, item.throwable instanceof NullPointerException);
        }
    }

    @Test
    public void withAYouthModePasswordALoginOpensYouthMode() throws Exception {
        Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup();
        TeenPasswordStore.getInstance().setTeenPassword("1234");
        LoginController.getInstance().onLoginSucceeded(false);
        assertEquals("com.evdarex.sliao.ui.mine.YouthModeActivity", setup.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAccountBeingClosedLogsInOnlyOnceItsOwnerWithdrawsTheClosure() throws Exception {
        setup.post("/api/user/passport/close", setup.account("13800000007", "abc12345"), "");
        LoginPhoneAndPasswordActivity activity = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        Tap.on(activity.findViewById(R.id.iv_is_agree));
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000007");
        EditText password = activity.findViewById(R.id.et_login_password);
        password.setText("abc12345");
        // the password is hidden until the eye is tapped
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(activity.findViewById(R.id.ibtn_login_password_visible));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Tap.on(activity.findViewById(R.id.btn_login));
        Dialog dialog = null;
        for (int i = 0; i < 500 && !(dialog instanceof CommonWhiteDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());

        Tap.on(dialog.findViewById(R.id.btn_confirm));
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", setup.nextStarted().getComponent().getClassName());
        assertFalse(setup.post("/open/api/close/state", null, "phone=13800000007").getJSONObject("data").getBooleanValue("close"));
    }
}

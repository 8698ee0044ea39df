package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.TeenPasswordStore;
import app.call.LoginController;

/** Phone and password login: the server's session, then the main screen in a new task, or youth mode when its password is set. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
    }

    @After
    public void tearDown() {
        // The youth mode password is kept on the device (across tests too).
        TeenPasswordStore.getInstance().setTeenPassword(null);
        setup.stop();
    }

    @Test
    public void theRightPasswordOpensTheMainScreenInANewTask() throws Exception {
        setup.account("13800000001", "abc12345");
        LoginPhoneAndPasswordActivity activity = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        activity.findViewById(R.id.iv_is_agree).performClick();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("abc12345");
        activity.findViewById(R.id.btn_login).performClick();

        Intent next = setup.nextStarted();
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void withAYouthModePasswordALoginOpensYouthMode() throws Exception {
        Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup();
        TeenPasswordStore.getInstance().setTeenPassword("1234");
        LoginController.getInstance().onLoginSucceeded(false);
        assertEquals("com.evdarex.sliao.ui.mine.YouthModeActivity", setup.nextStarted().getComponent().getClassName());
    }
}

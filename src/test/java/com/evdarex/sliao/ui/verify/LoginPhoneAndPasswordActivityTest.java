package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.AppSettings;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Tap;

/** A wrong phone number, then a wrong password, is refused with the screen's own message before any login; the WeChat icon starts WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneAndPasswordActivityTest {
    @Test
    public void aWrongPhoneThenAWrongPasswordIsRefusedWithItsMessage() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        shown = Shown.errors();
        ServiceLocator.register(AppConfig.class, new AppSettings());
        // As the Application registers its services
        ServiceRegistry.getInstance().registerAll();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        LoginPhoneAndPasswordActivity activity = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("abc12345");
        Tap.on(activity.findViewById(R.id.btn_login));

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("1");
        Tap.on(activity.findViewById(R.id.btn_login));
        assertEquals(List.of(activity.getString(R.string.app_login_mobile_wrong), activity.getString(R.string.app_login_password_wrong)), shown);
    }

    @Test
    public void itsWeChatIconStartsWeChatLogin() throws Exception {
        LoginSetup setup = new LoginSetup();
        try {
            LoginPhoneAndPasswordActivity activity = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
            Tap.on(activity.findViewById(R.id.iv_is_agree));
            Tap.on(activity.findViewById(R.id.iv_login_wx));
            // WeChat's stand-in reports no WeChat on the device, which the WeChat login ends with.
            assertEquals(activity.getString(R.string.app_login_failed), setup.nextShown());
        } finally {
            setup.stop();
        }
    }
}

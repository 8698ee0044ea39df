package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.sliao.ui.common.web.WebActivity;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testenv.Await;
import testenv.Tap;

/** The login screen: WeChat login offered as the server's config says, the customer-service entry opening the page the server config names, and empty fields refused with the screen's messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginSetup setup;
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
        screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.newArguments(true, null))).setup().get();
        Tap.on(screen.findViewById(R.id.iv_is_agree));
    }

    @After
    public void tearDown() throws Exception {
        setup.stop();
    }

    @Test
    public void weChatLoginIsHiddenOnceTheServersConfigTurnsItOff() throws Exception {
        // The server stand-in's config answers wxLogin false; the screen fetches it on start.
        Await.untilDelayed(() -> screen.findViewById(R.id.iv_login_wx).getVisibility() == View.GONE);
    }

    @Test
    public void theCustomerServiceEntryOpensThePageTheServerConfigNames() throws Exception {
        // The start's device init (DeviceInitManager.startInit) registers this once the privacy policy is agreed.
        locator.ServiceLocator.register(app.services.DeviceIdSource.class, app.bootstrap.DeviceIdProvider.getInstance());
        // A device has an Android id (the logged-out user's page is named after it); Robolectric's has none.
        android.provider.Settings.Secure.putString(screen.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Tap.on(screen.findViewById(R.id.ll_kefu_right));
        Intent next = setup.nextStarted();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(setup.backend.getBaseUrl() + "/h5/customer.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void anEmptyCodeOrPasswordIsRefusedWithItsMessage() throws Exception {
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800000005");
        Tap.on(screen.findViewById(R.id.tv_login));
        Tap.on(screen.findViewById(R.id.rl_switch_password));
        Tap.on(screen.findViewById(R.id.tv_login));
        assertEquals(screen.getString(R.string.app_login_code_verify), setup.nextShown());
        assertEquals(screen.getString(R.string.app_login_password_wrong), setup.nextShown());
    }

    @Test
    public void logInAndTheAgreementLookOnOnceSet() throws Exception {
        TextView login = screen.findViewById(R.id.tv_login);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800000005");
        int off = ((GradientDrawable) login.getBackground()).getColor().getDefaultColor();
        ((EditText) screen.findViewById(R.id.et_very_phone)).setText("123456");
        assertTrue(login.isEnabled());
        assertNotEquals(off, ((GradientDrawable) login.getBackground()).getColor().getDefaultColor());
        Tap.readable(login);
        // the agreement box (ticked in setUp) shows its ticked picture, unlike the unticked one
        android.widget.ImageView agree = screen.findViewById(R.id.iv_is_agree);
        Await.until(() -> agree.getDrawable() != null);
        android.graphics.Bitmap ticked = ((android.graphics.drawable.BitmapDrawable) agree.getDrawable()).getBitmap();
        android.graphics.Bitmap unticked = android.graphics.BitmapFactory.decodeResource(screen.getResources(), R.mipmap.app_login_is_agree_no_start);
        assertNotEquals(unticked.getPixel(0, 0), ticked.getPixel(ticked.getWidth() / 2, ticked.getHeight() / 2));
    }
}

package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.cache2.ApiConfigHolder;
import app.call.LoginController;
import testenv.Tap;

/** A login refused for a banned account shows the ban's end and reason; "contact us" opens customer service. */
@RunWith(RobolectricTestRunner.class)
public class LoginForbiddenDialogTest {

    @Test
    public void aBanShowsItsEndAndReasonAndContactOpensCustomerService() {
        testenv.Host host = Robolectric.buildActivity(testenv.Host.class).setup().get();
        ConfigBean config = new ConfigBean();
        config.setCustomerService("http://localhost/service");
        ApiConfigHolder.getInstance().setConfig(config);
        LoginForbiddenException.Data ban = new LoginForbiddenException.Data();
        Calendar end = Calendar.getInstance();
        end.set(2030, Calendar.JANUARY, 2, 3, 4, 5);
        ban.setEndTime(end.getTimeInMillis());
        ban.setReason("spam");

        // as a phone, password or register login answers code 18
        LoginController.getInstance().onLoginError(new LoginForbiddenException("banned", ban));
        LoginForbiddenDialog dialog = (LoginForbiddenDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account has been banned until 2030-01-02 03:04:05.", dialog.contentText.getText().toString());
        assertEquals("Reason: spam", dialog.reasonText.getText().toString());

        Tap.on(dialog.cancelButton);
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.common.web.WebActivity", next.getComponent().getClassName());
        assertEquals("http://localhost/service", next.getStringExtra("com.evdarex.sliao.ui.common.web.WebActivity.arg_url"));
    }
}

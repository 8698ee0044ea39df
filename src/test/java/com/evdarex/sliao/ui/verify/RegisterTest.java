package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.cache2.AppInfoHolder;
import app.cache2.SessionState;
import testenv.Await;
import testenv.Shown;
import testenv.Tap;

/** A new phone's code login (on the login screen the start opens) asks for the sex; once set (with the offered nickname and a picked birthday) the user reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13800000004";
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        setup = new LoginSetup();
        AppInfoHolder.getInstance().setFlagFour(true);
    }

    @After
    public void tearDown() throws Exception {
        setup.stop();
    }

    @Test
    public void aNewUserSetsItsSexAndReachesTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.newArguments(false, null))).setup().get();
        Tap.on(login.findViewById(R.id.iv_is_agree));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        Tap.on(login.findViewById(R.id.tv_get_verify_code));
        assertEquals(login.getString(R.string.app_login_code_send_success), setup.nextShown());
        ((EditText) login.findViewById(R.id.et_very_phone)).setText(setup.backend.getSentCode(PHONE));
        Tap.on(login.findViewById(R.id.tv_login));
        LoginSetSexActivity screen = Robolectric.buildActivity(LoginSetSexActivity.class, setup.nextStarted()).setup().get();

        EditText name = screen.findViewById(R.id.et_name);
        Await.until(() -> name.getText().length() > 0); // the unchosen sex's random name
        String offered = name.getText().toString();
        Tap.on(screen.findViewById(R.id.btn_male));
        Await.until(() -> !name.getText().toString().equals(offered)); // a new one for the sex chosen
        String nickname = name.getText().toString();
        Tap.on(screen.findViewById(R.id.tv_time)); // the birthday's prompt: confirming waits for a picked date
        AlertDialog dates = Shown.dialog(AlertDialog.class);
        ((DatePicker) shadowOf(dates).getView()).updateDate(2000, Calendar.JANUARY, 1);
        Tap.on(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        Tap.on(screen.findViewById(R.id.btn_confirm));

        assertEquals("com.evdarex.sliao.ui.main.MainActivity", setup.nextStarted().getComponent().getClassName());
        JSONObject self = setup.post("/api/user/mine/userInfo", SessionState.getInstance().getToken(), "").getJSONObject("data");
        assertEquals(1, self.getIntValue("gender"));
        assertEquals(nickname, self.getString("nickName"));
    }

    @Test
    public void confirmingWithoutASexIsRefusedWithItsMessage() throws Exception {
        LoginSetSexActivity screen = Robolectric.buildActivity(LoginSetSexActivity.class,
                new Intent().putExtras(LoginSetSexActivity.createEmptyArguments())).setup().get();
        Tap.on(screen.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.app_login_set_sex_set_your_sex), setup.nextShown());
    }
}

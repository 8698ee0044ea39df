package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** The nickname and sign (monologue) editors opened from the profile editor: an empty value is refused, a value is saved through the API. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCommonActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("profile");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANameIsSavedThroughTheApi() throws Exception {
        refusesEmptyThenSaves("13800000031", 0, "Nickname", "Old", R.string.app_mine_modify_nickname_input, "Nina", "nickName");
    }

    @Test
    public void anEmptySignIsRefusedAndASignIsSavedThroughTheApi() throws Exception {
        refusesEmptyThenSaves("13800000032", 1, "Sign", null, R.string.app_mine_modify_sign_input_1, "Hello there", "sign");
    }

    /** Opens the editor of one field as the profile editor does, saves blanks (refused with the message), then the value. */
    private void refusesEmptyThenSaves(String phone, int type, String title, String old, int refused, String value, String field) throws Exception {
        String token = RoomsBackend.login(env.backend, phone);
        SessionState.getInstance().setToken(token);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openModifyCommon(editor, type, title, old);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ModifyCommonActivity screen = Robolectric.buildActivity(ModifyCommonActivity.class, intent).setup().get();

        screen.editText.setText("   ");
        assertTrue(Tap.shown(screen.ivClear) != null && screen.ivClear.getDrawable() != null);
        Tap.on(screen.actionBar.getHeaderMenuText());
        assertEquals(app.getString(refused), env.shown.get(0));
        assertFalse(screen.isFinishing());

        Thread.sleep(1100); // the save button takes one tap a second
        screen.editText.setText(value);
        Tap.on(screen.actionBar.getHeaderMenuText());
        Await.until(screen::isFinishing);
        assertEquals(value, RoomsBackend.post(env.backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getString(field));
    }
}

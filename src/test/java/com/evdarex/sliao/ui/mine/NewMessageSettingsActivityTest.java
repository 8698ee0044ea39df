package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.UserSettingStore;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.peltelor.repository.NotifyManager;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** New-message settings: a switched toggle is kept (the message notice by the notify manager, the call sound in its preferences) and shown so when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageSettingsActivityTest {
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        UserSettingStore.getInstance().reloadSettings(100001L); // a sign-in loads the user's settings
    }

    @Test
    public void aSwitchedToggleIsKeptAndShownAgain() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openNewMessageSettings(settings);
        NewMessageSettingsActivity screen = Robolectric.buildActivity(NewMessageSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        boolean notice = screen.toggleNewMessage.checked;

        Tap.on(screen.toggleNewMessage);
        Tap.on(screen.toggleVoiceVideoSound);
        assertEquals(!notice, NotifyManager.getInstance().isMessageNotifyOpen());
        assertFalse(settings.getSharedPreferences("CallSound", Context.MODE_PRIVATE).getBoolean("flag", true));

        ActivityNavigator.getInstance().openNewMessageSettings(settings);
        NewMessageSettingsActivity again = Robolectric.buildActivity(NewMessageSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(!notice, again.toggleNewMessage.checked);
        assertFalse(again.toggleVoiceVideoSound.checked);
    }
}

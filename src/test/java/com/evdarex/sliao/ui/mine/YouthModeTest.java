package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache2.TeenPasswordStore;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Tap;

/** Settings, youth mode: a password is set twice; a confirmation that differs is refused, a matching one turns youth mode on, and only that password turns it off. */
@RunWith(RobolectricTestRunner.class)
public class YouthModeTest {
    private List<String> shown;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
    }

    @Test
    public void aMatchingConfirmationTurnsYouthModeOnAndOnlyThatPasswordTurnsItOff() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSetYouthModePwd(settings);
        SetYouthModePwdActivity first = Robolectric.buildActivity(SetYouthModePwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        first.codeInput.setText("1234");
        Tap.on(first.nextButton);

        SetYouthModePwdActivity confirm = Robolectric.buildActivity(SetYouthModePwdActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        confirm.codeInput.setText("1243");
        Tap.on(confirm.nextButton);
        assertEquals(app.getString(R.string.app_teen_password_confirm_failed), shown.get(0));
        assertEquals(null, TeenPasswordStore.getInstance().getTeenPassword());

        confirm.codeInput.setText("1234");
        Tap.on(confirm.nextButton);
        assertEquals("1234", TeenPasswordStore.getInstance().getTeenPassword());
        Intent youth = shadowOf(confirm).getNextStartedActivity();
        assertEquals(YouthModeActivity.class.getName(), youth.getComponent().getClassName());

        YouthModeActivity screen = Robolectric.buildActivity(YouthModeActivity.class, youth).setup().get();
        screen.codeInput.setText("4321");
        Tap.on(screen.nextButton);
        assertEquals(app.getString(R.string.app_teen_close_failed), shown.get(1));
        screen.codeInput.setText("1234");
        Tap.on(screen.nextButton);
        assertEquals(null, TeenPasswordStore.getInstance().getTeenPassword());
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

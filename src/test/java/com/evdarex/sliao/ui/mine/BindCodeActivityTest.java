package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** Binding an inviter's code: the code is sent and taken; the screen then shows the inviter and no button. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void anInvitersCodeIsBound() throws Exception {
        long inviter = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000201"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000202"));
        BindCodeActivity screen = open();
        Await.until(() -> screen.nextButton.getVisibility() == View.VISIBLE && env.shown.isEmpty());

        screen.nameEdit.setText(Long.toString(inviter, 36));
        screen.nextButton.performClick();
        Await.until(() -> env.shown.contains("操作成功!"));

        BindCodeActivity again = open();
        Await.until(() -> String.valueOf(inviter).equals(again.nameEdit.getText().toString()));
        assertEquals(View.GONE, again.nextButton.getVisibility());
        assertEquals("[操作成功!]", env.shown.toString());
    }

    private BindCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindCode(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
    }
}

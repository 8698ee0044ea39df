package com.evdarex.uikit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.view.ContextThemeWrapper;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testenv.Tap;

/** A clear field placed with a right icon shows it only while focused with text, and a tap on it clears the text. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void theClearIconShowsWithTextAndClearsIt() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ClearEditText field = new ClearEditText(new ContextThemeWrapper(host.get(), R.style.AppTheme),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@mipmap/app_icon_close_black").build());
        host.get().setContentView(field);
        assertNull(field.getCompoundDrawables()[2]);

        Tap.shown(field).requestFocus();
        field.setText("13800000000");
        assertSame(field.clearDrawable, field.getCompoundDrawables()[2]);

        float x = field.getWidth() - field.getPaddingRight() - 1, y = field.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
        host.pause().stop().destroy();
    }
}

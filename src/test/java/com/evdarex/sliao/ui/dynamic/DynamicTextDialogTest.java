package com.evdarex.sliao.ui.dynamic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class DynamicTextDialogTest {

    @Test
    public void replyDialogNamesTheUserAndSendsTheTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicTextDialog dialog = new DynamicTextDialog(activity, "Ann");
        List<String> sent = new ArrayList<>();
        dialog.setOnSendListener((d, text) -> sent.add(text));
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertEquals("Reply to Ann", dialog.inputEdit.getHint().toString());
        dialog.inputEdit.setText("nice post");
        Tap.on(dialog.sendButton);

        assertEquals(List.of("nice post"), sent);
    }

    @Test
    public void oneEnterKeySendsTheReplyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicTextDialog dialog = new DynamicTextDialog(activity, "Ann");
        List<String> sent = new ArrayList<>();
        dialog.setOnSendListener((d, text) -> sent.add(text));
        dialog.show();
        ShadowLooper.idleMainLooper();

        dialog.inputEdit.setText("nice post");
        dialog.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals(List.of("nice post"), sent);
    }
}

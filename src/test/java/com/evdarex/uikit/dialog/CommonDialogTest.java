package com.evdarex.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.StringIds;
import testenv.Host;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    @Test
    public void showsItsTextsAndTellsTheListenerWhichButtonWasPressed() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] got = {null};
        CommonDialog dialog = new CommonDialog(host)
                .setTitleText("Title")
                .setMessageText("Message")
                .setHideButtons(false)
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override public void onCancel(CommonDialog d) { got[0] = "cancel"; }
                    @Override public void onConfirm(CommonDialog d) { got[0] = "confirm"; d.dismiss(); }
                });
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Title", dialog.titleView.getText().toString());
        assertEquals("Message", dialog.messageView.getText().toString());
        assertEquals(host.getString(StringIds.confirmText), dialog.confirmButton.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());

        Tap.on(dialog.confirmButton);

        assertEquals("confirm", got[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsAreHiddenUnlessAskedFor() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CommonDialog dialog = new CommonDialog(host).setMessageText("Only a message");
        dialog.show();

        assertEquals(View.GONE, dialog.buttonLayout.getVisibility());
        assertEquals(View.GONE, dialog.titleView.getVisibility());
    }
}

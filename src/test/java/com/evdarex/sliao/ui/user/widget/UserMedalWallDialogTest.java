package com.evdarex.sliao.ui.user.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.beans.MedalPage;
import app.dialog.DialogHostActivity;
import testenv.Tap;

/** A medal of the medal wall: its name and description, and the worn label only where the wall asks for it. */
@RunWith(RobolectricTestRunner.class)
public class UserMedalWallDialogTest {

    private UserMedalWallDialog show(Activity host, boolean worn, boolean showState) {
        ConfigBean.Medal medal = new ConfigBean.Medal();
        medal.name = "Night owl";
        medal.description = "Online after midnight";
        medal.icon = "";
        MedalPage.MedalSlot slot = new MedalPage.MedalSlot();
        slot.setMedal(medal);
        slot.setWorn(worn);
        UserMedalWallDialog dialog = new UserMedalWallDialog(host, slot, showState);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTheMedalAndItsWornLabelOnlyWhenAsked() {
        Activity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        UserMedalWallDialog dialog = show(host, false, true);
        assertEquals("Night owl", dialog.medalName.getText().toString());
        assertEquals("Online after midnight", dialog.medalDesc.getText().toString());
        assertEquals(View.GONE, dialog.stateText.getVisibility());

        assertEquals(View.VISIBLE, show(host, false, false).stateText.getVisibility());

        Tap.on(dialog.closeButton);
        assertFalse(dialog.isShowing());
    }
}

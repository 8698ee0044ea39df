package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testenv.Host;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class SendGiftNumPopupTest {
    @Test
    public void pickingAnAmountHandsItToTheListenerAndClosesThePopup() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        View anchor = new View(host);
        host.setContentView(anchor);

        int[] picked = {0};
        SendGiftNumPopup popup = new SendGiftNumPopup(fragment);
        popup.setListener(new SendGiftNumPopup.OnGiftNumListener() {
            @Override public void onNumSelected(int num) { picked[0] = num; }
            @Override public void onOtherNumSelected() { picked[0] = -1; }
        });
        popup.show(anchor);
        assertTrue(popup.isShowing());

        Tap.on(popup.num66View);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(66, picked[0]);
        assertFalse(popup.isShowing());
    }
}

package com.evdarex.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testenv.Host;

@RunWith(RobolectricTestRunner.class)
public class CommonLoadingDialogTest {
    @Test
    public void showsItsContentOnlyAfterHalfASecond() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CommonLoadingDialog dialog = new CommonLoadingDialog(host);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.container.getVisibility());

        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(View.VISIBLE, dialog.container.getVisibility());
    }
}

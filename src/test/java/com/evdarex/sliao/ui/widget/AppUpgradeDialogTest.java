package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdarex.centralhub.services.config.beans.AndroidBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.call.AppUpgradeManager;
import testenv.Host;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeDialogTest {
    @Test
    public void mandatoryUpgradeShowsVersionHidesCancelAndConfirmReachesTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AndroidBean bean = new AndroidBean();
        bean.setVersionName("2.1.0");
        bean.setContent("Fixes");
        bean.setMust(true);
        AppUpgradeDialog[] confirmed = {null};
        AppUpgradeDialog dialog = new AppUpgradeDialog(host, bean);
        dialog.setListener(new AppUpgradeDialog.UpgradeListener() {
            @Override public void onConfirm(AppUpgradeDialog d) { confirmed[0] = d; }
            @Override public void onCancel(AppUpgradeDialog d) { }
        });
        dialog.show();

        assertEquals("V2.1.0", dialog.versionView.getText().toString());
        assertEquals("Fixes", dialog.contentView.getText().toString());
        assertEquals(View.GONE, dialog.cancelView.getVisibility());
        Tap.on(dialog.confirmButton);
        assertSame(dialog, confirmed[0]);
    }

    @Test
    public void anOptionalUpgradeTheManagerShowsClosesOnCancelAndHandsBack() {
        Robolectric.buildActivity(Host.class).setup();
        AndroidBean bean = new AndroidBean();
        bean.setVersionName("2.2.0");
        bean.setMust(false);
        boolean[] finished = {false};
        // as the start's update check hands on a newer version
        AppUpgradeManager.getInstance().showUpgradeDialog(bean, () -> finished[0] = true);
        AppUpgradeDialog dialog = (AppUpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.cancelView.getVisibility());

        Tap.on(dialog.cancelView);
        assertFalse(dialog.isShowing());
        assertTrue(finished[0]);
    }
}

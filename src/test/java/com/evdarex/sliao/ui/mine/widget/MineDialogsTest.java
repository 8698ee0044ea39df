package com.evdarex.sliao.ui.mine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.beans.GoodsItem;
import app.dialog.DialogHostActivity;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class MineDialogsTest {
    private Activity host;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @Test
    public void limitedOfferConfirmShowsBothPricesAndOnlyItsListenerCloses() {
        GoodsItem offer = new GoodsItem();
        offer.setPrice(12.5);
        offer.setOriginalPrice(30.0);
        ConfirmCancelLimitedTimeOfferRechargeDialog dialog = new ConfirmCancelLimitedTimeOfferRechargeDialog(host, offer);
        dialog.setListener(new ConfirmCancelLimitedTimeOfferRechargeDialog.ConfirmCancelListener() {
            @Override public void onConfirm(ConfirmCancelLimitedTimeOfferRechargeDialog d) { events.add("confirm"); }
            @Override public void onCancel(ConfirmCancelLimitedTimeOfferRechargeDialog d) { events.add("cancel"); d.dismiss(); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("Pay 12.5 instead of 30?", dialog.contentView.getText().toString());

        dialog.onBackPressed();
        Tap.on(dialog.confirmButton);
        assertTrue(dialog.isShowing());
        Tap.on(dialog.cancelButton);
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel]", events.toString());
    }

    @Test
    public void wechatWatchReportSendsBothButtonsToItsListener() {
        WechatWatchReportDialog dialog = new WechatWatchReportDialog(host, "Watch out");
        dialog.setReportListener(new WechatWatchReportDialog.OnReportListener() {
            @Override public void onReport(WechatWatchReportDialog d) { events.add("report"); }
            @Override public void onConfirm(WechatWatchReportDialog d) { events.add("confirm"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("Watch out", dialog.contentView.getText().toString());
        Tap.on(dialog.reportView);
        Tap.on(dialog.confirmButton);
        assertEquals("[report, confirm]", events.toString());
    }

    @Test
    public void anExpiredLimitedOfferCannotBeConfirmed() {
        LimitedTimeOfferRechargeDialog dialog = new LimitedTimeOfferRechargeDialog(host);
        dialog.create();
        dialog.updateCountdownText(125430);
        assertEquals("2：05：25", dialog.countdownView.getText().toString());
        assertTrue(dialog.confirmButton.isEnabled());

        dialog.updateCountdownText(0);
        assertFalse(dialog.confirmButton.isEnabled());
        assertEquals(View.GONE, dialog.countdownSuffixView.getVisibility());
    }
}

package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import testenv.Host;
import testenv.Tap;

/** The user page's "more" popup and the share popup, opened the way UserHomeActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class ReportSharePopupTest {
    @Test
    public void theReportAndBlockButtonsReachTheListenerAndShareIsHidden() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View anchor = new View(host);
        host.setContentView(anchor);

        List<String> calls = new ArrayList<>();
        ReportSharePopup popup = new ReportSharePopup(host);
        popup.setListener(new ReportSharePopup.OnReportShareListener() {
            @Override public void onReport() { calls.add("report"); }
            @Override public void onShare() { calls.add("share"); }
            @Override public void onJoinBlock() { calls.add("block"); }
        });
        popup.show(anchor);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.shareView.getVisibility());

        Tap.on(popup.reportView);
        Tap.on(popup.joinBlockView);
        assertEquals(List.of("report", "block"), calls);
    }

    @Test
    public void eachShareTileCallsTheListenerMethodTheCodeMapsItTo() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setContentView(new View(host));

        List<String> calls = new ArrayList<>();
        SharePopupWindow popup = new SharePopupWindow(host);
        popup.setListener(new SharePopupWindow.OnSharePopupListener() {
            @Override public void onWxFriend() { calls.add("wxFriend"); }
            @Override public void onQqFriend() { calls.add("qqFriend"); }
            @Override public void onWxCircle() { calls.add("wxCircle"); }
            @Override public void onQqZone() { calls.add("qqZone"); }
        });
        popup.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popup.isShowing());

        Tap.on(popup.wxFriendView);
        Tap.on(popup.wxCircleView);
        Tap.on(popup.qqFriendView);
        Tap.on(popup.qqZoneView);
        assertEquals(List.of("wxFriend", "wxCircle", "qqFriend", "qqZone"), calls);
    }
}

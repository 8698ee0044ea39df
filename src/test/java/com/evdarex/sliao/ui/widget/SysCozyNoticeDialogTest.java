package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.evdarex.datacenter.notify.SysCozyNoticeNotify;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.peltelor.repository.MqttSessionManager;
import testenv.Tap;

/** System notices posted on the session bus open one dialog each: confirm stays locked through the countdown, then moves on to the next notice. */
@RunWith(RobolectricTestRunner.class)
public class SysCozyNoticeDialogTest {

    @Test
    public void confirmUnlocksAfterTheCountdownAndShowsTheNextNotice() {
        Robolectric.buildActivity(testenv.Host.class).setup();
        LinkedBlockingQueue<SysCozyNoticeNotify> items = new LinkedBlockingQueue<>();
        items.add(notice("First", 3));
        items.add(notice("Second", 1));
        SysCozyNoticeNotifyWrapper wrapper = new SysCozyNoticeNotifyWrapper();
        wrapper.setItems(items);
        MqttSessionManager.getInstance().getEventBus().post(wrapper);
        ShadowLooper.idleMainLooper();

        SysCozyNoticeDialog first = (SysCozyNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("First", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        Button confirm = first.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(confirm.isEnabled());
        Tap.on(confirm);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertFalse(first.isShowing());
        SysCozyNoticeDialog second = (SysCozyNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("Second", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        Tap.on(second.findViewById(R.id.btn_cancel));
        assertFalse(second.isShowing());
    }

    @Test
    public void aNoticeWithNoWaitCanBeConfirmedAtOnce() throws Exception {
        Robolectric.buildActivity(testenv.Host.class).setup();
        LinkedBlockingQueue<SysCozyNoticeNotify> items = new LinkedBlockingQueue<>();
        items.add(notice("Now", 0));
        SysCozyNoticeNotifyWrapper wrapper = new SysCozyNoticeNotifyWrapper();
        wrapper.setItems(items);
        MqttSessionManager.getInstance().getEventBus().post(wrapper);

        SysCozyNoticeDialog dialog = testenv.Shown.dialog(SysCozyNoticeDialog.class);
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        // the countdown ends at once: confirm reads its own word, not a count, and takes a tap
        String word = dialog.getContext().getString(R.string.app_common_confirm);
        testenv.Await.until(() -> word.equals(confirm.getText().toString()));
        assertTrue(confirm.isEnabled());
        Tap.on(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
    }

    private static SysCozyNoticeNotify notice(String title, int seconds) {
        SysCozyNoticeNotify notice = new SysCozyNoticeNotify();
        notice.setTitle(title);
        notice.setPopupDuration(seconds);
        return notice;
    }
}

/*
 * Feeds the base ticker from NoticeManager. Each item is taken with pollNotice, shown as text at
 * 12.67 dp, and sized to its full width. While started, this view listens to NoticeManager, and a
 * change notification restarts the cycle only when the bar is idle, because a running cycle polls
 * for the next item by itself.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notice2.NoticeEntry;
import app.notice2.NoticeManager;

import app.display.DensityUtils;
import app.display.SpanTextBuilder;

public class SystemAnnouncementView extends BaseAnnouncementView<NoticeEntry> implements NoticeManager.NoticeListener {
    public SystemAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        // Registers after super.start(), so the first poll happens before any change notification;
        // later arrivals come through onChanged.
        super.start();
        NoticeManager.getInstance().addListener(this);
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        super.stop();
        NoticeManager.getInstance().removeListener(this);
    }

    @Override
    public void onTagSelected(int tag) {
        // Ignored
    }

    @NonNull
    @Override
    public TextView createAnnouncementView(@NonNull NoticeEntry announcement) {
        // Passes tag -1 because onTagSelected ignores it here, yet the base class still unboxes a
        // tag.
        TextView announcementView = createTextView(-1);
        SpanTextBuilder
                .with(announcementView)
                .append(announcement.getContent())
                .setFontSize(DensityUtils.dp2px(12.67F))
                .create();
        adjustTextWidth(announcementView);
        return announcementView;
    }

    @Nullable
    @Override
    public NoticeEntry getAnnouncement() {
        return NoticeManager.getInstance().pollNotice();
    }

    @Override
    public void onChanged() {
        if (state == STATE_IDLE) {
            showNextAnnouncement();
        }
    }
}

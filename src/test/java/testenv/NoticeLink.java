package testenv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.datacenter.db.entity.TNotify;
import com.evdarex.sliao.ui.message.MessageNoticeActivity;
import com.lsx.siyu.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SystemNoticeManager;

/** A system notice whose text holds a link, stored as the app stores one, shown on the notices screen and its link tapped. */
public final class NoticeLink {
    /** Returns the screen the link starts. */
    public static Intent open(String link, String words) throws Exception {
        TNotify notice = new TNotify();
        notice.setType(1001000);
        notice.setTime(1000L);
        notice.setData(new JSONObject().fluentPut("content", "<a href='" + link + "'>" + words + "</a>").toJSONString());
        Await.result(SystemNoticeManager.getInstance().insertNotice(notice));
        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_notice);
        Await.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        ShadowLooper.idleMainLooper();
        TextView content = list.getChildAt(0).findViewById(R.id.tv_msg_notice_content);
        Tap.shown(content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Await.until(() -> shadowOf(notices).peekNextStartedActivity() != null);
        return shadowOf(notices).getNextStartedActivity();
    }
}

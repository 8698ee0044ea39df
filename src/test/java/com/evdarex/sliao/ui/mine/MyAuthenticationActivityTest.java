package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.datacenter.db.entity.TNotify;
import com.evdarex.sliao.ui.message.MessageNoticeActivity;
import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cache2.SystemNoticeManager;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** The verification centre, opened from a system notice's link as a real person: each tick shows only once its state says so. */
@RunWith(RobolectricTestRunner.class)
public class MyAuthenticationActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("authentication");

    @Test
    public void theNameTickStaysHiddenUntilItsStateAnswers() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000391");
        RoomsBackend.setRealPerson(env.backend, RoomsBackend.userId(env.backend, token));
        RoomsBackend.signIn(token);
        CountDownLatch answer = new CountDownLatch(1);
        env.backend.api.route("/api/user/certify/state", call -> { // the real-name state answers when the test lets it: pending
            try {
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new JSONObject().fluentPut("state", 0);
        });
        TNotify notice = new TNotify();
        notice.setType(1001000);
        notice.setTime(1000L);
        notice.setData(new JSONObject().fluentPut("content", "<a href='link://n?action=app-page&page=7'>Verification</a>").toJSONString());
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
        MyAuthenticationActivity screen = Robolectric.buildActivity(MyAuthenticationActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();

        Await.until(() -> screen.realAuthOkImage.getVisibility() == View.VISIBLE); // the real-person tick, from the profile
        assertEquals(View.GONE, screen.authImage.getVisibility());
        answer.countDown();
        Await.until(() -> screen.authImage.getVisibility() == View.VISIBLE);
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The match records: a user paired by the matching routes finds the other side listed by name, its row whole, and opens their page from it. */
@RunWith(RobolectricTestRunner.class)
public class MatchRecordActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aMatchIsListedWithTheOtherSide() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000233");
        String other = RoomsBackend.login(env.backend, "13800000234");
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open(String.valueOf(RoomsBackend.userId(env.backend, token))); // as the session's start opens it
        RoomsBackend.post(env.backend, "/api/chat/match/start", other, "type=1");
        RoomsBackend.post(env.backend, "/api/chat/match/start", token, "type=1");
        Await.untilDelayed(() -> !logs(token).isEmpty());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMatchRecord(from, 1);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        MatchRecordActivity screen = Robolectric.buildActivity(MatchRecordActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.recordAdapter.getData().size() == 1 && screen.recordList.getChildCount() == 1);

        // the row: the avatar beside its texts, each of which reads, the charm mark a line high; a tap opens the other side's page
        View row = screen.recordList.getChildAt(0), avatar = Tap.shown(row.findViewById(R.id.iv_avatar));
        TextView name = Tap.readable(row.findViewById(R.id.tv_match_record_name));
        Tap.readable(row.findViewById(R.id.tv_match_record_time));
        Tap.readable(row.findViewById(R.id.tv_match_record_content));
        assertEquals("u" + RoomsBackend.userId(env.backend, other), name.getText().toString());
        int[] a = new int[2], n = new int[2];
        avatar.getLocationInWindow(a);
        name.getLocationInWindow(n);
        assertTrue(a[0] + avatar.getWidth() <= n[0] && Tap.shown(row.findViewById(R.id.iv_user_charm)).getHeight() <= name.getHeight());
        Tap.on(row);
        assertEquals(RoomsBackend.userId(env.backend, other), shadowOf(screen).getNextStartedActivity().getLongExtra(com.evdarex.sliao.ui.user.UserHomeActivity.EXTRA_USER_ID, 0));
    }

    private com.alibaba.fastjson.JSONArray logs(String token) {
        try {
            return RoomsBackend.post(env.backend, "/api/lantaren/match/logs", token, "").getJSONObject("data").getJSONArray("logs");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

/** The match records: a user paired by the matching routes finds the other side listed by name. */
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
        Await.until(() -> !logs(token).isEmpty());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMatchRecord(from, 1);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        MatchRecordActivity screen = Robolectric.buildActivity(MatchRecordActivity.class, intent).setup().get();
        Await.until(() -> screen.recordAdapter.getData().size() == 1);

        BaseViewHolder holder = screen.recordAdapter.onCreateViewHolder(screen.recordList, screen.recordAdapter.getItemViewType(0));
        screen.recordAdapter.onBindViewHolder(holder, 0);
        assertEquals("u" + RoomsBackend.userId(env.backend, other), ((TextView) holder.getView(R.id.tv_match_record_name)).getText().toString());
    }

    private com.alibaba.fastjson.JSONArray logs(String token) {
        try {
            return RoomsBackend.post(env.backend, "/api/lantaren/match/logs", token, "").getJSONObject("data").getJSONArray("logs");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.evdarex.sliao.ui.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.mine.MatchRecordActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.greet.ui.HomeHeader;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import app.peltelor.repository.MatchCallManager;
import app.usertask.UserSignHelper;
import io.agora.rtc2.RtcEngine;
import server.CallsBackend;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;
import ui.OnRefreshLoadMoreListener;

/** The match screens, opened where the program opens them: a video match pairs this user with one waiting and opens the call room (a man matched with a woman who waited pays), whose count runs and is charged to the one who waited by the minute until its coins run out, its match record then showing the call's length and cost (the other side's, nothing spent); a voice match cancelled closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class CallMatchActivityTest {
    private LocalBackend backend;
    private final MqttManager selfPushes = new MqttManager();
    private long selfId;
    private String token;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());

        token = RoomsBackend.login(backend, "13800000072");
        selfId = RoomsBackend.startSession(backend, token, selfPushes);
        RoomsBackend.startModules(backend);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        selfPushes.disconnect();
        backend.stop();
    }

    @Test
    public void aVideoMatchPairsWithAUserWaitingAndOpensTheCallRoom() throws Exception {
        String other = RoomsBackend.login(backend, "13800000071");
        long otherId = RoomsBackend.userId(backend, other);
        // a woman waits first; this man matches with her
        RoomsBackend.setGender(backend, otherId, 0);
        RoomsBackend.setGender(backend, selfId, 1);
        RoomsBackend.setCoins(backend, selfId, 20);
        RoomsBackend.setCoins(backend, otherId, 20);
        Await.result(app.peltelor.repository.UserListBuilder.initInstance().getHallConfigOrFetch()); // as signed in
        RoomsBackend.post(backend, "/api/chat/match/start", other, "type=2");
        VideoMatchActivity screen = open(VideoMatchActivity.class, 2);

        Tap.on(screen.findViewById(R.id.btn_match));
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(0, room.getIntExtra(CallVideoRoomActivity.ARG_FROM_TYPE, -1));
        assertEquals(otherId, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getUserId());
        // the call's first minute is the man's to pay, not hers
        Robolectric.buildActivity(CallVideoRoomActivity.class, room).setup();
        Await.until(() -> RtcEngine.joinedChannel() != null); // the room joins its channel asynchronously
        assertTrue(RtcEngine.remoteUserJoined((int) otherId));
        Await.until(() -> RoomsBackend.coins(backend, selfId) == 10);
        assertEquals(20, RoomsBackend.coins(backend, otherId));
    }

    @Test
    public void aVideoMatchCountsAndChargesTheOneWhoWaitedByTheMinuteUntilItsCoinsRunOut() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 20);
        // the hall config, which the app loads once signed in
        Await.result(app.peltelor.repository.UserListBuilder.initInstance().getHallConfigOrFetch());
        VideoMatchActivity screen = open(VideoMatchActivity.class, 2);
        Tap.on(screen.findViewById(R.id.btn_match));
        Await.until(() -> MatchCallManager.getInstance().getPendingCall() != null);
        // another user matches with this one, who waited first and so pays
        String other = RoomsBackend.login(backend, "13800000073");
        long otherId = RoomsBackend.userId(backend, other);
        // the room's clock, which also moves on with each frame drawn while the test waits
        long matched = SystemClock.uptimeMillis();
        RoomsBackend.post(backend, "/api/chat/match/start", other, "type=2");
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        CallVideoRoomActivity<?> room = Robolectric.buildActivity(CallVideoRoomActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.until(() -> RtcEngine.joinedChannel() != null); // the room joins its channel asynchronously
        assertTrue(RtcEngine.remoteUserJoined((int) otherId));

        // the count runs and its first minute is paid
        TextView time = room.findViewById(R.id.tv_link_time);
        // (the count's start, pushed to the app, may come after the charge: wait for the count's first tick too)
        Await.until(() -> time.isShown() && time.length() > 0 && RoomsBackend.coins(backend, selfId) == 10);
        Tap.readable(time);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // at least the minute just run, at most the room's time since the match
        String[] shown = time.getText().toString().split(":");
        long seconds = Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
        assertTrue(time.getText().toString(), seconds >= 60 && seconds <= (SystemClock.uptimeMillis() - matched) / 1000 + 1);
        // a minute on: the next minute is paid, and the rest won't pay another (the recharge tip)
        CallsBackend.minutePasses(backend);
        Await.until(() -> room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY) != null);
        assertEquals(0, RoomsBackend.coins(backend, selfId));
        // and a minute later, with no coins, the call ends
        CallsBackend.minutePasses(backend);
        Await.until(room::isFinishing);

        // the mine tab's match record shows the call's two minutes and the 20 coins they cost this man
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", token, "gender=1");
        Activity main = testenv.MineTab.open();
        Tap.on(main.findViewById(R.id.ll_match_record));
        MatchRecordActivity records = Robolectric.buildActivity(MatchRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        Await.untilDelayed(() -> records.recordList.findViewHolderForAdapterPosition(0) != null);
        View row = records.recordList.findViewHolderForAdapterPosition(0).itemView;
        String length = Tap.readable(row.findViewById(R.id.tv_match_record_time)).getText().toString();
        assertTrue(length, length.matches(".* · 02:0\\d"));
        assertEquals("Spent 20 coins", Tap.readable(row.findViewById(R.id.tv_match_record_content)).getText().toString());
        // the other side's record, which paid nothing, spent nothing
        assertEquals(0, RoomsBackend.post(backend, "/api/lantaren/match/logs", other, "").getJSONObject("data").getJSONArray("logs").getJSONObject(0).getLongValue("num"));
    }

    @Test
    public void aVoiceMatchCancelledWhileWaitingClosesItsScreen() throws Exception {
        VoiceMatchActivity screen = open(VoiceMatchActivity.class, 1);

        Tap.on(screen.findViewById(R.id.btn_match));
        Await.until(() -> MatchCallManager.getInstance().getPendingCall() != null);
        Tap.on(screen.findViewById(R.id.btn_cancel_match));
        // The screen asks first while it waits for a match.
        CommonWhiteDialog ask = Shown.dialog(CommonWhiteDialog.class);
        assertEquals(screen.getString(R.string.app_match_exit_dialog_content), ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        Tap.on(ask.findViewById(R.id.btn_confirm));
        Await.until(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertNull(MatchCallManager.getInstance().getPendingCall());
    }

    @Test
    public void aMatchThatCannotStartHidesItsLoading() throws Exception {
        java.util.List<String> loading = Shown.loading();
        VoiceMatchActivity screen = open(VoiceMatchActivity.class, 1);
        NetworkManager.getInstance().setBaseUrl("http://127.0.0.1:9/"); // the network is gone

        Tap.on(screen.findViewById(R.id.btn_match));
        Await.until(() -> loading.contains("hide"));

        assertEquals(java.util.List.of("show", "hide"), loading);
    }

    /** Opens the video match from the home header's tile, the voice match from the user task that asks for one (28). */
    private <T extends CallMatchActivity> T open(Class<T> type, int matchType) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (matchType == 2) {
            View root = LayoutInflater.from(home).inflate(R.layout.app_fragment_greet_home, null);
            new HomeHeader(root.findViewById(R.id.ll_home_header));
            home.setContentView(root);
            testenv.Tap.on(root.findViewById(R.id.tv_home_video_match));
        } else {
            UserSignHelper.getInstance().handleTaskAction(home, 28);
        }
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

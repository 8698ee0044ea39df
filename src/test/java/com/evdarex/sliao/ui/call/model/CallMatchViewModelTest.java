package com.evdarex.sliao.ui.call.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.beans.VideoCallState;
import app.event.ConfigResultB;
import app.bootstrap2.AppInitializer;
import app.im.AgoraRtcManager;
import app.peltelor.repository.CallController;
import io.agora.rtc2.RtcEngine;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import app.peltelor.repository.MatchCallManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** Video and voice matching through the match screen's view model, the app's HTTP and MQTT layers and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallMatchViewModelTest {
    private LocalBackend backend;
    private final MqttManager mqtt = new MqttManager();
    private final List<PelteLorCallSuccessNotify> calls = new ArrayList<>();
    private final List<VideoCallState> ended = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        MatchCallManager.getInstance().getBus().register(this);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        AppInitializer.getInstance().config = null;
        RtcEngine.destroy();
        MatchCallManager.getInstance().getBus().unregister(this);
        mqtt.disconnect();
        backend.stop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCall(PelteLorCallSuccessNotify notify) {
        calls.add(notify);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEnded(ConfigResultB result) {
        ended.add(result.getData());
    }

    @Test
    public void twoUsersWaitingForAVideoCallArePairedIntoACallRoomUntilOneHangsUp() throws Exception {
        String other = RoomsBackend.login(backend, "13800000031");
        String self = RoomsBackend.login(backend, "13800000032");
        long otherId = RoomsBackend.userId(backend, other);
        RoomsBackend.post(backend, "/api/chat/match/start", other, "type=2");
        AgoraRtcManager rtc = new AgoraRtcManager();
        rtc.initAppId("app-id");
        AppInitializer.getInstance().config = rtc;
        RoomsBackend.startSession(backend, self, mqtt);
        RoomsBackend.startModules(backend);

        CallMatchViewModel match = new CallMatchViewModel(2);
        List<Boolean> matched = new ArrayList<>();
        match.getMatched().observeForever(matched::add);
        match.observeMatchReady().subscribe(ok -> { }, Throwable::printStackTrace);
        Await.until(() -> !calls.isEmpty());
        match.onDestroy();

        assertEquals(1, calls.size());
        PelteLorCallSuccessNotify.PelteLorCallSuccessData call = calls.get(0).getData();
        assertEquals(otherId, call.getUser().getUserId());
        assertEquals("the one who waited first pays", Long.valueOf(otherId), call.getUserId());
        assertTrue(call.getVideo().getChannel().startsWith("call-"));
        // waiting -> matched (the server gave a match id) -> back to waiting once the call took over
        assertEquals(List.of(false, true, false), matched);
        assertNull(MatchCallManager.getInstance().getPendingCall());

        // the video call room is joined on the channel the server named, and the other side joins it
        Await.until(() -> CallController.getInstance().getState() == 2);
        assertEquals(call.getCallId(), CallController.getInstance().getSession().getCallId());
        Await.until(() -> RtcEngine.joinedChannel() != null); // the room joins its channel asynchronously
        assertTrue(RtcEngine.remoteUserJoined((int) otherId));
        Await.until(() -> CallController.getInstance().getSession().isEnabled());
        assertTrue(CallController.getInstance().getSession().isEnabled());

        // hanging up leaves the channel and tells the server, which answers
        CallController.getInstance().getEventBus().register(this);
        CallController.getInstance().leaveRoom().subscribe(ok -> { }, Throwable::printStackTrace);
        Await.until(() -> !ended.isEmpty());
        CallController.getInstance().getEventBus().unregister(this);
        assertEquals(0, CallController.getInstance().getState());
        assertEquals(call.getCallId(), ended.get(0).getCallId());
    }

    @Test
    public void cancellingEndsAWaitingVoiceMatch() throws Exception {
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000033"), mqtt);
        RoomsBackend.startModules(backend);
        CallMatchViewModel match = new CallMatchViewModel(1);
        List<Boolean> matched = new ArrayList<>();
        match.getMatched().observeForever(matched::add);

        match.observeMatchReady().subscribe(ok -> { }, Throwable::printStackTrace);
        Await.until(() -> MatchCallManager.getInstance().getPendingCall() != null && matched.size() == 2);
        match.observeMatchResult().subscribe(ok -> { }, Throwable::printStackTrace);
        Await.until(() -> matched.size() == 3);
        match.onDestroy();

        assertEquals(List.of(false, true, false), matched);
        assertNull(MatchCallManager.getInstance().getPendingCall());
    }
}

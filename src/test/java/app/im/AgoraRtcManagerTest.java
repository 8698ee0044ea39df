package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bootstrap2.SessionController;
import app.cache2.SessionState;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import io.agora.rtc2.RtcEngine;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

@RunWith(RobolectricTestRunner.class)
public class AgoraRtcManagerTest {

    private LocalBackend backend;
    private final MqttManager mqtt = new MqttManager();

    @After
    public void signOut() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        mqtt.disconnect();
        backend.stop();
    }

    @Test
    public void theOtherSideJoiningTheVideoRoomAndItsFirstFrameReachTheSessionListeners() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000095"), mqtt);
        RoomsBackend.startModules(backend);

        AgoraRtcManager rtc = new AgoraRtcManager();
        rtc.initAppId("app-id");
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        rtc.addSessionListener(new Heard(heard));
        List<Boolean> joined = new ArrayList<>();
        rtc.joinRoom("token", "call-7").subscribe(joined::add, Throwable::printStackTrace);
        Await.until(() -> !joined.isEmpty());
        assertEquals(Collections.singletonList(true), joined);

        // uids 1..10000 are not call peers: the engine's reports about them are dropped
        assertTrue(RtcEngine.remoteUserJoined(42));
        assertTrue(RtcEngine.remoteUserJoined(20002));
        Await.until(() -> heard.size() >= 2);
        assertEquals(List.of("joined 20002", "first frame 20002"), heard);
    }

    @Test
    public void aJoinWhileInAChannelLeavesItAndJoinsTheNewOne() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000096"), mqtt);
        RoomsBackend.startModules(backend);

        AgoraRtcManager rtc = new AgoraRtcManager();
        rtc.initAppId("app-id");
        List<Boolean> joined = Collections.synchronizedList(new ArrayList<>());
        rtc.joinRoom("token", "call-8").subscribe(joined::add, Throwable::printStackTrace);
        Await.until(() -> joined.size() == 1);
        rtc.joinRoom("token", "call-9").subscribe(joined::add, Throwable::printStackTrace);
        Await.until(() -> joined.size() == 2);
        assertEquals(List.of(true, true), joined);
    }

    private static final class Heard implements SessionController.SessionListener {
        private final List<String> heard;

        Heard(List<String> heard) { this.heard = heard; }

        public void onConnected() { }
        public void onDisconnected() { }
        public void onError(int uid, int elapsed) { heard.add("joined " + uid); }
        public void onIdsChanged(List<Long> ids) { }
        public void onProgress(int uid, int elapsed) { heard.add("first frame " + uid); }
        public void onRangeChanged(int min, int max) { }
        public void onReady() { }
        public void onStatusChanged(int status) { }
    }
}

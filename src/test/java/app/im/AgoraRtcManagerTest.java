package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.assets.ResourceManager;
import app.bootstrap2.SessionController;
import app.cache2.SessionState;
import io.agora.rtc2.RtcEngine;
import locator.ServiceLocator;
import reactive.Promise;
import testenv.Await;

@RunWith(RobolectricTestRunner.class)
public class AgoraRtcManagerTest {

    @After
    public void signOut() {
        SessionState.getInstance().user = null;
        RtcEngine.destroy();
    }

    @Test
    public void theOtherSideJoiningTheVideoRoomAndItsFirstFrameReachTheSessionListeners() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        TUser self = new TUser();
        self.setUserId(20001L);
        SessionState.getInstance().user = self;
        ServiceLocator.register(ResourceManager.class, new ModelsInstalled());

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

    private static final class ModelsInstalled implements ResourceManager {
        public boolean isInstalled() { return true; }
        public boolean isSupported() { return true; }
        public Promise<Boolean> prepareAssetsAsync() { return Promise.just(true); }
        public Promise<Boolean> loadModelsAsync() { return Promise.just(true); }
        public String getResourceDir() { return RuntimeEnvironment.getApplication().getFilesDir().getPath(); }
        public String resolvePath(String relativePath) { return relativePath; }
        public boolean isReady() { return true; }
        public void download(String zipUrl, ProgressListener listener, ResultCallback<String> callback) { }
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

package app.common.util;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bootstrap2.AppInitializer;
import app.cache2.SessionState;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import io.agora.rtc2.RtcEngine;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The room's music: a playing track pauses the engine's audio mix when paused, and stopping it stops the mix. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private LocalBackend backend;
    private final MqttManager mqtt = new MqttManager();

    @After
    public void signOut() {
        MusicPlayer.getInstance().release();
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        mqtt.disconnect();
        backend.stop();
    }

    @Test
    public void pausingAPlayingTrackPausesTheMixAndStoppingStopsIt() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000097"), mqtt);
        RoomsBackend.startModules(backend);
        List<Boolean> joined = Collections.synchronizedList(new ArrayList<>());
        AppInitializer.getInstance().getConfig().joinChannel("token", "room-5").subscribe(joined::add, Throwable::printStackTrace);
        Await.until(() -> !joined.isEmpty());

        MusicPlayer player = MusicPlayer.getInstance();
        player.attach();
        player.startPlayback();
        Await.until(() -> player.playState == MusicPlayer.PLAY_STATE_PLAYING);

        player.pause();
        Await.until(() -> player.playState == MusicPlayer.PLAY_STATE_PAUSED);
        assertEquals(711, RtcEngine.audioMixingState());

        player.stop();
        Await.until(() -> player.playState == MusicPlayer.PLAY_STATE_STOPPED);
        assertEquals(713, RtcEngine.audioMixingState());
    }
}

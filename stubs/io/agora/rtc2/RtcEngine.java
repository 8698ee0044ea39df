// Stand-in for the Agora RTC engine (native, not served; no audio or video device here). It keeps the
// channel and audio mixing state the app drives and reports joins, leaves and mixing changes to the event handler as the
// engine would.
package io.agora.rtc2;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc2.internal.AudioRecordingConfiguration;
import io.agora.rtc2.video.VideoCanvas;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {

    private static RtcEngine instance;
    // The engine reports on a thread of its own, after the call that caused the event has returned.
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtc-events");
        thread.setDaemon(true);
        return thread;
    });

    private final RtcEngineConfig config;
    private final AudioEffectManager audioEffectManager = new AudioEffectManager();
    private String channel;
    // the channel once the engine has reported its join
    private String joined;
    // how long a join takes to go through (a test plays a slow network; none by default)
    private static long joinMillis;
    private String callId;
    private boolean videoEnabled;
    // the audio mixing state last reported (710 playing, 711 paused, 713 stopped), 0 before any mixing
    private int mixingState;

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(config);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
        joinMillis = 0;
    }

    // A test plays a slow network: each join goes through this long after it is asked for (until destroy).
    public static synchronized void slowJoins(long millis) {
        joinMillis = millis;
    }

    public static View CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        callId = UUID.randomUUID().toString();
        IRtcEngineEventHandler handler = config.mEventHandler;
        long delay = joinMillis;
        EVENTS.execute(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (RtcEngine.class) {
                if (channelName.equals(channel)) joined = channelName;
            }
            if (handler != null) handler.onJoinChannelSuccess(channelName, uid, 0);
        });
        return 0;
    }

    public int leaveChannel() {
        IRtcEngineEventHandler handler = config.mEventHandler;
        if (channel != null && handler != null) {
            EVENTS.execute(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        synchronized (RtcEngine.class) {
            channel = null;
            joined = null;
        }
        return 0;
    }

    // The other side of the channel (there is no second device here): a test or the server stand-in has a
    // remote user join. The engine reports the join and, in a video channel, the remote video decoding
    // (state 2: its first frame) to the event handler, as a real one does. False when no channel is joined.
    public static synchronized boolean remoteUserJoined(int uid) {
        if (instance == null || instance.channel == null || instance.config.mEventHandler == null) {
            return false;
        }
        IRtcEngineEventHandler handler = instance.config.mEventHandler;
        boolean video = instance.videoEnabled;
        EVENTS.execute(() -> {
            handler.onUserJoined(uid, 0);
            if (video) {
                handler.onRemoteVideoStateChanged(uid, 2, 0, 0);
            }
        });
        return true;
    }

    // The channel this process's engine has joined (its join reported), or null: what the RTC service tells the app's
    // server (the server stand-in starts a call's count once its channel is joined).
    public static synchronized String joinedChannel() {
        return instance == null ? null : instance.joined;
    }

    public String getCallId() {
        return callId;
    }

    public int enableExtension(String provider, String extension, boolean enable) { return 0; }

    public boolean pushExternalVideoFrame(io.agora.base.VideoFrame frame) { return frame != null; }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, Constants.ExternalVideoSourceType type) { return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int setParameters(String parameters) { return 0; }

    public int setChannelProfile(int profile) { return 0; }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int setClientRole(int role) { return 0; }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    public int adjustPlaybackSignalVolume(int volume) { return 0; }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) { return 0; }

    public int muteLocalAudioStream(boolean muted) { return 0; }

    public int setEnableSpeakerphone(boolean enabled) { return 0; }

    public int startAudioRecording(AudioRecordingConfiguration config) { return 0; }

    public int stopAudioRecording() { return 0; }

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        reportMixing(710, 720); // playing, started by the user
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingState == 710) reportMixing(711, 725); // paused by the user
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingState == 710 || mixingState == 711) reportMixing(713, 724); // stopped by the user
        return 0;
    }

    // The mixing state changes and the engine reports it to the event handler, as a real one does.
    private void reportMixing(int state, int reason) {
        synchronized (RtcEngine.class) {
            mixingState = state;
        }
        IRtcEngineEventHandler handler = config.mEventHandler;
        if (handler != null) EVENTS.execute(() -> handler.onAudioMixingStateChanged(state, reason));
    }

    // The audio mixing state of this process's engine (710 playing, 711 paused, 713 stopped), or 0 when it has mixed nothing.
    public static synchronized int audioMixingState() {
        return instance == null ? 0 : instance.mixingState;
    }

    public int adjustAudioMixingVolume(int volume) { return 0; }

    public AudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public static class AudioEffectManager {
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                              boolean publish, int startPos) {
            return 0;
        }
    }
}

/*
 * Drives an Agora RtcEngine for audio and video rooms and reports engine events back through the
 * SessionController base class's send… methods. Most public calls either return a Single whose
 * work is pushed onto callQueue, or enqueue fire-and-forget tasks. Each task gets a runnable that
 * it runs when done; after async work it runs it through doFinally. The engine is created lazily:
 * prepareEngine loads resources and rebuilds the engine when the profile changes or engineDirty is
 * set. Join and leave Singles finish only when the engine's onJoinChannelSuccess or onLeaveChannel
 * callback fires the stored emitter. Those callbacks run on the UI thread and own engineReady,
 * inRoom and the views held in VideoViews.
 */
package app.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.util.SPUtil;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IAudioFrameObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.audio.AudioParams;
import io.agora.rtc2.internal.AudioRecordingConfiguration;
import io.agora.rtc2.video.VideoCanvas;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import preprocess.VideoEventListener;
import preprocess.VideoPreprocessor;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.AppUtils;
import neg0.TaskQueue;

import app.bootstrap2.SessionController;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import schedulers.SchedulerProvider;

import app.assets.ResourceManager;
import app.download.error.DownloadException;
import app.peltelor.repository.UserRepository;

public class AgoraRtcManager extends SessionController implements IAudioFrameObserver {

    public static final String TAG = "GL9HgCYD";

    //当前引擎创建时使用的频道场景，-1 表示还没有创建引擎
    public int channelProfile = -1;

    /**
     * Set once by initAppId and read by createEngine when it builds the engine config, so it must
     * be set before the first prepareEngine.
     */
    public String appId;
    public VideoViews videoViews;
    public RtcEngine rtcEngine;
    /**
     * True from onJoinChannelSuccess until onLeaveChannel, so it marks a joined channel rather
     * than merely an existing engine. Most queued operations skip their engine call while it is
     * false.
     */
    public boolean engineReady;
    public boolean autoResume = true;
    /**
     * Set by joinVideoChannel before joining and cleared in onLeaveChannel. onUserJoined only sets
     * up remote video while it is true, so audio-only joins leave the views alone.
     */
    public boolean inRoom;
    /**
     * Path of the running audio recording, or null when none. Its non-null value is what
     * isRecording reports, and onLeaveChannel clears it.
     */
    public String recordingPath;

    //加入/离开频道的结果 在Agora的回调里返回出去
    public SingleEmitter<Boolean> joinCallback;
    /**
     * Each emitter holds a single pending request. It is stored only after the engine accepted the
     * call, and the matching engine callback takes and nulls it before calling onSuccess, so a
     * request started inside that onSuccess keeps its own emitter.
     */
    public SingleEmitter<Boolean> leaveCallback;

    /**
     * Serialises work on the engine and views. Every task receives a runnable and holds the queue
     * until it runs it, either directly at the end or through doFinally after async work.
     */
    public final TaskQueue callQueue = new TaskQueue();

    /**
     * Next sound id to hand out. It starts at 1 because playEffectInternal uses 0 to mean the file
     * has no id yet.
     */
    public int nextEffectId = 1;
    /**
     * Maps sound id to effect file path. Nothing in this class removes entries, so each distinct
     * path keeps its id for the life of this instance.
     */
    public final Map<Integer, String> effectIds = new HashMap<>();
    /**
     * Last volume accepted by setMixingVolumeInternal, 100 by default. It is reapplied whenever
     * the engine reports mixing state 710, so a volume set before a track starts still takes
     * effect.
     */
    public int mixingVolume = 100;
    /**
     * startPreview adds this to the preprocessor only when the signed-in user's gender is 0. Face
     * detection then maps to sendConnected, and losing the face maps to sendDisconnected.
     */
    public final VideoEventListener previewListener = new VideoEventListener() {
        @Override
        public void onFaceDetected(VideoPreprocessor preprocessor) {
            AgoraRtcManager.this.sendConnected();
        }

        @Override
        public void onFaceLost(VideoPreprocessor preprocessor) {
            AgoraRtcManager.this.sendDisconnected();
        }
    };

    /**
     * Read once when the instance is created, from the settings key with 3 as the fallback.
     * createEngine turns it into the echo, noise and gain switches.
     */
    public int soundCardType = SPUtil.getSettings().getInt("app_sound_card_type", 3);

    //声卡类型 下次创建引擎时生效
    @Override
    public void setMode(int mode) {
        soundCardType = mode;
        // Forces the next prepareEngine to destroy and rebuild the engine even when the profile is
        // unchanged, because the sound card parameters are only applied in createEngine.
        engineDirty = true;
    }

    /**
     * Copies the remaining bytes out of the engine buffer, which leaves its position at the limit.
     * Hands them to interceptPacket together with the sample format, and returns interceptPacket's
     * answer to the engine as this method's result.
     */
    @Override
    public boolean onRecordAudioFrame(String channelId, int type, int samplesPerCall, int bytesPerSample,
                                      int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsyncType) {

        byte[] data = new byte[buffer.remaining()];
        buffer.get(data, 0, data.length);
        boolean result = interceptPacket(data, bytesPerSample, channels, samplesPerSec);
        return result;
    }

    /**
     * This and the other frame hooks below return true without reading the buffer.
     */
    @Override
    public boolean onPlaybackAudioFrame(String channelId, int type, int samplesPerCall,
                                        int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsyncType) {
        return true;
    }

    @Override
    public boolean onMixedAudioFrame(String channelId, int type, int samplesPerCall, int bytesPerSample, int channels, int samplesPerSec,
                                     ByteBuffer buffer, long renderTimeMs, int avsyncType) {
        return true;
    }

    @Override
    public boolean onEarMonitoringAudioFrame(int type, int samplesPerCall, int bytesPerSample,
                                             int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsyncType) {
        return true;
    }

    @Override
    public boolean onPlaybackAudioFrameBeforeMixing(String channelId, int userId, int type, int samplesPerCall, int bytesPerSample,
                                                    int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs,
                                                    int avsyncType, int rtpTimestamp) {
        return true;
    }

    @Override
    public int getObservedAudioFramePosition() {
        // Only the recording position is observed; the getters below return null, so no audio
        // params are set.
        return Constants.POSITION_RECORD;
    }

    @Override
    public AudioParams getRecordAudioParams() {
        return null;
    }

    @Override
    public AudioParams getPlaybackAudioParams() {
        return null;
    }

    @Override
    public AudioParams getMixedAudioParams() {
        return null;
    }

    @Override
    public AudioParams getEarMonitoringAudioParams() {
        return null;
    }


    /**
     * Accepts the app id only once; a second call throws Error instead of replacing it. Returns
     * true whenever it does not throw.
     */
    public boolean initAppId(String appId) {
        if (this.appId != null)
            throw new Error("VoiceSDKAgora already inited");
        this.appId = appId;
        return true;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public VideoViews getRenderViews(){
        return videoViews;
    }

    //频道场景没变 且引擎不需要重建时 直接返回成功
    public final Single<Boolean> prepareEngine(int channelProfile) {
        if (this.channelProfile == channelProfile && !engineDirty)
            return Single.just(Boolean.TRUE);

        if (rtcEngine != null)
            RtcEngine.destroy();

        // The old engine is destroyed before resource loading starts, and the field is only
        // reassigned when createEngine runs. Example: the first call with 0 finds profile -1 and
        // builds; later calls with 0 return at once until setMode sets engineDirty.
        return getVideoModule().observeOn(SchedulerProvider.get()).map(it -> createEngine(channelProfile, it));
    }

    /**
     * Loads the models through ResourceManager. joinChannelAsync separately refuses to start while
     * ResourceManager is not ready.
     */
    public final Single<Boolean> getVideoModule(){
        return ServiceLocator.get(ResourceManager.class).loadModelsAsync();
    }

    //-----------------加入房间的接口----------------------
    @Override
    @SuppressLint("CheckResult")
    public Single<Boolean> joinRoom(String token, String channelName) {
        // Completes with the value emitted by onJoinChannelSuccess, or with the error from the
        // leave-and-join chain. The work waits its turn on callQueue.
        return Single.<Boolean>create(callback -> joinVideoRoomAsync(token, channelName, callback))
                .subscribeOn(SchedulerProvider.get());
    }

    @Override
    @SuppressLint("CheckResult")
    public Single<Boolean> joinChannel(String token, String channelName) {
        // Same flow as joinRoom, but through the audio path, which disables video before joining.
        return Single.<Boolean>create(callback -> joinAudioRoomAsync(token, channelName, callback))
                .subscribeOn(SchedulerProvider.get());
    }

    @Override
    @SuppressLint("CheckResult")
    public Single<Boolean> requestCameraSwitch() {
        // Leaves the current channel through the queue. Succeeds at once with true when no channel
        // is joined.
        return Single.<Boolean>create(this::leaveRoomAsync)
                .subscribeOn(SchedulerProvider.get());
    }

    public boolean isRecording(){
        return recordingPath != null;
    }

    @Override
    public void subscribeStream(String filePath){
        // Starts recording only while in a channel and only when no recording is running. A second
        // call with another path during a recording is ignored, not redirected.
        if (engineReady) {
            if (!isRecording()) {
                // Makes sure the target directory exists before the engine opens the file.
                com.blankj.utilcode.util.FileUtils.createOrExistsDir(FileUtils.getDir(filePath));
                AudioRecordingConfiguration recordingConfig = new AudioRecordingConfiguration();
                recordingConfig.filePath = filePath;
                int result = rtcEngine.startAudioRecording(recordingConfig);
                if (result != 0) {
                    Log.w(TAG, "call startAudioRecording failed: " + result);
                } else {
                    // The path is kept only after the engine accepted the start, so isRecording
                    // does not report a recording that failed to begin.
                    this.recordingPath = filePath;
                }
            }
        }
    }

    @Override
    public void resumeSession() {
        // recordingPath is cleared even if the engine reports a failure, so a later subscribeStream
        // is not blocked.
        if (isRecording()) {
            int result = rtcEngine.stopAudioRecording();
            if (result != 0) {
                Log.w(TAG, "call stopAudioRecording failed: " + result);
            }
            recordingPath = null;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void attachViews(final Activity activity, final ViewGroup localContainer,
                            final ViewGroup remoteContainer,
                            final ViewOutlineProvider providerWithCorners) {
        // Queued so the view setup cannot interleave with joins or leaves. The private overload
        // releases the queue when its engine preparation finishes or fails.
        callQueue.enqueue(runnable -> attachViews(activity, localContainer, remoteContainer, providerWithCorners, runnable));
    }

    private void attachViews(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer,
                             ViewOutlineProvider providerWithCorners, Runnable runnable) {
        // Keeps an existing VideoViews, so a remote uid already recorded by onUserJoined carries
        // over into setupLocalVideo.
        if (videoViews == null) {
            videoViews = new VideoViews();
        }
        // Profile 0 is the one the join paths also request, so a later join reuses this engine
        // unless engineDirty is set. Errors go to the ErrorConsumer, and the queue is released
        // either way.
        prepareEngine(0).observeOn(SchedulerProvider.get())
                .doFinally(runnable::run)
                .subscribe(it -> setupLocalVideo(activity, localContainer, remoteContainer, providerWithCorners, it),
                        ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void setupLocalVideo(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer,
                                 ViewOutlineProvider providerWithCorners, Boolean ready) throws Exception {
        // Relies on the engine built by prepareEngine; the Boolean argument is not consulted.
        rtcEngine.enableVideo();
        videoViews.activity = activity;
        videoViews.localContainer = localContainer;
        videoViews.remoteContainer = remoteContainer;
        videoViews.outlineProvider = providerWithCorners;
        //本地预览用的 TextureView
        TextureView textureA = new TextureView(activity);
        textureA.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureA.setOutlineProvider(providerWithCorners);

        // No remote user has been recorded yet. The preview fills the remote container unclipped,
        // and onUserJoined later moves it to the local container with swapCanvasGroup. If
        // remoteContainer is null, the preview is not added to any container.
        if (videoViews.localUid == null) { // first local view
            textureA.setClipToOutline(false);
            if (remoteContainer != null) {
                remoteContainer.addView(textureA);
            }
        } else { // following local view
            //对方已经加入 本地画面放进小窗 远端画面放进大窗
            textureA.setClipToOutline(true);
            localContainer.addView(textureA);
            videoViews.remoteCanvas = createRemoteCanvas();
        }

        // The canvas keeps the view so that releaseVideo and swapCanvasGroup can find and move it.
        // The frames shown in it come from CameraVideoManager's local preview.
        VideoCanvas local = new VideoCanvas(textureA, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        CameraVideoManager.getInstance().setLocalPreview(textureA);
        videoViews.localCanvas = local;
    }

    @Override
    public void publishStream(String filePath, boolean loopback, int cycle) {
        // Mixing starts only while in a channel. A failing result code is logged, not surfaced to
        // the caller, and the queue is released either way.
        callQueue.enqueue((r) -> {
            if (engineReady) {
                int result = rtcEngine.startAudioMixing(filePath, loopback, cycle);
                if (result != 0) {
                    Log.w(TAG, "call startAudioMixing failed: " + result);
                }

            }
            r.run();
        });
    }


    @Override
    public void enableCamera() {
        // Turns the speakerphone on while in a channel; outside a channel the task only releases
        // the queue.
        callQueue.enqueue((r) -> {
            if (engineReady) {
                int result = rtcEngine.setEnableSpeakerphone(true);
                if (result != 0) {
                    Log.w(TAG, "call enableSpeaker failed: " + result);
                }
            }
            r.run();
        });
    }

    @Override
    public void disableCamera() {
        // Turns the speakerphone off while in a channel, with the same logging and queue release
        // as enableCamera.
        callQueue.enqueue((r) -> {
            if (engineReady) {
                int result = rtcEngine.setEnableSpeakerphone(false);
                if (result != 0) {
                    Log.w(TAG, "call enableEarpiece failed: " + result);
                }
            }
            r.run();
        });
    }

    @Override
    public void startCapture2() {
        // Switches the camera, then calls resetSkipFrames on the preprocessor.
        callQueue.enqueue((r) -> {
            if (engineReady) {
                CameraVideoManager.getInstance().switchCamera();
                ((VideoPreprocessor)CameraVideoManager.getInstance().getPreprocessor()).resetSkipFrames();
            }
            r.run();
        });
    }

//    ------------------------------------房间的加入离开逻辑-----------------------------------------

    private void joinAudioRoomAsync(String token, String channelName, SingleEmitter callback) throws Exception {
        // Wrapped in the queue so a join cannot start while another queued join, leave or view
        // change is still running.
        callQueue.enqueue(runnable -> leaveChannelOrJoinAudioChannel(token, channelName, callback, runnable));
    }

    private void joinVideoRoomAsync(String token, String channelName, SingleEmitter callback) throws Exception {
        callQueue.enqueue(runnable -> leaveChannelOrJoinVideoChannel(token, channelName, callback, runnable));
    }

    //已经在频道里时 先离开再加入
    private void leaveChannelOrJoinAudioChannel(String token,
                                                String channelName,
                                                SingleEmitter callback,
                                                Runnable runnable) {

        // engineReady means a channel is joined, so that channel is left first. The join starts
        // only after onLeaveChannel completes the leave Single. A failed leave skips the join and
        // reaches callback.onError.
        if (engineReady) {
            // The leave runs directly rather than through callQueue, since this task still holds the queue.
            leaveChannelAsync().flatMap(aBoolean -> joinChannelAudioRoomAsync(token, channelName))
                    .doFinally(runnable::run)
                    .subscribe(callback::onSuccess, callback::onError);
        } else {
            joinChannelAudioRoomAsync(token, channelName)
                    .doFinally(runnable::run)
                    .subscribe(callback::onSuccess, callback::onError);
        }
    }

    private void leaveChannelOrJoinVideoChannel(String token,
                                                String channelName,
                                                SingleEmitter callback,
                                                Runnable runnable) {

        if (engineReady) {
            // Same ordering as the audio variant. joinChannelAsync can also fail early when
            // ResourceManager is not ready, and that error reaches callback.onError too.
            leaveChannelAsync().flatMap(aBoolean -> joinChannelAsync(token, channelName))
                    .doFinally(runnable::run).subscribe(callback::onSuccess, callback::onError);
        } else {
            joinChannelAsync(token, channelName)
                    .doFinally(runnable::run).subscribe(callback::onSuccess, callback::onError);
        }
    }

    private void leaveRoomAsync(SingleEmitter callback) throws Exception {
        callQueue.enqueue(runnable -> leaveRoomIfJoined(callback, runnable));
    }

    private void leaveRoomIfJoined(SingleEmitter callback, Runnable runnable) {
        // The queue is released only after onLeaveChannel has finished the leave Single. Work
        // queued behind a leave therefore already sees engineReady false.
        if (engineReady) {
            leaveChannelAsync()
                    .doFinally(runnable::run)
                    .subscribe(callback::onSuccess, callback::onError);
        } else {
            //没有在频道里 直接算离开成功
            callback.onSuccess(true);
            runnable.run();
        }
    }

    public final Single<Boolean> leaveChannelAsync() {
        // Completes from onLeaveChannel through leaveCallback, not when the engine call returns.
        return Single.<Boolean>create(this::leaveChannel)
                .subscribeOn(SchedulerProvider.get());
    }

    private void leaveChannel(SingleEmitter callback) throws Exception {
        // A non-zero code fails the Single at once. With zero, the emitter is parked until the
        // engine reports the leave.
        int result = rtcEngine.leaveChannel();
        if (result != 0) {
            callback.onError(new Throwable("call leaveChannel failed: " + result));
        } else {
            leaveCallback = callback;
        }
    }

    public final Single<Boolean> joinChannelAsync(String token, String channelName) {
        // Fails fast without touching the engine when resources are not loaded.
        if (!ServiceLocator.get(ResourceManager.class).isReady())
            return Single.error(new Exception("video call not ready"));
        // Makes sure an engine with profile 0 exists, then joins on the scheduler. The Single
        // completes when onJoinChannelSuccess fires the stored emitter.
        return prepareEngine(0)
                .observeOn(SchedulerProvider.get())
                .flatMap(it -> Single.<Boolean>create(callback -> joinVideoChannel(token, channelName, callback))
                        .subscribeOn(SchedulerProvider.get()));
    }

    public final Single<Boolean> joinChannelAudioRoomAsync(String token, String channelName) {
        return prepareEngine(0)
                .observeOn(SchedulerProvider.get())
                .flatMap(it -> Single.<Boolean>create(callback -> joinAudioChannel(token, channelName, callback))
                        .subscribeOn(SchedulerProvider.get()));
    }

    private void joinVideoChannel(String token, String channelName, SingleEmitter callback) throws Exception {
        // Video is enabled and the engine is switched to an external source of video frames before
        // joining.
        rtcEngine.enableVideo();
        rtcEngine.setExternalVideoSource(true, true, Constants.ExternalVideoSourceType.VIDEO_FRAME);
        TUser self = UserRepository.getInstance().getSelfUser();
        if (self == null) {
            callback.onError(new Exception("user not login"));
            return;
        }
        // Set before the join result is known, so onUserJoined can already set up remote video as
        // soon as the join completes.
        inRoom = true;
        // The signed-in user id is narrowed to int to serve as the engine uid. An id above
        // Integer.MAX_VALUE wraps, for example 2147483648 becomes -2147483648.
        int result = rtcEngine.joinChannel(token, channelName, null, (int) self.getUserId());
        if (result != 0) {
            callback.onError(new Exception("call joinMatchRoom failed: " + result));
            return;
        }
        //加入结果在 onJoinChannelSuccess 里回调
        joinCallback = callback;
    }

    private void joinAudioChannel(String token, String channelName, SingleEmitter callback) throws Exception {
        // The audio path disables video first and leaves inRoom unchanged, so a remote joiner does
        // not get video views.
        rtcEngine.disableVideo();
        TUser self = UserRepository.getInstance().getSelfUser();
        if (self == null) {
            callback.onError(new Throwable("user not login"));
        } else {
            int result = rtcEngine.joinChannel(token, channelName, null, (int) self.getUserId());
            if (result != 0) {
                callback.onError(new Throwable("call joinMatchRoom failed: " + result));
            } else {
                joinCallback = callback;
            }
        }
    }


    private Boolean createEngine(int channelProfile, Boolean it) throws Exception {
        // Everything after RtcEngine.create configures the new engine and must be redone on every
        // rebuild, which is why engineDirty forces this path. The Boolean from resource loading is
        // ignored.
        RtcEngineConfig config = new RtcEngineConfig();
        config.addExtension("AgoraFaceUnityExtension");
        config.mContext = Utils.getApp();
        config.mAppId = appId;
        //引擎的回调 都切回主线程处理
        config.mEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onLeaveChannel(RtcStats stats) {
                super.onLeaveChannel(stats);

                // Runs whether or not a leave was requested, so any leave resets the channel flags
                // and forgets the recording path. It also tears down the video views immediately
                // rather than through callQueue.
                ThreadUtils.runOnUiThread(() -> {
                    engineReady = false;
                    inRoom = false;
                    releaseVideo(() -> { });
                    recordingPath = null;
                    if (leaveCallback != null) {
                        SingleEmitter<Boolean> tempCallback = leaveCallback;
                        leaveCallback = null;
                        tempCallback.onSuccess(true);
                    }
                });
            }

            @Override
            public void onError(int err) {
                super.onError(err);
                Log.e(TAG, "IRtcEngineEventHandler onError: " + err);
            }

            @Override
            public void onAudioMixingStateChanged(int state, int reason) {
                super.onAudioMixingStateChanged(state, reason);

                // States map to sendRangeUpdate codes as follows. 710 gives 1 after reapplying
                // mixingVolume, 711 gives 2, 713 gives 3 and 714 gives 0. The last two also pass
                // the engine's reason along, and any other state is only logged.
                ThreadUtils.runOnUiThread(() -> {
                    switch (state) {
                        case 710:
                            //开始播放时 重新应用设置好的混音音量
                            applyMixingVolume(mixingVolume);
                            sendRangeUpdate(1, 0);
                            break;

                        case 711:
                            sendRangeUpdate(2, 0);
                            break;

                        case 713:
                            sendRangeUpdate(3, reason);
                            break;

                        case 714:
                            sendRangeUpdate(0, reason);
                            break;

                        default:
                            Log.e(TAG, "Unknown state: " + state + " | " + reason);
                            break;
                    }
                });
            }


            @Override
            public void onConnectionStateChanged(final int state, final int reason) {
                ThreadUtils.runOnUiThread(() -> {
                    // Calls sendReady only while in a channel and only for state 5 with reason 3;
                    // every other transition is dropped.
                    if (engineReady && state == 5 && reason == 3) {
                        Log.i("状态改变", "当前状态 " + state + " " + reason);
                        sendReady();
                    }
                });
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                ThreadUtils.runOnUiThread(() -> {
                    // Marks the channel as joined before completing the join Single, so work
                    // queued after the join sees engineReady true.
                    engineReady = true;
                    if (joinCallback != null) {
                        SingleEmitter<Boolean> tempCallback = joinCallback;
                        joinCallback = null;
                        tempCallback.onSuccess(true);
                    }
                });
            }


            @Override
            public void onUserJoined(final int newUid, int elapsed) {
                super.onUserJoined(newUid, elapsed);
                // isValidUid is true for uids 1 to 10000. Those users are skipped here before any
                // state changes, and the offline, remote video and volume handlers skip them the
                // same way.
                if (isValidUid(newUid)) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    if (!engineReady) {
                        return;
                    }
                    // Only the first remote user after a video join is recorded; a later joiner
                    // leaves localUid as it was. The views are moved only if attachViews already
                    // ran; otherwise setupLocalVideo takes its other branch later.
                    if (inRoom && (videoViews == null || videoViews.localUid == null)) {
                        if (videoViews == null) {
                            videoViews = new VideoViews();
                        }
                        videoViews.localUid = newUid;
                        if (videoViews.activity != null) {
                            // Moves the local preview out of the remote container into the local
                            // one. Then builds the remote canvas for newUid in the freed remote
                            // container.
                            swapCanvasGroup(videoViews.localCanvas);
                            videoViews.remoteCanvas = createRemoteCanvas();
                        }
                    }

                    // Every remote join outside 1 to 10000 is reported while in a channel, whether
                    // or not views were set up.
                    sendError(newUid, elapsed);
                });
            }

            @Override
            public void onUserOffline(final int offlineUid, int reason) {
                if (isValidUid(offlineUid)) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    if (!engineReady) {
                        return;
                    }
                    sendStatus(offlineUid);
                });
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                if (isValidUid(uid)) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    // Only state 2 is acted on. The report is queued so it follows pending view
                    // work, and it is dropped if the channel was left in the meantime.
                    if (state == 2) {
                        callQueue.enqueue(r -> {
                            if (engineReady) {
                                sendProgress(uid, elapsed);
                            }
                            r.run();
                        });
                    }
                });
            }

            @Override
            public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
                super.onAudioVolumeIndication(speakers, totalVolume);
                ThreadUtils.runOnUiThread(() -> {
                    // Example: uid 0 at volume 40, uid 500 at 80, uid 12345 at 5 and uid 20000 at
                    // 30 give [self id, 20000]. 500 falls in the skipped range, and 12345 is at or
                    // below the threshold of 10.
                    List<Long> speaking = new ArrayList<>();
                    for (AudioVolumeInfo speaker : speakers) {
                        if (!isValidUid(speaker.uid) && speaker.volume > 10) {
                            if (speaker.uid == 0) {
                                // local
                                TUser self = UserRepository.getInstance().getSelfUser();
                                if (self != null) {
                                    speaking.add(self.getUserId());
                                }
                            } else {
                                // remote
                                speaking.add((long) speaker.uid);
                            }
                        }
                    }
                    if (speaking.size() > 0)
                        sendIdsUpdate(speaking);
                });
            }
        };

        // The native libraries come from the resource directory, which is why prepareEngine waits
        // for resource loading first.
        config.mNativeLibPath = ServiceLocator.get(ResourceManager.class).getResourceDir();
        rtcEngine = RtcEngine.create(config);

        // The extension registered in the config is enabled only when creation returned an engine.
        if (rtcEngine != null) {
            rtcEngine.enableExtension("FaceUnity", "Effect", true);
        } else {
            Log.e(TAG, "createEngine:创建引擎失败~ ");
        }
        // Sets playback volume to 70 and fixes codec and bitrate through raw parameters before the
        // sound card switches below.
        rtcEngine.adjustPlaybackSignalVolume(70);

        // 设置音频编码规格
        rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
        // 将音频的编码比特率设置为64000
        rtcEngine.setParameters("{\"che.audio.codec.bitrate\":64000}");

        //根据声卡类型 关闭回声消除/降噪/自动增益
        switch (soundCardType) {
            // Type 0 disables echo cancellation, noise suppression and gain control; types 1 and 2
            // disable only the first two. Type 3, the fallback, keeps all of them, and any other
            // value is logged and left like 3.
            case 0:
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                break;

            case 1:
            case 2:
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                break;
            case 3:
                break;
            default:
                AppUtils.logError("Wrong SoundCardType: " + soundCardType);
                break;
        }

        // Cleared once the new engine has the current sound card settings, so prepareEngine can
        // skip the rebuild until setMode is called again.
        engineDirty = false;
        rtcEngine.setChannelProfile(channelProfile);


        // Volume reports, which feed onAudioVolumeIndication, are turned on only for profile 1.
        if (channelProfile == 1)
            rtcEngine.enableAudioVolumeIndication(500, 3, true);
        rtcEngine.setAudioProfile(4, 3);

        // Registers this instance so onRecordAudioFrame receives captured audio; each new engine
        // needs its own registration.
        rtcEngine.registerAudioFrameObserver(this);

        // Stored last, so prepareEngine only treats this profile as built once every step above
        // has run.
        this.channelProfile = channelProfile;
        return true;
    }

    //1~10000 范围内的 uid 在引擎回调里被忽略
    public static boolean isValidUid(int uid) {
        // Example: 0, -5 and 10001 give false; 1 and 10000 give true.
        return uid > 0 && uid <= 10000;
    }

    @Override
    public void releaseViews() {
        // Queued so the views are not torn down in the middle of a setup or swap.
        callQueue.enqueue(runnable -> releaseVideo(runnable));
    }

    /**
     * Also called directly from onLeaveChannel with an empty runnable. Stops camera capture,
     * detaches both rendered views from whatever parent holds them, and drops the whole
     * VideoViews, including the recorded remote uid, so the next attachViews starts fresh. The
     * callback runs even when there were no views.
     */
    private void releaseVideo(Runnable callback) {
        if (videoViews != null) {
            videoViews.activity = null;
            videoViews.localContainer = null;
            videoViews.remoteContainer = null;
            CameraVideoManager.getInstance().stopCapture();
            if (videoViews.localCanvas != null) {
                View local = videoViews.localCanvas.view;
                ViewParent parent = local.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(local);
                }
                videoViews.localCanvas = null;
            }

            if (videoViews.remoteCanvas != null) {
                View remote = videoViews.remoteCanvas.view;
                if (remote != null) {
                    ViewParent parent = remote.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(remote);
                    }
                    videoViews.remoteCanvas.view = null;
                }
                videoViews.remoteCanvas = null;
            }
            videoViews = null;
        }
        callback.run();

    }


    public final VideoCanvas createRemoteCanvas() {
        VideoCanvas remoteCanvas;
        // Needs activity, remoteContainer and localUid already set in videoViews. It adds the new
        // view to remoteContainer and binds the engine's remote video to localUid.
        View remoteView = RtcEngine.CreateRendererView(videoViews.activity);
        remoteView.setOutlineProvider(videoViews.outlineProvider);
        remoteView.setClipToOutline(false);
        videoViews.remoteContainer.addView(remoteView);
        remoteCanvas = new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, videoViews.localUid);

        rtcEngine.setupRemoteVideo(remoteCanvas);

        return remoteCanvas;
    }

    //把画面从当前所在的容器移到另一个容器
    public final void swapCanvasGroup(VideoCanvas canvas) {
        ViewGroup localGroup;
        localGroup = videoViews.localContainer;
        View view = canvas.view;
        ViewGroup viewGroup = detachFromParent(view);

        // Views entering the remote container are unclipped, and views entering the local
        // container are clipped to the outline. A view found in neither container is left detached
        // and not added anywhere.
        if (viewGroup == localGroup) {
            // to remote group
            view.setClipToOutline(false);
            videoViews.remoteContainer.addView(view);
        } else if (viewGroup == videoViews.remoteContainer) {
            // to local group
            view.setClipToOutline(true);
            videoViews.localContainer.addView(view);
        }
    }

    /**
     * Returns the previous parent, or null when the view was not attached, so callers can tell
     * which container it came from.
     */
    public final ViewGroup detachFromParent(View view) {
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = null;
        if (parent != null) {
            viewGroup = ((ViewGroup)parent);
            viewGroup.removeView(view);
        }
        return viewGroup;
    }

    @Override
    public void enableBeauty(){
        callQueue.enqueue(r -> startPreview(r));
    }

    @Override
    public void disableBeauty(){
        callQueue.enqueue(r -> stopPreview(r));
    }

    /**
     * Skipped when no engine exists, but the queue is still released. The preprocessor gets the
     * engine before capture starts. The face listener is added or removed on every call, so a
     * different signed-in user is honoured the next time.
     */
    private void startPreview(Runnable runnable) {
        if (rtcEngine != null) {
            VideoPreprocessor preprocessor = (VideoPreprocessor) CameraVideoManager.getInstance().getPreprocessor();
            Log.d(TAG, "startPreview: 开始渲染视频了~~ "+preprocessor.getClass().getSimpleName());

            preprocessor.setRtcEngine(rtcEngine);
            preprocessor.setPreprocessEnabled(true);
            preprocessor.startDetection();

            TUser self = UserRepository.getInstance().getSelfUser();
            if (self != null && self.getGender() == 0) {
                preprocessor.addCallback(previewListener);
            } else {
                preprocessor.removeCallback(previewListener);
            }

            CameraVideoManager.getInstance().startCapture();
        }


        runnable.run();
    }


    private void stopPreview(Runnable runnable) {

        if (rtcEngine != null) {
            // Runs in reverse order to startPreview: capture stops before the preprocessor loses
            // its engine and is released.
            CameraVideoManager.getInstance().stopCapture();

            VideoPreprocessor preprocessor = (VideoPreprocessor) CameraVideoManager.getInstance().getPreprocessor();
            preprocessor.setRtcEngine(null);
            preprocessor.removeCallback(previewListener);
            preprocessor.release();
        }
        runnable.run();
    }

    @Override
    public Single<Boolean> requestScreenShare() {
        return Single.<Boolean>create(callback -> swapVideoViewsAsync(callback))
                .subscribeOn(SchedulerProvider.get());
    }

    private void swapVideoViewsAsync(SingleEmitter callback) throws Exception {
        callQueue.enqueue(runnable -> swapVideoViews(callback, runnable));
    }

    private void swapVideoViews(SingleEmitter callback, Runnable runnable) {
        // Swaps only when both canvases exist, and the Single succeeds either way. Because
        // swapCanvasGroup decides by current parent, each view moves into the container the other
        // one left.
        if (videoViews != null && videoViews.localCanvas != null && videoViews.remoteCanvas != null) {
            // swap view
            swapCanvasGroup(videoViews.localCanvas);
            swapCanvasGroup(videoViews.remoteCanvas);
        }
        callback.onSuccess(true);
        runnable.run();
    }

    /**
     * Holds the view binding shared by attachViews, onUserJoined, the swap and visibility calls,
     * and releaseVideo, which drops the whole object.
     */
    public static class VideoViews {
        /**
         * Set by onUserJoined to the joined remote uid. It stays null until then, and
         * setupLocalVideo reads null as no remote user yet.
         */
        public Integer localUid;
        public Activity activity;
        public ViewGroup localContainer;
        public ViewGroup remoteContainer;
        public ViewOutlineProvider outlineProvider;
        public VideoCanvas localCanvas;
        public VideoCanvas remoteCanvas;

        public ViewGroup getRemoteViewGroup(){
            return remoteContainer;
        }
    }

    @Override
    public Single<Boolean> requestMicrophone() {
        return Single.<Boolean>create(callback -> showLocalVideoAsync(callback))
                .subscribeOn(SchedulerProvider.get());
    }

    private void showLocalVideoAsync(SingleEmitter callback) throws Exception {
        callQueue.enqueue(runnable -> showLocalVideo(callback, runnable));
    }

    /**
     * Shows the remote view again after checkPermission hid it. Fails with a DownloadException
     * carrying code 1 when not in a channel or when no remote view exists.
     */
    private void showLocalVideo(SingleEmitter callback, Runnable runnable) {
        if (engineReady && videoViews != null && videoViews.remoteCanvas != null) {
            videoViews.remoteCanvas.view.setVisibility(View.VISIBLE);
            callback.onSuccess(true);
        } else {
            callback.onError(new DownloadException(1, Utils.getApp().getString(R.string.datacenter_http_code_failed)));
        }
        runnable.run();
    }

    @Override
    public void unmute() {
        callQueue.enqueue(runnable -> openMic(runnable));
    }

    /**
     * Unmutes the local audio stream while in a channel; closeMic does the reverse with the same
     * guard.
     */
    private void openMic(Runnable runnable) {
        if (engineReady) {
            int result = rtcEngine.muteLocalAudioStream(false);
            if (result != 0) {
                Log.w(TAG, "call openMic failed: " + result);
            }

        }
        runnable.run();
    }

    @Override
    public void setMixingVolume(int volume) {
        callQueue.enqueue(runnable -> setMixingVolumeInternal(volume, runnable));
    }

    @Override
    public void pauseSession() {
        callQueue.enqueue(runnable -> pauseMusic(runnable));
    }

    private void pauseMusic(Runnable runnable) {
        if (engineReady) {
            int result = rtcEngine.pauseAudioMixing();
            if (result != 0) {
                Log.w(TAG, "call pauseAudioMixing failed: " + result);
            }

        }
        runnable.run();
    }

    @Override
    public void mute() {
        callQueue.enqueue(runnable -> closeMic(runnable));
    }

    private void closeMic(Runnable runnable) {
        if (engineReady) {
            int result = rtcEngine.muteLocalAudioStream(true);
            if (result != 0) {
                Log.w(TAG, "call closeMic failed: " + result);
            }

        }
        runnable.run();
    }

    public void playEffect(String filePath, boolean publish) {
        callQueue.enqueue(runnable -> playEffectInternal(filePath, publish, runnable));
    }

    /**
     * Example: a.mp3 first gets id 1, then b.mp3 gets 2, and a.mp3 again finds 1 by scanning the
     * map. The scan is linear in the number of distinct files. Files requested outside a channel
     * get no id.
     */
    private void playEffectInternal(String filePath, boolean publish, Runnable runnable) {
        if (engineReady) {
            //同一个音效文件复用同一个 soundId，第一次播放时分配新的 id
            int soundId = 0;
            for (Map.Entry<Integer, String> entry : effectIds.entrySet()) {
                if (entry.getValue().equals(filePath)) {
                    soundId = entry.getKey();
                    break;
                }
            }
            if (soundId == 0) {
                soundId = nextEffectId;
                nextEffectId++;
                effectIds.put(soundId, filePath);
            }

            // Plays once, at pitch 1.0, centred pan and gain 100, from the start; publish decides
            // whether remote users hear it.
            int result = rtcEngine.getAudioEffectManager().playEffect(soundId, filePath, 0, 1.0, 0.0, 100.0, publish, 0);
            if (result != 0) {
                Log.w(TAG, "call playEffect failed: " + result);
            }
        }
        runnable.run();
    }

    private void setMixingVolumeInternal(int volume, Runnable runnable) {
        if (engineReady) {
            // Volumes set outside a channel are dropped rather than kept, so mixingVolume keeps
            // its previous value.
            mixingVolume = volume;
            applyMixingVolume(volume);
        }
        runnable.run();
    }

    public final void applyMixingVolume(int volume) {
        int result = rtcEngine.adjustAudioMixingVolume(volume);
        if (result != 0) {
            Log.w(TAG, "call setAudioMixingVolumeInternal failed: " + result);
        }
    }

    /**
     * Double-checked locking; the instance field is volatile, so a thread passing the first check
     * sees a fully built object.
     */
    public static AgoraRtcManager getInstance() {
        if (instance == null) {
            synchronized (AgoraRtcManager.class) {
                if (instance == null) {
                    instance = new AgoraRtcManager();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean isMuted() {
        // Reports muted only when a remote view exists and checkPermission has set it to GONE.
        return engineReady && videoViews != null && videoViews.remoteCanvas != null
                && videoViews.remoteCanvas.view.getVisibility() == View.GONE;
    }

    @Override
    public boolean isActive() {
        // True while the remote view sits in the remote container, so it turns false after
        // requestScreenShare swaps the views.
        return videoViews != null && videoViews.remoteCanvas != null &&
                videoViews.remoteCanvas.view.getParent() == videoViews.remoteContainer;
    }

    public static volatile AgoraRtcManager instance;
    //引擎需要重新创建的标记，创建完成后置为 false
    public boolean engineDirty = true;


    @Override
    public void reset() {
        callQueue.enqueue(runnable -> becomeAudience(runnable));
    }

    @Override
    public void pauseCapture() {
        callQueue.enqueue(runnable -> becomeBroadcaster(runnable));
    }

    /**
     * reset switches to the audience role and pauseCapture to the broadcaster role. Both act only
     * while in a channel and only log failures.
     */
    private void becomeAudience(Runnable runnable) {
        if (engineReady) {
            int result = rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            if (result != 0) {
                Log.w(TAG, "call becomeAudience failed: " + result);
            }
        }
        runnable.run();
    }

    private void becomeBroadcaster(Runnable runnable) {
        if (engineReady) {
            int result = rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            if (result != 0) {
                Log.w(TAG, "call becomeBroadcaster failed: " + result);
            }
        }
        runnable.run();
    }

    @Override
    public Single<Boolean> checkPermission() {
       return Single.<Boolean>create(callback -> hideLocalVideoAsync(callback))
                .subscribeOn(SchedulerProvider.get());
    }

    private void hideLocalVideoAsync(SingleEmitter callback) throws Exception {
        callQueue.enqueue(runnable -> hideLocalVideo(callback, runnable));
    }

    private void hideLocalVideo(SingleEmitter callback, Runnable runnable) {
        // Hides the remote view rather than removing it, so requestMicrophone can show it again
        // and isMuted can detect the hidden state.
        if (engineReady && videoViews != null && videoViews.remoteCanvas != null) {
            videoViews.remoteCanvas.view.setVisibility(View.GONE);
            callback.onSuccess(true);
        } else {
            callback.onError(
                    new DownloadException(
                            1, Utils.getApp().getString(R.string.datacenter_http_code_failed)));
        }
        runnable.run();
    }

    @Override
    public void stopCapture2() {
        // Stops the mixing track while in a channel; outside a channel the task only releases the
        // queue.
        callQueue.enqueue((r) -> {
            if (engineReady) {
                int result = rtcEngine.stopAudioMixing();
                if (result != 0) {
                    Log.w(TAG, "call stopAudioMixing failed: " + result);
                }

            }
            r.run();
        });
    }
}

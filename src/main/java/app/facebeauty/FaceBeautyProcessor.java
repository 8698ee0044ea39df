/*
 * Processes each captured camera frame through a face renderer and pushes the result to an
 * RtcEngine as an external video frame. With preprocessing disabled the OES camera texture is
 * pushed unchanged. Otherwise the first frame lazily creates the renderer and a
 * TextureBufferHelper whose thread runs the SurfaceListener installed by initPreprocessor,
 * initialising the renderer and effect controller. Frames are dropped while skipFrames is positive
 * or while a detection started by startDetection is pending. That wait ends after 500 ms or on the
 * first face event. Detection counts reported to stateListener fan out to every registered
 * VideoEventListener.
 */
package app.facebeauty;

import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import app.ai.controller.FilterManager;
import app.ai.controller.FuAiController;

import app.beauty.BeautyModeController;

import neg0.AppUtils;

import io.agora.base.TextureBuffer;
import io.agora.base.TextureBufferHelper;
import io.agora.base.VideoFrame;
import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.gl.EglBaseProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.listener.ScrollListener;

import preprocess.VideoEventListener;
import preprocess.VideoPreprocessor;

import app.ai.types.ViewEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;

import render.FaceRenderer;
import render.FaceRendererFactory;
import render.RenderState;

import schedulers.SchedulerProvider;

import util.CollectionChecks;

public class FaceBeautyProcessor extends VideoPreprocessor {

    public static final String TAG = "Bu1QN";

    public interface SurfaceListener {
        void onSurfaceReleased();

        void onSurfaceCreated();
    }

    /**
     * False while a detection wait from startDetection is pending; onPreProcessFrame drops every
     * frame until it is true again, and release also sets it back to true.
     */
    public boolean active = true;
    /**
     * Listeners told of faces found or lost; notifications iterate over copies, so a listener may
     * remove itself during a notification, as the one in initDetector does when its Completable
     * ends.
     */
    public final List<VideoEventListener> frameCallbacks = new ArrayList<>();
    /**
     * Holds the current detection wait, its 500 ms timer and Completable chain; startDetection
     * disposes it before building a new one, which cancels any earlier wait.
     */
    public CompositeDisposable detectorDisposable;
    // 检测状态监听: 有检测结果时通知回调
    public ScrollListener stateListener = new ScrollListener() {
        @Override
        public void onItemSelected(ViewEvent type, int count) {
            Log.d(getTag(), "状态改变了: " + (type == ViewEvent.FACE_PROCESSOR ? "人脸" : "人体") + "  数量: " + count);
            if (!CollectionChecks.isEmpty(getFrameCallbacks(FaceBeautyProcessor.this))) {
                for (VideoEventListener callback : new ArrayList<VideoEventListener>(getFrameCallbacks(FaceBeautyProcessor.this))) {
                    // A count above zero maps to onFaceDetected, zero or below to onFaceLost, for
                    // every listener.
                    if (count > 0) {
                        callback.onFaceDetected(FaceBeautyProcessor.this);
                        continue;
                    }
                    callback.onFaceLost(FaceBeautyProcessor.this);
                }
            }
        }

        @Override
        public void onScroll(double primary, double secondary) {
        }
    };

    public BeautyModeController effectManager; // 脸部(特效)控制器
    public TextureBufferHelper textureHelper;
    public boolean preprocessEnabled;
    public SurfaceListener cameraListener;
    public RtcEngine rtcEngine;

    public FaceRenderer faceRenderer;
    /**
     * Frames still to drop; resetSkipFrames sets 5 and each dropped frame decrements it, so the
     * sixth frame after a reset is the first one rendered.
     */
    public int skipFrames = 0;
    /**
     * Reused for every pushed frame and reset to identity first, so pushed buffers carry no extra
     * transform.
     */
    public final Matrix transformMatrix = new Matrix();

    // 500ms 后或首次人脸事件时完成
    private void initDetector(CompletableEmitter emitter) throws Exception {
        // Finishes on whichever comes first, the timer or any face detected or lost event; later
        // onComplete calls on the same emitter are ignored by RxJava.
        detectorDisposable.add(Completable.timer(500L, TimeUnit.MILLISECONDS).subscribe(emitter::onComplete));
        VideoEventListener listener = new VideoEventListener() {
            @Override
            public void onFaceDetected(VideoPreprocessor preprocessor) {
                emitter.onComplete();
            }

            @Override
            public void onFaceLost(VideoPreprocessor preprocessor) {
                emitter.onComplete();
            }
        };
        addCallback(listener);
        // Removes the temporary listener when the chain completes or is disposed, so it does not
        // stay in frameCallbacks.
        emitter.setCancellable(() -> removeCallback(listener));
    }

    public static String getTag() {
        return TAG;
    }

    public static List getFrameCallbacks(FaceBeautyProcessor bp) {
        return bp.frameCallbacks;
    }

    public static ScrollListener getStateListener(FaceBeautyProcessor bp) {
        return bp.stateListener;
    }

    public static FaceRenderer getRenderer(FaceBeautyProcessor bp) {
        return bp.faceRenderer;
    }

    public static BeautyModeController getEffectManager(FaceBeautyProcessor bp) {
        return bp.effectManager;
    }

    private void resetActive() throws Exception {
        active = true;
    }

    @Override
    public void addCallback(VideoEventListener callback) {
        frameCallbacks.add(callback);
    }

    @Override
    public void release() {
        preprocessEnabled = false;
        active = true;
        if (textureHelper != null){
            // Runs the surface-released callback on the helper's thread so the renderer is freed
            // there, then retries dispose every 200 ms until it no longer throws.
            textureHelper.invoke(this::notifySurfaceReleased);
            boolean disposeFlag = false;
            while (!disposeFlag) {
                try {
                    textureHelper.dispose();
                    disposeFlag = true;
                    android.util.Log.e("TAG", "releaseFURender");
                } catch (Exception e) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // Clearing the field lets the next enabled frame build a fresh helper and initialise
            // the renderer again.
            textureHelper = null;
        }
    }

    @Override
    public void removeCallback(VideoEventListener callback) {
        frameCallbacks.remove(callback);
    }

    @Override
    public void setRtcEngine(RtcEngine rtcEngine) {
        // A null engine is stored too; with no engine pushTexture returns false and
        // onPreProcessFrame never creates the texture helper.
        if (rtcEngine != null) {
            rtcEngine.enableExtension("FaceUnity", "Effect", true);
        }
        this.rtcEngine = rtcEngine;
    }

    @Override
    public void setPreprocessEnabled(boolean enable) {
        this.preprocessEnabled = enable;
    }

    @Override
    public void resetSkipFrames() {
        skipFrames = 5;
    }

    @Override
    public void startDetection() {
        // Frame processing stops at once; resetActive on the main scheduler turns it back on when
        // initDetector completes, and errors go to AppUtils.handleError.
        active = false;
        if (detectorDisposable != null) detectorDisposable.dispose();
        detectorDisposable = new CompositeDisposable();
        detectorDisposable.add(Completable.create(this::initDetector)
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(this::resetActive, AppUtils::handleError));
    }

    @Override
    public void initPreprocessor() {
        android.util.Log.e(TAG, "initPreprocessor: ");
        // Created once and kept across calls, since onSurfaceCreated calls enable on it.
        if (effectManager == null) {
            effectManager = new BeautyModeController(-1);
        }
        // Needed before the first enabled frame, because notifySurfaceCreated does nothing without
        // a listener and the renderer would then never be initialised.
        setCameraListener(new SurfaceListener() {
            @Override
            public void onSurfaceReleased() {
                getRenderer(FaceBeautyProcessor.this).release();
            }

            @Override
            public void onSurfaceCreated() {
                Log.d(getTag(), "人脸检测: onSurfaceCreated");
                // Passing stateListener lets the renderer's detection counts reach frameCallbacks.
                getRenderer(FaceBeautyProcessor.this).init(getStateListener(FaceBeautyProcessor.this));
                getEffectManager(FaceBeautyProcessor.this).enable();
                // Every listener gets onFaceDetected once the surface exists, which also ends a
                // pending initDetector wait early.
                List callbacks = new ArrayList<>(getFrameCallbacks(FaceBeautyProcessor.this));
                for (Iterator iterator = callbacks.iterator(); iterator
                        .hasNext(); ) {
                    VideoEventListener callback = (VideoEventListener) iterator.next();
                    callback.onFaceDetected(FaceBeautyProcessor.this);
                }
            }
        });
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame video, VideoChannel.ChannelContext c) {
        // With preprocessing off the camera's OES texture is pushed to the engine and the frame
        // passes on untouched.
        if (!this.preprocessEnabled) {
            pushTexture(video, VideoFrame.TextureBuffer.Type.OES, video.textureId);
            return video;
        }

        // Created before the helper so that onSurfaceCreated, run by invoke just below, finds a
        // renderer to initialise.
        if (faceRenderer == null) {
            faceRenderer = FaceRendererFactory.create();
        }
        // If creation throws, the helper stays null and the attempt repeats on the next frame.
        if (textureHelper == null && rtcEngine != null) {
            try {
                textureHelper = TextureBufferHelper.create(
                        "STRender",
                        EglBaseProvider.instance().getRootEglBase().getEglBaseContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (textureHelper != null) {
                textureHelper.invoke(this::notifySurfaceCreated);
            }
        }
        // Example: after resetSkipFrames, frames seen with skipFrames at 5, 4, 3, 2 and 1 are
        // dropped. While detection is pending the counter keeps falling below zero, which still
        // lets frames through once active is true.
        if (skipFrames > 0 || !active) {//间隔帧,,跳过间隔帧不推
            skipFrames--;
            {
                //丢掉被跳过的预处理帧
                video.textureId = 0;
                Log.d(TAG, "处理帧没准备好: ");
            }
            return video;
        }

        if (faceRenderer == null) {
            faceRenderer = FaceRendererFactory.create();
        }
        // Tracking settings are only adjusted when the render level is above 1.
        if (RenderState.level > 1) {
            updateFaceDetectionConfig();
        }
        faceRenderer.setRotation(video.rotation);
        // The returned id is the processed texture; only a positive id is pushed to the engine.
        int processTexId = faceRenderer.renderTexture(video.image, video.textureId, video.format.getWidth(), video.format.getHeight());

        if (processTexId > 0) {
            pushTexture(video, VideoFrame.TextureBuffer.Type.RGB, processTexId);
        }
        if (skipFrames <= 0) {
            // The frame now carries the processed texture, so its texture format is switched to
            // GL_TEXTURE_2D.
            video.textureId = processTexId;
            video.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        } else {
            video.textureId = 0;
        }
        return video;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext context) {
        Log.d(TAG, "releasePreprocessor: ");
    }

    @Override
    public void enablePreProcess(boolean enable) {
        android.util.Log.e(TAG, "enablePreProcess: ");
    }

    /**
     * 控制器引擎使用的监听
     */
    public void setCameraListener(SurfaceListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public final void updateFaceDetectionConfig() {
        // A parameter of 0.95 or more selects tracking mode 3 with the processor enabled; below
        // it, mode 2 with it disabled. Each branch writes only when the current mode differs, so
        // per-frame calls do not reset the processor repeatedly.
        if (FuAiController.getInstance().getFloatParameter(0) >= 0.95) {
            if (FilterManager.getInstance() != null && FilterManager.getInstance().getHumanProcessor() != null &&
                    FilterManager.getInstance().getHumanProcessor().getTrackingMode() != 3) {
                FilterManager.getInstance().getHumanProcessor().setTrackingMode(3);
                FilterManager.getInstance().getHumanProcessor().setEnabled(true);
            }
        } else {
            if (FilterManager.getInstance() != null && FilterManager.getInstance().getHumanProcessor() != null &&
                    FilterManager.getInstance().getHumanProcessor().getTrackingMode() != 2) {
                FilterManager.getInstance().getHumanProcessor().setTrackingMode(2);
                FilterManager.getInstance().getHumanProcessor().setEnabled(false);
            }
        }
    }

    public final boolean pushTexture(VideoCaptureFrame capturedFrame, VideoFrame.TextureBuffer.Type type, int progressTexId) {
        // Returns false with no engine; otherwise returns the result of pushExternalVideoFrame.
        if (rtcEngine == null) {
            return false;
        }
        int width = capturedFrame.format.getWidth();
        int height = capturedFrame.format.getHeight();
        int rotation = capturedFrame.rotation;

        long timeStamp = 0;
        transformMatrix.reset();
        // The buffer wraps whatever EGL context is current on the calling thread, with the frame's
        // own size and rotation and a timestamp of 0.
        final TextureBuffer buf = new TextureBuffer(EGL14.eglGetCurrentContext(), width, height,
                type, progressTexId, transformMatrix, null, null, null);
        VideoFrame videoFrame = new VideoFrame(buf, rotation, timeStamp);
        return rtcEngine != null && rtcEngine.pushExternalVideoFrame(videoFrame);
    }

    /**
     * The null return only gives the method the Callable form that invoke takes.
     */
    private Object notifySurfaceCreated() throws Exception {
        if (cameraListener != null) {
            cameraListener.onSurfaceCreated();
        }
        return null;
    }

    private Object notifySurfaceReleased() throws Exception {
        if (cameraListener != null) {
            cameraListener.onSurfaceReleased();
        }
        return null;
    }
}

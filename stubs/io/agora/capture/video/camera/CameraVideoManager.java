// Stand-in for Agora's camera capture manager (a camera device, not served): while capturing it hands blank NV21 frames of the set size to the preprocessor at the set frame rate.
package io.agora.capture.video.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;

import java.util.Collections;

/**
 * Frames are delivered on the main thread. The texture id counts up from 1 per frame so a
 * preprocessor sees a live texture; the image is a zeroed (black) NV21 buffer.
 */
public class CameraVideoManager {
    private static CameraVideoManager instance;

    private final IPreprocessor preprocessor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoChannel.ChannelContext channelContext = new VideoChannel.ChannelContext();
    private VideoCapture.VideoCaptureStateListener stateListener;
    private TextureView localPreview;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 24;
    private int facing = 0;
    private int mirrorMode = 0;
    private boolean capturing;
    private boolean firstFrame;
    private int frames;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!capturing) {
                return;
            }
            deliverFrame();
            handler.postDelayed(this, 1000L / Math.max(1, frameRate));
        }
    };

    private CameraVideoManager(IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public static synchronized void create(Context context, IPreprocessor preprocessor) {
        if (instance == null) {
            instance = new CameraVideoManager(preprocessor);
            if (preprocessor != null) {
                preprocessor.initPreprocessor();
            }
        }
    }

    public static CameraVideoManager getInstance() {
        return instance;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setLocalPreviewMirror(int mode) {
        this.mirrorMode = mode;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.stateListener = listener;
    }

    public void setLocalPreview(TextureView view) {
        this.localPreview = view;
    }

    public TextureView getLocalPreview() {
        return localPreview;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        firstFrame = true;
        if (stateListener != null) {
            stateListener.onSelectCameraFpsRange(Collections.singletonList(new VideoCapture.FrameRateRange(frameRate, frameRate)),
                    new VideoCapture.FrameRateRange(frameRate, frameRate));
            stateListener.onCameraOpen();
        }
        handler.post(nextFrame);
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        handler.removeCallbacks(nextFrame);
        if (stateListener != null) {
            stateListener.onCameraClosed();
        }
    }

    public void switchCamera() {
        facing = facing == 0 ? 1 : 0;
        if (capturing) {
            stopCapture();
            startCapture();
        }
    }

    private void deliverFrame() {
        frames++;
        VideoCaptureFrame frame = new VideoCaptureFrame(new VideoCaptureFormat(width, height, frameRate, 0),
                frames, new byte[width * height * 3 / 2], facing == 0 ? 270 : 90, System.nanoTime(), mirrorMode == 0 && facing == 0);
        if (preprocessor != null) {
            preprocessor.onPreProcessFrame(frame, channelContext);
        }
        if (firstFrame && stateListener != null) {
            firstFrame = false;
            stateListener.onFirstCapturedFrame(width, height);
        }
    }
}

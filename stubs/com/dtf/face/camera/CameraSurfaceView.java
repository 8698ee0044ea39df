// Stand-in for the face verification SDK (not served): the camera view; there is no camera here, so it feeds blank frames and has no hardware camera.
package com.dtf.face.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import camera.CameraCallback;
import camera.CameraCallback2;
import camera.CameraConstants;
import camera.CameraController;
import camera.CameraParams;
import cameraview.CameraListener;
import com.dtf.face.config.DeviceSetting;
import java.nio.ByteBuffer;

/**
 * There is no camera here: the view's camera hands blank NV21 frames of the preview size to the
 * listener at about 15 frames a second on the main thread, and has no hardware Camera object.
 */
public class CameraSurfaceView extends FrameLayout implements CameraCallback2 {
    private final FrameCamera camera = new FrameCamera();
    private CameraListener listener;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the camera (mirrored or not, front or back) and starts the preview.
     */
    public void init(Activity activity, boolean mirror, boolean frontCamera, DeviceSetting setting) {
        camera.initCamera(activity, mirror, !frontCamera, setting);
        camera.setCallback(this);
        camera.startCamera();
    }

    public CameraController getCameraInterface() {
        return camera;
    }

    public void setCameraCallback(CameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, Throwable error) {
        if (listener != null) {
            listener.onError(errorCode, error);
        }
    }

    @Override
    public void onCameraStarted() {
        if (listener != null) {
            listener.onCameraReady();
        }
    }

    @Override
    public void onPreviewFrame(CameraCallback cameraData) {
        if (listener != null) {
            listener.onPreviewFrame(cameraData);
        }
    }

    @Override
    public void onScaleChanged(double scaleX, double scaleY) {
    }

    @Override
    public void onSurfaceCreated() {
        if (listener != null) {
            listener.onSurfaceCreated();
        }
    }

    /**
     * The frame source behind the view.
     */
    public static class FrameCamera implements CameraController {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private CameraCallback2 callback;
        private boolean mirror;
        private boolean started;
        private boolean previewing = true;
        private final int width = CameraConstants.previewWidth;
        private final int height = CameraConstants.previewHeight;

        private final Runnable nextFrame = new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                if (previewing && callback != null) {
                    ByteBuffer color = ByteBuffer.wrap(new byte[width * height * 3 / 2]);
                    callback.onPreviewFrame(new CameraCallback(color, width, height, 0, null, 0, 0, width, height, mirror));
                }
                handler.postDelayed(this, 66);
            }
        };

        @Override
        public void initCamera(Context context, boolean mirror, boolean useBackCamera, DeviceSetting deviceSetting) {
            this.mirror = mirror;
        }

        @Override
        public void startCamera() {
            if (started) {
                return;
            }
            started = true;
            if (callback != null) {
                callback.onSurfaceCreated();
                callback.onCameraStarted();
            }
            handler.post(nextFrame);
        }

        @Override
        public void stopCamera() {
            started = false;
            handler.removeCallbacks(nextFrame);
        }

        @Override
        public void releaseCamera() {
            stopCamera();
            callback = null;
        }

        @Override
        public void setCallback(CameraCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public PointF colorToDepth(PointF colorPoint) {
            return new PointF(colorPoint.x, colorPoint.y);
        }

        @Override
        public int getColorWidth() {
            return width;
        }

        @Override
        public int getColorHeight() {
            return height;
        }

        @Override
        public int getDepthWidth() {
            return 0;
        }

        @Override
        public int getDepthHeight() {
            return 0;
        }

        @Override
        public Camera getCamera() {
            return null;
        }

        @Override
        public void startPreview(SurfaceHolder holder, float ratio, int width, int height) {
            previewing = true;
        }

        @Override
        public void stopPreview() {
            previewing = false;
        }

        @Override
        public int getPreviewWidth() {
            return width;
        }

        @Override
        public int getPreviewHeight() {
            return height;
        }

        @Override
        public int getCameraViewRotation() {
            return 0;
        }

        @Override
        public boolean isMirror() {
            return mirror;
        }

        @Override
        public Rect getROI() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public CameraParams getCameraParams() {
            return new CameraParams();
        }
    }
}

/*
 * Declares the camera contract: setup through initCamera with a mirror flag, a back-camera choice
 * and device settings, plus start, stop, release and preview on a SurfaceHolder. It also has
 * queries for color, depth and preview sizes, rotation, mirror and region of interest.
 * colorToDepth maps a point between image spaces, and events go to the CameraCallback2 passed to
 * setCallback.
 */
package camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dtf.face.config.DeviceSetting;

public interface CameraController {
    void initCamera(Context context, boolean mirror, boolean useBackCamera, DeviceSetting deviceSetting);

    void startCamera();

    void stopCamera();

    void releaseCamera();

    void setCallback(CameraCallback2 callback);

    PointF colorToDepth(PointF colorPoint);

    int getColorWidth();

    int getColorHeight();

    int getDepthWidth();

    int getDepthHeight();

    Camera getCamera();

    void startPreview(SurfaceHolder holder, float ratio, int width, int height);

    void stopPreview();

    int getPreviewWidth();

    int getPreviewHeight();

    int getCameraViewRotation();

    boolean isMirror();

    Rect getROI();

    CameraParams getCameraParams();
}

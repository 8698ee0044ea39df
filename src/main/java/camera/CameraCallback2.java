/*
 * Listener contract for camera errors, camera start, CameraCallback preview frames, scale changes
 * and surface creation.
 */
package camera;

public interface CameraCallback2 {
    void onError(int errorCode, Throwable error);

    void onCameraStarted();

    void onPreviewFrame(CameraCallback cameraData);

    void onScaleChanged(double scaleX, double scaleY);

    void onSurfaceCreated();
}

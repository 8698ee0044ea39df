package cameraview;

import camera.CameraCallback;

/**
 * What the face scan hears from the camera view: camera ready, surface created, each preview
 * frame, and errors.
 */
public interface CameraListener {
    void onCameraReady();

    void onSurfaceCreated();

    void onPreviewFrame(CameraCallback frame);

    void onError(int code, Throwable t);
}

// Stand-in for Agora's camera capture types (not served): the state listener and frame rate range.
package io.agora.capture.video.camera;

import java.util.List;

public class VideoCapture {
    public static class FrameRateRange {
        public int min;
        public int max;

        public FrameRateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();

        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> fpsRanges, FrameRateRange defaultFpsRange);

        void onCameraOpen();
    }
}

/*
 * Starts and configures the shared camera capture pipeline once per process, tracking progress in
 * two static flags. openCamera builds a Single that first marks capture as started in emitStart.
 * Then, on the main scheduler, it runs initCamera, which creates the camera manager with a
 * FaceBeautyProcessor as its preprocessor and applies fixed capture settings. isReady reports true
 * only after both steps have run.
 */
package app.facebeauty;

import android.util.Log;

import com.blankj.utilcode.util.Utils;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;

import java.util.List;

import app.dispatch.DispatchProvider;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import schedulers.SchedulerProvider;

public class CameraController {

    public static final String TAG = "AUSvUU6S";
    public static boolean        started;
    public static boolean        cameraReady;

    public static String getTag() {
        return TAG;
    }

    /**
     * Each subscription emits true and passes it through initCamera, so calls after the first only
     * re-emit the value without reconfiguring.
     */
    public static Single<Boolean> openCamera() {
        return Single.create(CameraController::emitStart)
                .subscribeOn(DispatchProvider.getUnconfinedDispatcher())
                .observeOn(SchedulerProvider.getMainScheduler())
                .map(CameraController::initCamera);
    }
    public static boolean isReady(){
        return started && cameraReady;
    }

    /**
     * Both branches emit true; the flag only records that a start was requested, so a second call
     * changes nothing but still emits.
     */
    public static void emitStart(SingleEmitter<Boolean> emitter) throws Exception {
        if (started){
            emitter.onSuccess(true);
        }else {
            started = true;
            emitter.onSuccess(true);
        }
    }

    public static Boolean initCamera(Boolean need) throws Exception {
        // Guard so a second openCamera does not create another manager and processor; the input
        // value is returned unchanged either way.
        if (cameraReady){ //防止重复配置
            return need;
        }
        FaceBeautyProcessor cameraPreprocessor = new FaceBeautyProcessor();
        CameraVideoManager.create(Utils.getApp(), cameraPreprocessor);

        CameraVideoManager.getInstance().setPictureSize(1280, 720);
        CameraVideoManager.getInstance().setFrameRate(24);
        CameraVideoManager.getInstance().setFacing(0);
        CameraVideoManager.getInstance().setLocalPreviewMirror(0);

        CameraVideoManager.getInstance().setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i(CameraController.getTag(), "onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                // A capture error stops capture but leaves cameraReady set, so a later openCamera
                // will not rebuild the manager.
                Log.i(CameraController.getTag(), "onCameraCaptureError: error:" + error + " " + msg);
                CameraVideoManager.getInstance().stopCapture();
            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> fpsRanges, VideoCapture.FrameRateRange defaultFpsRange) {
                //定制自己的 FrameRateRange 策略
                return null;
            }

            @Override
            public void onCameraOpen() {

            }
        });
        cameraReady = true;
        return need;
    }
}

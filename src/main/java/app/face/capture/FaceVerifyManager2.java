/*
 * Runs a face-capture session. It takes camera preview frames, tags each one with a rotation and
 * optional light metadata, passes it to the face service, and turns the service's callbacks into
 * numbered messages for a shared Handler. The `state` field decides whether a preview frame is
 * analysed at all, and completeFaceCollection moves the state to FACE_COMPLETED. Results build up
 * in `resultData` and in the FaceImageHolder singleton, and errors become string codes sent
 * through sendErrorCode. An optional video path buffers frames and uploads them before the
 * completion message is posted. A chameleon step compresses one frame to JPEG and then restores
 * the camera parameters.
 */
package app.face.capture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import camera.CameraCallback;
import camera.CameraController;
import cameraview.CameraListener;

import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.DeviceSetting;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Upload;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.IVerifyResultCallBack;
import com.dtf.toyger.base.ToygerAttr;
import com.dtf.toyger.base.algorithm.TGDepthFrame;
import com.dtf.toyger.base.algorithm.TGFrame;
import com.dtf.toyger.base.algorithm.ToygerCameraConfig;
import com.dtf.toyger.base.face.ToygerFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceCallback;
import com.dtf.toyger.base.face.ToygerFaceInfo;
import com.dtf.toyger.base.face.ToygerFaceService;
import com.dtf.toyger.base.face.ToygerFaceState;
import com.dtf.toyger.base.face.ToygerPairFaceInfo;

import executor.TaskExecutor;

import faceverify.BaseFaceState;
import faceverify.BiometricResultData;
import faceverify.ChameleonData;
import faceverify.EncodeCallback;
import faceverify.FaceDataHelper;
import faceverify.FaceResultData;
import faceverify.FinishTask;
import faceverify.UploadListener;
import faceverify.VideoUploader;

import image.yuv.PhotinusVideoRecorder;

import faceutil.FileLocator;
import faceutil.FileUtils;
import util.FrameConverter;
import faceutil.TextUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Human face capture controller.
 */
public class FaceVerifyManager2 implements ToygerFaceCallback, CameraListener {

    /**
     * Shared instance. sendResAndExit and several callbacks read fields through getInstance()
     * instead of `this`, so they act on this object whichever instance they are called on.
     */
    public static FaceVerifyManager2 INSTANCE = new FaceVerifyManager2();

    /**
     * When this is non-null and staticMessage is 6, its color and light-sensor values are attached
     * to each frame's metadata. Event -48 starts its capture.
     */
    public PhotinusVideoRecorder photinusDetector;

    /**
     * Passed to faceService.config in configCamera. It holds "is_mirror" as a string and
     * "camera_config" as a ToygerCameraConfig.
     */
    public Map<String, Object> cameraConfig = new HashMap<>();
    /**
     * Target of every message this class posts. Most senders check it for null while holding this
     * object's lock, and a null handler makes those senders drop the message.
     */
    public Handler handler;
    /**
     * Set to 0 while the state is FACE_CAPTURING and to 1 otherwise or after event -1. onEvent
     * recomputes it on every event, and it goes into each TGFrame.
     */
    public int captureFlag = 0;
    /**
     * Frames for the video upload. handleEvent does nothing while this is null, and event 1 clears
     * it. onPreviewFrame buffers into frameCache only while this is null or empty.
     */
    public CopyOnWriteArrayList<CameraCallback> videoFrames;
    /**
     * Rolling preview buffer. The size check runs before the add, so it peaks at maxFrameCache + 1
     * entries. With 30: at size 30 the check fails and the add gives 31; at size 31 one entry is
     * removed and the add gives 31 again.
     */
    public CopyOnWriteArrayList<CameraCallback> frameCache;
    public ToygerFaceService faceService;
    /**
     * Enables the video path. handleEvent returns at once when this is false, and
     * completeFaceCollection starts a VideoUploader only when this is true.
     */
    public boolean videoRecording = false;
    /**
     * When non-null, onPreviewFrame may capture a JPEG from the current frame and then complete
     * the collection. onComplete leaves completion to that path while step 4 is present.
     */
    public ChameleonData chameleonData;
    /**
     * Set after the first frame that reaches configCamera, so the face service is configured once
     * per session.
     */
    public boolean cameraStarted = false;
    public CameraController camera;
    public FaceResultData resultData = new FaceResultData();
    /**
     * Created lazily by onEncodeFaceInfo. While it is non-null, completeFaceCollection skips the
     * video upload and posts 902 directly.
     */
    public BiometricResultData encodeTask;
    public int retryCount = 0;
    public int maxFrameCache = 30;
    /**
     * Frames left after a countdown starts (events 11, 14, 15) before onPreviewFrame posts a
     * FinishTask.
     */
    public int countdown = 5;
    public boolean countdownActive = false;
    /**
     * Single-flight guard for onPreviewFrame. It is set by getAndSet and cleared after
     * processImage returns.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * When true, onPreviewFrame still records previewFrame but does no other work.
     */
    public boolean stopped = false;
    public boolean faceDetected = false;
    /**
     * Gates frame processing in onPreviewFrame. It is changed by swapState and
     * completeFaceCollection.
     */
    public CaptureState state = CaptureState.INIT;
    /**
     * Counts the type-100 native updates that queued a FaceCollectTask.
     */
    public AtomicInteger callbackCount = new AtomicInteger(0);
    /**
     * Colors announced by event -44, in arrival order. Event -45 clears the list and event -48
     * logs it.
     */
    public List<String> colorList = new ArrayList<>();
    //region photinus

    public boolean photinusRunning = false;
    /**
     * Last color received with event -44. It is added to frame metadata only when it is not blank.
     */
    public String colorValue = "";
    //endregion
    public CameraCallback previewFrame;
    /**
     * Receives the final result from sendResAndExit.
     */
    public IVerifyResultCallBack resultCallback;
    /**
     * Latch so that message code 24 is turned into Z1048 only once per instance.
     */
    public boolean qualityErrorReported = false;
    /**
     * Last static message from handleFaceState. A value of 6 switches on the photinus metadata in
     * onPreviewFrame.
     */
    public int staticMessage = 0;

    public static FaceVerifyManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Maps engine error codes 100, 101 and 102 to fixed strings and everything else to Z7001. Only
     * code 101 records the throwable. The result goes out through sendErrorCode as message 903.
     */
    @Override
    public void onError(int code, Throwable t) {
        String errCode = "";
        switch (code) {
            case 100:
                errCode = "Z1002";
                break;
            case 101:
                if (t != null) {
                    RecordService.getInstance().recordException(t);
                }
                errCode = "Z1020";
                break;
            case 102:
                errCode = "Z1021";
                break;
            default:
                errCode = "Z7001";
                break;
        }
        sendErrorCode(errCode);
    }

    /**
     * Wraps the code in message 903 with the string as obj. If no handler is set, the message is
     * discarded.
     */
    public final void sendErrorCode(String errCode) {
        Message msg = Message.obtain();
        msg.what = 903;
        msg.obj = errCode;
        // Checks and sends under this object's lock, the same lock taken by postEmptyMessage and
        // the other senders here.
        synchronized (this) {
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Logs the code, flushes the log when file logging is off, then switches to RET and passes the
     * code and message to the registered callback.
     */
    public void sendResAndExit(String errCode, String errMsg) {
        RecordService.getInstance().recordEvent(2, "sendErrorCode", "errCode", errCode);
        if (!RecordService.NEED_FILE_LOG) {
            RecordService.getInstance().flush(true);
        }
        CaptureState ret = CaptureState.RET;
        // Returns early when the state is already RET, so repeated calls reach the callback only
        // once until the state changes again.
        if (ret == getInstance().state) {
            return;
        }
        getInstance().swapState(ret);
        IVerifyResultCallBack callBack = getInstance().resultCallback;
        if (callBack != null) {
            callBack.sendResAndExit(errCode, errMsg);
        }
    }

    @Override
    public void onCameraReady() {
    }

    /**
     * The levels are truncated to int for arg1 and arg2 of message 901; for example 42.9 becomes
     * 42.
     */
    @Override
    public void onSoundUpdate(double soundLevel, double microphoneLevel) {
        Message msg = Message.obtain();
        msg.what = 901;
        msg.arg1 = (int) soundLevel;
        msg.arg2 = (int) microphoneLevel;
        synchronized (this) {
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAsyncUpload(int passed, byte[] elementContent, byte[] elementContentBitmap, boolean hasFace) {

    }

    /**
     * Returns true only when a client config exists, its first device setting is non-null,
     * automatic camera selection is off and the camera ID is 0.
     */
    public final boolean isFrontCamera() {
        AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
        if (config == null) {
            return false;
        }
        DeviceSetting[] deviceSettings = config.getDeviceSettings();
        if (deviceSettings.length > 0) {
            DeviceSetting dm = deviceSettings[0];
            return dm != null && !dm.isCameraAuto() && dm.getCameraID() == 0;
        }
        return false;
    }

    /**
     * For each frame: sends a first-frame notice, configures once, checks the state and the
     * single-flight guard, works out the rotation, buffers video frames, stores the raw image,
     * builds color and depth frames for the face service, and finally runs a pending chameleon
     * capture.
     */
    @Override
    public void onPreviewFrame(CameraCallback frame) {
        //region notify the handler when the first preview frame arrives
        if (previewFrame == null) {
            // Message 923 goes out only while previewFrame is still null, that is, for the first
            // frame this object sees.
            Message msg = Message.obtain();
            msg.what = 923;
            synchronized (this) {
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
        //endregion
        previewFrame = frame;
        // previewFrame is stored before this check, so onEncodeFaceInfo can still read the latest
        // preview geometry after stopping.
        if (stopped) {
            return;
        }

        // set to 0 when the chameleon capture must not finish the collection
        boolean cond = true;

        // configCamera reads the mirror flag and the ROI from `camera`. It runs on the first frame
        // that reaches this line, even outside the capture states.
        if (!cameraStarted) {
            configCamera();
            cameraStarted = true;
        }

        // Frames arriving in any other state only refresh previewFrame and may trigger
        // configuration.
        CaptureState current = state;
        if (current != CaptureState.FACE_CAPTURING
                && current != CaptureState.FACE_CAPTURING_DARK
                && current != CaptureState.PHOTINUS) {
            return;
        }

        // getAndSet returns the old value, so a frame that arrives while another is being
        // processed is dropped, not queued.
        if (processing.getAndSet(true)) {
            return;
        }

        // Stays 0 when no camera is attached and no device setting overrides it.
        int algorithmAngle = 0;

        if (camera != null) {
            algorithmAngle = camera.getCameraViewRotation();
            if (!isFrontCamera()) {
                // Rear-camera angles are mirrored. For example, 90 becomes 270 and 0 stays 0
                // because of the modulo.
                algorithmAngle = (360 - algorithmAngle) % 360;
            }
        }

        // A device setting overrides the angle. In automatic mode it recomputes the same
        // camera-derived value; otherwise it uses the fixed angle from the config.
        AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
        if (config != null) {
            DeviceSetting[] deviceSettings = config.getDeviceSettings();
            if (deviceSettings != null && deviceSettings.length > 0) {
                DeviceSetting deviceSetting = deviceSettings[0];
                if (deviceSetting.isAlgorithmAuto()) {
                    if (camera != null) {
                        algorithmAngle = camera.getCameraViewRotation();
                        if (!isFrontCamera()) {
                            algorithmAngle = (360 - algorithmAngle) % 360;
                        }
                    }
                } else {
                    algorithmAngle = deviceSetting.getAlgorithmAngle();
                }
            }
        }
        // The chosen angle is written to the frame and is also passed into each TGFrame and
        // TGDepthFrame below.
        frame.setRotation(algorithmAngle);
        // Buffering happens only while recording with encoding disabled and before videoFrames has
        // content.
        if (FaceVerifyManager2.getInstance().videoRecording && !ClientConfigUtil.isEncodeEnabled()) {
            if (videoFrames == null || videoFrames.size() <= 0) {
                //region video recording
                if (countdownActive && --countdown < 0) {
                    FinishTask finishTask = new FinishTask(this);
                    synchronized (this) {
                        if (handler != null) {
                            handler.post(finishTask);
                        }
                    }
                } else {
                    if (frameCache == null) {
                        frameCache = new CopyOnWriteArrayList<>();
                    }
                    if (frameCache.size() > maxFrameCache) {
                        frameCache.remove(0);
                    }
                    frameCache.add(frame);
                }
                //endregion
            }
        }

        // array() returns the buffer's backing array, not a copy. Any exception, including a null
        // buffer, is swallowed and leaves the holder unchanged.
        try {
            byte[] rawData = frame.getColorBuffer().array();
            FaceImageHolder imageHolder = FaceImageHolder.getInstance();
            int width = frame.getColorWidth();
            int height = frame.getColorHeight();
            if (rawData != null) {
                imageHolder.rawData = rawData;
                imageHolder.width = width;
                imageHolder.height = height;
                // This raw frame becomes the candidate image that handleFaceState compares when it
                // picks the best one.
                imageHolder.rotation = algorithmAngle;
            }
        } catch (Exception e) {
        }

        // Without a color buffer, frames stays null and processImage receives null for the color
        // list.
        ByteBuffer color = frame.getColorBuffer();
        List<TGFrame> frames = null;
        if (color != null) {
            frames = new ArrayList<>();
            // captureFlag reflects the state seen by the most recent onEvent call.
            TGFrame _frame = new TGFrame(color, frame.getColorWidth(), frame.getColorHeight(), algorithmAngle, frame.getColorFrameMode(), captureFlag);

            //region attach the photinus color and light sensor data
            if (photinusDetector != null && staticMessage == 6) {
                JSONObject obj = new JSONObject();
                // Color and status are added only for a non-blank color, and light-sensor and
                // accuracy only when the sensor is enabled. With neither, meta is an empty JSON
                // object.
                if (!TextUtils2.isBlank(colorValue)) {
                    obj.put("color", colorValue);
                    obj.put("status", "normal");
                }
                if (photinusDetector.isLightSensorEnabled()) {
                    obj.put("light-sensor", Float.valueOf(photinusDetector.getLightSensorValue()));
                    obj.put("accuracy", Integer.valueOf(photinusDetector.getLightAccuracy()));
                }

                _frame.meta = obj.toJSONString();
            }
            //endregion
            frames.add(_frame);
        }

        // Depth is optional and stays null when the frame has no depth buffer.
        TGDepthFrame depthFrame = null;

        ByteBuffer depth = frame.getDepthBuffer();
        if (depth != null) {
            depthFrame = new TGDepthFrame(depth, frame.getDepthWidth(), frame.getDepthHeight(), algorithmAngle);
        }

        if (faceService != null) {
            faceService.processImage(frames, depthFrame);
        }
        // Cleared right after processImage, so the next frame can enter while the chameleon work
        // below runs outside the guard.
        processing.set(false);

        if (chameleonData != null) {
            // One capture per request. The flag is reset further down once an OSS config exists,
            // whether or not the JPEG was produced.
            if (chameleonData.captureRequested) {
                //region set watermark parameters
                HashMap<String, String> watermark = new HashMap<>();
                // Watermark values are added only when a camera is attached; otherwise fillParams
                // gets an empty map.
                if (chameleonData.camera != null) {
                    watermark.put("whiteBalance", chameleonData.whiteBalance);
                    watermark.put("zoom", chameleonData.zoom);
                }
                //endregion

                OSSConfig config1 = FaceVerifyManager.getInstance().getDtOssConfig();
                if (config1 != null) {
                    // The URL and the file name are added first; the try below then adds either
                    // the JPEG bytes or null.
                    String fileName = FileUtils.buildFileName(config1.chameleonFileNamePrefix, "chameleon", "jpeg");
                    chameleonData.imageUrls.add("/" + config1.BucketName + "/" + fileName);
                    chameleonData.imageNames.add(fileName);
                    chameleonData.fillParams(watermark, "");
                    try {
                        Bitmap bitmap = FrameConverter.toBitmap(frame);
                        if (bitmap != null) {
                            // Defaults to 480 unless the Upload config gives a width. Scaling
                            // happens only when the bitmap is wider and the target is positive.
                            int desiredWith = 480;
                            AndroidClientConfig androidClientConfig = FaceVerifyManager.getInstance().getAndroidClientConfig();
                            if (androidClientConfig != null) {
                                Upload upload = androidClientConfig.getUpload();
                                if (upload != null) {
                                    desiredWith = upload.desiredWidth;
                                }
                            }

                            if (bitmap.getWidth() > desiredWith && desiredWith > 0) {
                                bitmap = FaceDataHelper.scaleBitmap(bitmap, desiredWith);
                            }

                            float quality = chameleonData.quality;

                            int k;

                            // Quality values in (0, 1] are fractions and others are used as
                            // percentages. For example, 0.8 gives 80, 1.0 gives 100, 0 or less
                            // gives 70, and 85 gives 85.
                            if (quality <= 1.0f && quality > 0.0f) {
                                k = (int) (quality * 100f);
                            } else if (quality <= 0) {
                                k = 70;
                            } else {
                                k = (int) quality;
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, k, baos);

                            try {
                                // close() has no effect on a ByteArrayOutputStream, so toByteArray
                                // still returns the data afterwards.
                                baos.flush();
                                baos.close();

                            } catch (IOException e) {
                                RecordService.getInstance().recordException(e);
                            }
                            byte[] result = baos.toByteArray();
                            bitmap.recycle();

                            chameleonData.imageBytes.add(result);

                        } else {
                            RecordService.getInstance().recordEvent(4, "Chameleon", "errMsg", "bitmap is null");
                            chameleonData.imageBytes.add(null);
                        }
                    } catch (Throwable e) {
                        RecordService.getInstance().recordException(e);
                    }

                    // Cleared so that later frames do not capture again.
                    chameleonData.captureRequested = false;
                    Camera cameraServer = chameleonData.camera;
                    if (cameraServer != null) {
                        android.hardware.Camera.Parameters cameraParam = chameleonData.getCameraParameters(cameraServer);
                        if (cameraParam != null) {
                            //region restore the white balance
                            if (!"whiteBalanceFormer".equals(chameleonData.whiteBalanceMode)) {
                                cameraParam.setWhiteBalance(chameleonData.whiteBalanceMode);
                            }
                            //endregion

                            //region restore the zoom setting
                            if (chameleonData.zoomLevel != -1) {
                                cameraParam.setZoom(chameleonData.zoomLevel);
                            }
                            //endregion
                            try {
                                // A setParameters failure is only logged, so completion below
                                // still runs.
                                chameleonData.camera.setParameters(cameraParam);
                            } catch (Throwable t) {
                                RecordService.getInstance().recordEvent(4, "cameraError", "errMsg", RecordService.getStackTraceString(t));
                            }
                        }
                    }
                } else {
                    // With no OSS config, captureRequested stays set, so every later frame takes
                    // this branch and logs again.
                    RecordService.getInstance().recordEvent(4, "Chameleon", "errMsg", "ossConfig is null");
                    cond = false;
                }
            } else {
                cond = false;
            }
            // Reached only after a capture attempt with an OSS config, and it completes the
            // collection.
            if (cond) {
                completeFaceCollection();
            }
        }
    }

    /**
     * The mirror flag from the Upload config takes priority. Without one, the camera's value is
     * used and written back into Upload. The ROI goes into the camera config. If faceService
     * rejects the config, Z1001 is sent and native states 103 to 105 are not touched.
     */
    public final void configCamera() {
        ToygerCameraConfig cfg = new ToygerCameraConfig();
        AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
        Boolean mirror = null;
        Upload upload = null;
        if (config != null) {
            upload = config.getUpload();
            if (upload != null && upload.isMirror != null) {
                mirror = upload.isMirror;
            }
        }

        if (camera != null) {
            if (mirror == null) {
                mirror = camera.isMirror();
                if (upload != null) {
                    upload.isMirror = mirror;
                }
            }
            // When no camera is attached, "is_mirror" is not put and the config carries no ROI.
            cameraConfig.put("is_mirror", Boolean.toString(mirror));
            camera.getCameraParams();
            cfg.roiRect = camera.getROI();
        }
        cameraConfig.put("camera_config", cfg);
        if (faceService != null) {
            // A false result stops configuration here, and the error goes out as Z1001.
            if (!faceService.config(cameraConfig)) {
                RecordService.getInstance().recordEvent(4, "faceServiceConfig", "status", "false");
                sendErrorCode("Z1001");
                return;
            }
            // With a wish config, native states 103 and 104 are set to "false"; otherwise state
            // 105 is. Exceptions are swallowed.
            if (FaceVerifyManager.getInstance().getWishConfig() != null) {
                if (faceService != null) {
                    try {
                        faceService.updateNativeState(103, String.valueOf(false));
                    } catch (Exception e) {
                    }
                }
                if (faceService != null) {
                    try {
                        faceService.updateNativeState(104, String.valueOf(false));
                    } catch (Exception e) {
                    }
                }
            } else {
                if (faceService != null) {
                    try {
                        faceService.updateNativeState(105, String.valueOf(false));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Acts only when a handler exists, video recording is on and videoFrames is non-null. Events
     * 11, 14 and 15 restart the frame countdown at 5, 902 posts a FinishTask, and 1 stops the
     * countdown and clears the buffered frames.
     */
    public final void handleEvent(int event) {
        if (handler == null || !videoRecording) {
            return;
        }
        CopyOnWriteArrayList<CameraCallback> frames = videoFrames;
        if (frames == null) {
            return;
        }
        switch (event) {
            case 11:
            case 14:
            case 15:
                countdown = 5;
                countdownActive = true;
                break;
            case 902:
                FinishTask finishTask = new FinishTask(this);
                synchronized (this) {
                    if (handler != null) {
                        handler.post(finishTask);
                    }
                }
                break;
            case 1:
                countdown = 0;
                countdownActive = false;
                clearList(frames);
                // Resets the static frame-info cache string together with the frame list.
                FaceDataFrameInfo.info_cache_bak = "";
                break;
        }
    }

    /**
     * Clearing only a non-empty list gives the same result as clearing it directly.
     */
    public final void clearList(List<CameraCallback> list) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    /**
     * Keeps only the most recent high-quality bitmap, overwriting the previous one.
     */
    @Override
    public boolean onHighQualityFrame(Bitmap frame, ToygerAttr attr) {
        resultData.highQualityBitmap = frame;
        return true;
    }

    /**
     * Recomputes captureFlag, then handles the event codes. Some negative codes set an error
     * string. 1001 completes the collection, -42 and -43 drive the video countdown, and -44 to -48
     * drive the photinus color sequence. A non-empty error string is sent at the end. The -48
     * photinus branch returns before that point.
     */
    @Override
    public boolean onEvent(int eventCode, Map<String, Object> eventInfo) {
        String errCode = "";
        captureFlag = (state == CaptureState.FACE_CAPTURING ? 0 : 1);
        switch (eventCode) {
            case -1:
                captureFlag = 1;
                break;
            case -2:
                errCode = "Z1023";
                break;
            case -3:
                errCode = "Z1013";
                break;
            case -4:
                // The sub-code is used only when it is a String. For example, an Integer sub-code
                // falls back to Z1001.
                if (eventInfo != null && eventInfo.get("errSubCode") != null && eventInfo.get("errSubCode") instanceof String) {
                    errCode = (String) eventInfo.get("errSubCode");
                }
                if (TextUtils.isEmpty(errCode)) {
                    errCode = "Z1001";
                }
                break;
            case 1001:
                Object collectInfoSig = eventInfo.get("collectInfoSig");
                if (collectInfoSig != null) {
                    // Converted with string concatenation, so any object type is accepted.
                    resultData.collectInfoSig = collectInfoSig + "";
                }
                completeFaceCollection();
                break;
            case -42:
                // -42 starts the video countdown and -43 stops it and clears the frames, both
                // through handleEvent.
                handleEvent(11);
                break;
            case -43:
                handleEvent(1);
                break;
            case -48:
                String msg = (String) eventInfo.get("message");
                if ("PhotinusLiveness".equals(msg)) {
                    postEmptyMessage(924);
                }

                //region photinus
                if (handler != null && photinusDetector != null && camera != null) {
                    // Joins the colors without brackets. For example, [#FF0000, #00FF00] becomes
                    // "#FF0000, #00FF00", and an empty list becomes an empty string.
                    String algoId = Arrays.toString(colorList.toArray());
                    if (!TextUtils.isEmpty(algoId)) {
                        algoId = algoId.replace("[", "").replace("]", "");
                    }
                    RecordService.getInstance().recordEvent(2, "nativePhotinus", "usedPhotinus", algoId);
                    // Capture starts on the handler's thread. Success passes the detector's data
                    // to native state 111. Any error except "stopPreviewError" passes an empty
                    // string instead.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            photinusDetector.startCapture(camera.getCamera(), new APICallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    if (faceService != null) {
                                        try {
                                            faceService.updateNativeState(111, data);
                                        } catch (Exception e) {
                                            //ignored.
                                        }
                                    }
                                }

                                @Override
                                public void onError(String code, String msg, String operation) {
                                    if ("stopPreviewError".equals(operation)) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            RecordService.getInstance().recordEvent(4, "photinusException", "errMsg", msg);
                                        }
                                    } else {
                                        if (faceService != null) {
                                            try {
                                                faceService.updateNativeState(111, "");
                                            } catch (Exception e) {
                                                RecordService.getInstance().recordException(e);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // Returns before the fallback update below, so in this path state 111 is fed
                    // only by the callbacks.
                    return true;
                }
                //endregion

                if (faceService != null) {
                    try {
                        faceService.updateNativeState(111, "");
                    } catch (Exception e) {
                    }
                }
                break;
            case -46:
                if ("PhotinusLiveness".equals((String) eventInfo.get("message"))) {
                    postEmptyMessage(924);
                }
                break;
            case -47:
                if ("PhotinusLiveness".equals((String) eventInfo.get("message"))) {
                    postEmptyMessage(917);
                }
                break;
            case -45:
                // -45 clears the colors recorded so far.
                if (colorList != null) {
                    colorList.clear();
                }
                if ("PhotinusLiveness".equals((String) eventInfo.get("message"))) {
                    postEmptyMessage(911);
                }
                break;
            case -44:
                // The string goes through Color.parseColor, which throws IllegalArgumentException
                // for a format it cannot parse. The parsed int goes out as arg1 of message 912.
                colorValue = (String) eventInfo.get("message");
                colorList.add(colorValue);
                int colorValueTemp = Color.parseColor(colorValue);
                Message colorDisplay = Message.obtain();
                colorDisplay.what = 912;
                colorDisplay.arg1 = colorValueTemp;
                synchronized (this) {
                    if (handler != null) {
                        handler.sendMessage(colorDisplay);
                    }
                }
                break;
        }

        if (!TextUtils.isEmpty(errCode)) {
            sendErrorCode(errCode);
        }
        return true;
    }

    @Override
    public boolean onStateUpdated(BaseFaceState state, ToygerAttr attr, Map detectParams) {
        // The casts throw ClassCastException if the service passes types other than the
        // face-specific ones.
        return handleFaceState((ToygerFaceState) state, (ToygerFaceAttr) attr);
    }

    /**
     * Records the static message, then turns message code 24 into Z1048 once and returns early.
     * Otherwise it tags the action, adds the attribute to the history, updates the best image and
     * posts message 904 with a bundle.
     */
    public boolean handleFaceState(ToygerFaceState state, ToygerFaceAttr attr) {
        final int msgCode = state.messageCode;
        final int _staticMessage = state.staticMessage;
        this.staticMessage = _staticMessage;
        if (!qualityErrorReported) {
            if (msgCode == 24) {
                qualityErrorReported = true;
                FileLocator.initWithContext(FaceVerifyManager.getInstance().getContext());
                RecordService.getInstance().recordEvent(4, "faceServiceConfig", "msg", "QUALITY_ERROR");
                sendErrorCode("Z1048");
                return true;
            }
        }

        attr.setCurrentAction(FaceDataHelper.toAction(_staticMessage));

        FaceImageHolder faceImageHolder = FaceImageHolder.getInstance();
        if (faceImageHolder.faceAttrs != null) {
            // The history is trimmed before the add, so it peaks at the limit plus one. With a
            // limit of 10, size 11 drops to 10 and grows back to 11.
            if (ClientConfigUtil.getFaceAttrHistory() > 0) {
                try {
                    if (faceImageHolder.faceAttrs.size() > ClientConfigUtil.getFaceAttrHistory()) {
                        faceImageHolder.faceAttrs.remove(0);
                    }
                    faceImageHolder.faceAttrs.add(attr);
                } catch (Throwable t) {
                    RecordService.getInstance().recordException(t);
                }
            }
        }

        FaceImageHolder imageHolder = FaceImageHolder.getInstance();
        // The first state takes the current raw frame. Later, a frame replaces it only when it has
        // a face and a strictly higher quality; for example, 0.7 beats 0.6 but an equal 0.6 does
        // not. rawData is whatever onPreviewFrame stored last.
        if (imageHolder.jpegBytes == null) {
            imageHolder.jpegBytes = imageHolder.rawData;
            imageHolder.bestAttr = attr;
        } else if (imageHolder.bestAttr != null) {
            if (attr.hasFace && attr.quality > imageHolder.bestAttr.quality) {
                imageHolder.bestAttr = attr;
                imageHolder.jpegBytes = imageHolder.rawData;
            }
        } else {
            imageHolder.bestAttr = attr;
            imageHolder.jpegBytes = imageHolder.rawData;
        }

        if (handler != null) {
            Message message = Message.obtain();
            message.what = 904;
            message.arg1 = msgCode;
            message.arg2 = _staticMessage;
            // Each message gets its own bundle, which is also kept as the latest one in the result.
            Bundle bundle = new Bundle();
            bundle.putBoolean("lipMovement", attr.lipMovement);
            bundle.putBoolean("hasFace", attr.hasFace);
            bundle.putInt("faceID", attr.faceId);
            bundle.putInt("actionCode", state.staticMessage);
            bundle.putInt("messageCode", state.messageCode);
            bundle.putFloat("targetFaceRatio", state.targetFaceRegion);
            resultData.bundle = bundle;
            message.setData(bundle);

            synchronized (this) {
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
        return true;
    }

    /**
     * Queues a collection task for the pair face info delivered by the native layer.
     *
     * @param type Only type 100 is handled.
     * @param attrs The collected pair face info.
     * @param detectParams Extra parameters passed on to the task.
     */
    @Override
    public void onNativeDataUpdate(int type, List<ToygerPairFaceInfo> attrs, Map<String, String> detectParams) {
        if (type == 100 && attrs != null && attrs.size() > 0) {
            // Only accepted updates are counted; other types and empty lists leave the counter
            // unchanged.
            callbackCount.addAndGet(1);
            TaskExecutor.execute(new FaceCollectTask(this, attrs, detectParams));
        }
    }

    /**
     * Stores the encoded data and finishes the collection unless a chameleon step is pending.
     *
     * @return Always true.
     */
    @Override
    public boolean onComplete(int passed, byte[] elementContent, byte[] elementContentBitmap, boolean hasFace) {
        resultData.faceBytes = elementContent;
        resultData.faceSig = elementContentBitmap;

        SgomInfoManager.updateSgomInfo(-129750822, null);
        // Message 913 is posted before deciding whether to complete here.
        postEmptyMessage(913);
        // When step 4 is present, completion comes from the chameleon block in onPreviewFrame
        // after its capture.
        if (chameleonData == null || !chameleonData.hasStep(4)) {
            completeFaceCollection();
        }
        return true;
    }


    /**
     * With a handler set, it first sends event 902 through handleEvent, which posts a FinishTask
     * while recording. It then posts a task that moves to TaskExecutor. There, recording without
     * an encode task starts a VideoUploader and posts nothing itself. Any other case, including an
     * exception from the uploader, posts message 902.
     */
    public void completeFaceCollection() {
        if (handler != null) {
            handleEvent(902);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                boolean completed;
                                boolean recording = FaceVerifyManager2.getInstance().videoRecording;
                                if (recording && encodeTask == null) {
                                    try {
                                        new VideoUploader(videoFrames, "toyger_verify_video", new UploadListener(FaceVerifyManager2.this)).upload();
                                        completed = false;
                                    } catch (Throwable t) {
                                        completed = true;
                                    }
                                } else {
                                    completed = true;
                                }

                                if (completed) {
                                    postEmptyMessage(902);
                                }
                            }
                        }
                    });
                }
            };

            synchronized (this) {
                if (handler != null) {
                    handler.post(task);
                }
            }
        }
        // Set even when no handler exists, which stops onPreviewFrame from analysing further
        // frames.
        state = CaptureState.FACE_COMPLETED;
    }

    /**
     * A synchronized method, so it holds the same lock as the synchronized blocks that send
     * messages elsewhere.
     */
    public final synchronized void postEmptyMessage(int msg) {
        if (handler != null) {
            handler.sendEmptyMessage(msg);
        }
    }

    /**
     * Copies each non-null entry into resultData with a cast to its expected type, so a wrong type
     * throws ClassCastException. Missing keys keep earlier values, and "previewTrace" is set as
     * the biz code.
     */
    @Override
    public void onEncryptUploadInfo(Map<String, Object> info) {
        if (info != null) {
            Object obj = info.get("elementContent");
            if (obj != null) {
                resultData.elementContent = (byte[]) obj;
            }
            obj = info.get("elementContentMd5");
            if (obj != null) {
                resultData.elementContentMd5 = (String) obj;
            }
            obj = info.get("elementContentBitmap");
            if (obj != null) {
                resultData.elementContentBitmap = (byte[]) obj;
            }
            obj = info.get("elementContentAttr");
            if (obj != null) {
                resultData.elementContentAttr = (ToygerFaceAttr) obj;
            }
            obj = info.get("elementFaceAttr");
            if (obj != null) {
                resultData.elementFaceAttr = (FaceInfo) obj;
            }
            obj = info.get("collectInfoSig");
            if (obj != null) {
                resultData.collectInfoSig = (String) obj;
            }
            obj = info.get("previewTrace");
            if (obj != null) {
                FaceVerifyManager.getInstance().setBizCode(obj.toString());
            }
        }
    }

    @Override
    public void onEncodeLoading() {
        postEmptyMessage(913);
    }

    /**
     * With encoding enabled and at least one face info, it fills the single shared
     * BiometricResultData with the first info, the preview geometry and the retry count, then
     * starts it once. In every other case it calls the callback with null straight away.
     */
    @Override
    public void onEncodeFaceInfo(final List<ToygerFaceInfo> faceInfos, final APICallback<String> callback) {
        if (ClientConfigUtil.isEncodeEnabled()) {
            if (faceInfos != null && faceInfos.size() > 0) {
                if (encodeTask == null) {
                    encodeTask = new BiometricResultData();
                }
                BiometricResultData task = encodeTask;
                ToygerFaceInfo faceInfo = faceInfos.get(0);
                CameraCallback frame = previewFrame;
                int count = retryCount;
                EncodeCallback encodeCallback = new EncodeCallback() {
                };
                // take the preview geometry from the latest frame until it is known
                if ((task.previewWidth == -1 || task.previewHeight == -1 || task.previewRotation == -1) && frame != null) {
                    task.previewWidth = frame.getPreviewWidth();
                    task.previewHeight = frame.getPreviewHeight();
                    task.previewRotation = frame.getPreviewRotation();
                }
                task.retryCount = count;
                task.faceInfo = faceInfo;
                task.callback = encodeCallback;
                BiometricResultData running = encodeTask;
                // Locks the task so that only the first caller sets startTime and calls start().
                // Later calls only refresh the fields above.
                synchronized (running) {
                    if (running.startTime > 0L) {
                        return;
                    }
                    running.startTime = System.currentTimeMillis();
                    running.finished = false;
                }
                running.start();
            } else {
                callback.onSuccess(null);
            }
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Replaces the state without checking the transition and returns the previous value.
     */
    public CaptureState swapState(CaptureState newState) {
        CaptureState oldState = state;
        state = newState;
        return oldState;
    }

    @Override
    public void onSurfaceCreated() {
        // Hands the camera to chameleonData so that onPreviewFrame can restore its white balance
        // and zoom later.
        Camera cam = camera.getCamera();
        if (cam != null && chameleonData != null) {
            chameleonData.camera = cam;
        }
    }

    public void setVerifyCallback(IVerifyResultCallBack resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Maps a normalized color-image point to a normalized depth-image point. For example, with a
     * 640x480 color image, (0.5, 0.5) becomes (320, 240). If colorToDepth returns (160, 120) for a
     * 320x240 depth image, the result is (0.5, 0.5). Without a camera it returns an unchanged
     * copy.
     */
    @Override
    public PointF onAlignDepthPoint(PointF p) {
        PointF np = new PointF(p.x, p.y);
        if (camera != null) {
            int colorWidth = camera.getColorWidth();
            int colorHeight = camera.getColorHeight();
            int depthWidth = camera.getDepthWidth();
            int depthHeight = camera.getDepthHeight();

            PointF vivid = new PointF();
            vivid.x = p.x * colorWidth;
            vivid.y = p.y * colorHeight;
            PointF phantom = camera.colorToDepth(vivid);
            np.x = phantom.x / depthWidth;
            np.y = phantom.y / depthHeight;
        }

        return np;
    }
}

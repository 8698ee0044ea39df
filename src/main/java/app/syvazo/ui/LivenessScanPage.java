/*
 * Runs one face liveness scan screen: it places a camera preview and a white cover inside the host
 * fragment, sets up the shared capture manager and the native face service, runs a countdown for
 * each attempt, and turns detector messages into prompts, sounds and colour changes. Other
 * components reach the page by posting numbered messages to uiControlHandler, whose switch handles
 * them on its looper. When capture finishes, the face image, extra pictures, videos and metadata
 * files are added to an UploadBatch on a pool thread, an UploadConfig is built, and a VerifyTask
 * is either started or queued for the next protocol step. Errors and user exits go through
 * sendErrorCode, which posts code 903 so that onErrorCode can show an alert or report the result
 * and finish the activity. onCreate must run before onViewAttach, because onCreate creates
 * verifyContent and onViewAttach starts initToyger.
 */
package app.syvazo.ui;

import app.face.capture.CaptureState;
import app.face.capture.FaceDataHolder;
import app.face.capture.FaceImageHolder;
import app.face.capture.FaceVerifyManager;
import app.face.capture.FaceVerifyManager2;

import camera.CameraConstants;
import camera.CameraController;

import faceutil.CountDownTimer2;
import faceutil.FileLocator;
import faceutil.FileUtils;
import faceutil.StringResolver;
import faceutil.TextUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.camera.CameraSurfaceView;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.Upload;
import com.dtf.face.log.MemoryService;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.BisBehavCommon;
import com.dtf.face.network.model.BisBehavLog;
import com.dtf.face.network.model.BisBehavTask;
import com.dtf.face.network.model.BisBehavToken;
import com.dtf.face.network.model.BisClientInfo;
import com.dtf.face.network.model.Blob;
import com.dtf.face.network.model.BlobElem;
import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.network.model.Meta;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.network.model.RuntimeInfo;
import com.dtf.face.network.model.ValidateContent;
import com.dtf.face.network.model.ValidateData;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.DTFaceFacade;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.HandlerThreadPool;
import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceService;

import faceverify.AudioPlayer;
import faceverify.AudioTask;
import faceverify.BiometricResultData;
import faceverify.ChameleonData;
import faceverify.FaceDataHelper;
import faceverify.FaceResultData;
import faceverify.ReleaseTask;
import faceverify.UploadItem;
import faceverify.VerifyCallback;
import faceverify.VerifyRequestData;

import verify.upload.UploadBatch;
import verify.upload.VerifyTask;

import image.yuv.PhotinusVideoRecorder;

import oss.IdGenerator;
import validate.ValidateCallback;
import verifyparams.UploadConfig;
import face.verify.ValidateCallbackAdapter;
import guard.GuardTokenProvider;
import executor.TaskExecutor;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Page controller for the face liveness scan.
 * Manages camera, face detection, verification flow, and photinus.
 */
public class LivenessScanPage implements PageLifecycle {
    /**
     * Joins an error code and its sub code into one message payload. sendErrorCode writes it and
     * onErrorCode splits on it, so a code must not contain this sequence itself.
     */
    private static final String CODE_SPLIT_SIGN = "~_~";

    /**
     * Values of pageStatus. onCreate sets STATUS_PREVIEW_COVER, and message 923 changes it to
     * STATUS_INIT once the cover fade ends. onPause sets STATUS_PAUSE after stopping the camera.
     * onStop sets STATUS_STOP, which makes onResume report Z1008 and makes initToyger return
     * without starting.
     */
    public static final int STATUS_PREVIEW_COVER = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_STOP = 2;

    /** Prompt type asking the user to do the photinus step. */
    private static final int TG_TIPS_DO_PHOTIUS = 100;

    /**
     * Host fragment that owns the containers, message boxes and UI callbacks. It is set in
     * onCreate and again in onViewAttach, and most methods call it directly, so it must be set
     * before uiControlHandler receives any message.
     */
    public IDTFragment mBizFragment;
    /**
     * Exit handler given to the fragment in onViewAttach; onBackPressed builds one on demand if it
     * is still null.
     */
    public IDTFragment.ICloseCallBack closeCallBack;

    /**
     * Prompt sound name without extension. soundPlay writes it just before posting audioRunnable,
     * which reads it later on the handler's thread.
     */
    private String audioFileName;
    public Activity mActivity;
    /**
     * Fragment-supplied holder for mPhotinusView, fetched by the first successful
     * initPhotinusView.
     */
    public FrameLayout mPhotinusContianer;
    public FrameLayout mCameraContainer;
    /**
     * Preview surface created once by initCameraView and taken out of mCameraContainer after
     * capture completes. While it is null, startPreview, onCameraSizeChanged and the pause and
     * retry paths skip their camera work.
     */
    public CameraSurfaceView mCameraSurfaceView;
    /**
     * Full-size plain view whose background takes the colour from message 912 and goes back to
     * transparent (0) on messages 917 and 924.
     */
    public View mPhotinusView;
    /**
     * White cover stacked above the preview. showAvatar fills it with nothing, the last frame, or
     * a blurred thumbnail of that frame.
     */
    public ImageView mAvatarView;
    /**
     * Countdown for the current attempt, replaced by each retryFaceScan. It is paused while a
     * message box is open and cancelled when capture completes, when onPause stops the camera, and
     * in onDestroy.
     */
    public CountDownTimer2 mCountDown;

    /**
     * Start of the scan, set again only by initToyger, so the scanCost logged by onFaceComplete
     * includes every retry.
     */
    public long faceScanStartTime = System.currentTimeMillis();
    /**
     * Creation time of the page. generateFaceDetectInfos measures the total cost from it, and
     * onDestroy logs the page lifetime from it.
     */
    public long activityStartTime = System.currentTimeMillis();

    /**
     * Holds a STATUS_* value; it starts as STATUS_INIT, but onCreate moves it to
     * STATUS_PREVIEW_COVER before the preview appears.
     */
    public int pageStatus = 0;
    /**
     * Number of timeout retries the user accepted. initToyger resets it, cleanAndRetryFaceScan
     * raises it, and checkRetryCount compares it with the configured limit.
     */
    public int faceScanRetryCnt = 0;
    /**
     * Action code last chosen for display. updateUiShowAction posts message 914 only when its
     * result differs from this value, and prompt types 0 and 12 keep this value.
     */
    public int currentShowAction = -1;
    /**
     * Action code carried by the last prompt message (904); -1 means none has arrived. A change
     * makes addFaceDetectInfos time the previous action, and onFaceRegionChange picks its region
     * key from this code.
     */
    public int currentDetectAction = -1;

    /**
     * getActionTitle sets this once action code 1, 2, 3, 6, 7 or 8 appears. It changes the title
     * shown for code 0 and decides whether generateFaceDetectInfos logs code 0 as the final
     * action.
     */
    public boolean hasLivenessAction = false;
    /**
     * Extra capture parameters merged into the manager's cameraConfig when the fragment reports an
     * element region; this class writes only the faceArea key.
     */
    private Map<String, Object> algoParams = new HashMap<>();

    /**
     * Upload batch for this page, created in onCreate with the certify id. Indexes 0, 1, 2 and 5
     * are fixed slots for the face image, photinus metadata, photinus video and verify video, and
     * generateVerifyContent reads them back by those numbers. Every other file takes a fresh id
     * from IdGenerator.
     */
    public UploadBatch verifyContent;

    /**
     * Spoken prompts switch, set by the fragment's onElderAudioSwitch. When it is false,
     * showFaceTips plays nothing and showMessageBox leaves the player alone.
     */
    private boolean isAudioOpen = false;
    /**
     * Prompt type whose sound was queued last, so a prompt that repeats does not queue its sound
     * again; -1 before any sound.
     */
    private int currentAudio = -1;

    /** Loads or plays the prompt audio named by audioFileName. */
    private final Runnable audioRunnable = new Runnable() {
        @Override
        public void run() {
            AudioPlayer.currentName = audioFileName;
            // The shared player is created on first use.
            if (AudioPlayer.player == null) {
                AudioPlayer.init();
            }
            // A name missing from idMap has not been loaded yet. Loading tries bundled assets
            // first, then a cached download, then starts a background download from the configured
            // URL map. A name already in idMap plays only after its id appears in loadedIds, so a
            // load still in progress plays nothing this time.
            if (!AudioPlayer.idMap.containsKey(audioFileName)) {
                try {
                    Context c = FaceVerifyManager.getInstance().getContext();
                    // If the dtf/audio/ asset folder lists any entry, the sound is loaded from
                    // assets without checking that this particular file exists.
                    String[] file = c.getAssets().list("dtf/audio/");
                    if (null != file && file.length > 0) {
                        AudioPlayer.load("dtf/audio/", audioFileName, false);
                    } else {
                        File cacheFile = new File(c.getCacheDir(), "dtf/face-audio/");
                        // The cached copy is looked for as <cache>/dtf/face-audio/<name>.mp3, for
                        // example dtf_blink.mp3. It is used only when the file exists and
                        // AudioPlayer.isValid accepts the name.
                        File localFile = new File(cacheFile.getAbsolutePath() + File.separator + audioFileName + ".mp3");
                        if (localFile.exists() && AudioPlayer.isValid(audioFileName)) {
                            AudioPlayer.load(cacheFile.getAbsolutePath(), audioFileName, true);
                        } else {
                            // With no client config or no suitable map, urlMap stays empty and
                            // nothing is downloaded, so the prompt is silent.
                            Map<String, String> urlMap = new HashMap<>();
                            AndroidClientConfig conf = FaceVerifyManager.getInstance().getAndroidClientConfig();
                            if (null != conf && conf.suitable != null) {
                                urlMap = conf.suitable;
                            }

                            String url = urlMap.get(audioFileName);
                            if (urlMap.size() > 0 && !TextUtils.isEmpty(url)) {
                                // AudioTask runs the download through TaskExecutor; this run
                                // returns without playing anything.
                                TaskExecutor.execute(new AudioTask(audioFileName, url));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, such as an error while listing assets, is only recorded, and
                    // the scan goes on without sound.
                    RecordService.getInstance().recordException(e);
                }
            } else if (AudioPlayer.loadedIds.contains(AudioPlayer.idMap.get(audioFileName))) {
                AudioPlayer.play(AudioPlayer.idMap.get(audioFileName));
            }
        }
    };

    /**
     * Start of the action being timed; every addFaceDetectInfos call resets it.
     */
    private long actionStartTime = 0;
    /**
     * Moment the user left the scan, by back press or pause, used as the end of the total cost. A
     * value of 0 means unset, and generateFaceDetectInfos then uses the current time.
     * retryFaceScan and cancelling the exit dialog reset it to 0.
     */
    private long actionEndTime = 0;

    /**
     * Per-action durations in milliseconds keyed by action name, plus a total key once
     * generateFaceDetectInfos has run. While total is present, later generateFaceDetectInfos calls
     * do nothing; cleanAndRetryFaceScan clears the map.
     */
    private final Map<String, Long> faceDetectCostInfos = new HashMap<>();

    /**
     * Message bus of the page, bound to the looper of the thread that builds it. initToyger gives
     * it to the capture manager, which posts the numbered codes handled below. The callback
     * returns true for every message, so codes not listed are consumed and ignored.
     */
    public final Handler uiControlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 901: preview size, with width in arg1 and height in arg2.
                case 901:
                    onCameraSizeChanged(msg.arg1, msg.arg2);
                    break;
                // 902: capture finished; starts the upload and verify path.
                case 902:
                    onFaceComplete();
                    break;
                // 903: error string from sendErrorCode, possibly joined with a sub code through
                // CODE_SPLIT_SIGN.
                case 903:
                    onErrorCode((String) msg.obj);
                    break;
                // 904: prompt update. arg1 is the prompt type, arg2 the action code, and the
                // optional Bundle carries extra values for the fragment.
                case 904:
                    showFaceTips(msg.arg1, msg.arg2, msg.peekData());
                    break;
                // 910: start a new countdown, sent by cleanAndRetryFaceScan.
                case 910:
                    retryFaceScan();
                    break;
                // 911 shows the photinus view, and 912 then sets its colour to the RGB value in
                // arg1.
                case 911:
                    startPhotinus();
                    break;
                case 912:
                    onChangePhotinusColor(msg.arg1);
                    break;
                // 917 and 924 tell the fragment that photinus was interrupted or has ended, and
                // set the colour view back to transparent.
                case 917:
                    mBizFragment.onPhotinusInterrupt();
                    if (mPhotinusView != null) mPhotinusView.setBackgroundColor(0);
                    break;
                case 924:
                    mBizFragment.onPhotinusEnd();
                    if (mPhotinusView != null) mPhotinusView.setBackgroundColor(0);
                    break;
                // 923: the preview has begun. The cover fades from opaque to clear over 200 ms,
                // and only at the end of the fade is the cover hidden and the page moved to
                // STATUS_INIT.
                case 923:
                    if (mBizFragment != null) {
                        mBizFragment.onCameraPreviewBegin(1);
                        Animation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(200);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mAvatarView != null) mAvatarView.setVisibility(View.GONE);
                                pageStatus = STATUS_INIT;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        if (mAvatarView != null) mAvatarView.startAnimation(anim);
                    }
                    break;
                // 913: verification is starting. The cost log is closed as a success, the
                // countdown is frozen, a blurred snapshot goes over the preview, a running
                // photinus is ended, and the fragment is told verification has begun.
                case 913:
                    generateFaceDetectInfos(true);
                    if (null != mCountDown) {
                        mCountDown.pause();
                    }
                    showAvatar(true, true);
                    if (FaceVerifyManager2.getInstance().photinusRunning) {
                        mBizFragment.onPhotinusEnd();
                    }
                    mBizFragment.onVerifyBegin();
                    break;
                // 914: delayed action change from updateUiShowAction. The action goes to the
                // native service as state 106 before it is stored, and service errors are ignored.
                case 914: {
                    ToygerFaceService faceService = FaceVerifyManager2.getInstance().faceService;
                    if (faceService != null) {
                        try {
                            faceService.updateNativeState(106, String.valueOf(msg.arg1));
                        } catch (Exception ignored) {
                        }
                    }
                    currentShowAction = msg.arg1;
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Capture state saved when a message box pauses the scan and put back when the box closes; it
     * is null until the first pause.
     */
    private CaptureState prevWorkState = null;

    /**
     * Restarts the camera preview if paused and starts a fresh scan after a timeout.
     */
    private void cleanAndRetryFaceScan() {
        // Only STATUS_PAUSE, which onPause sets after stopping the camera, restarts the preview
        // here. A camera failure is logged, and the retry still goes ahead.
        if (pageStatus == STATUS_PAUSE) {
            if (mCameraSurfaceView != null) {
                CameraController cameraInterface = mCameraSurfaceView.getCameraInterface();
                if (cameraInterface != null && cameraInterface.getCamera() != null) {
                    try {
                        cameraInterface.getCamera().startPreview();
                    } catch (Throwable e) {
                        RecordService.getInstance().recordEvent(4,
                                "cameraException", "errMsg", RecordService.getStackTraceString(e));
                    }
                }
            }
        }
        // The page is set to INIT before the countdown restarts, so a later timeout shows the
        // plain timeout title rather than the interrupted one.
        pageStatus = STATUS_INIT;
        SgomInfoManager.updateToken();
        RecordService.getInstance().recordEvent(2, "faceScan",
                "status", "time out, user retry:" + (faceScanRetryCnt));
        faceScanRetryCnt++;
        // Drops the frames held for the previous attempt.
        FaceImageHolder.getInstance().clear();

        // Pass the new retry count to the toyger algorithm
        FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
        // The new count, for example 1 after the first retry, goes to the manager and to the
        // native service as state 107. Service errors are ignored so that the retry still starts.
        int retryCount = faceScanRetryCnt;
        ToygerFaceService faceService = presenter.faceService;
        if (faceService != null) {
            try {
                presenter.retryCount = retryCount;
                faceService.updateNativeState(107, String.valueOf(retryCount));
            } catch (Exception ignored) {
            }
        }
        mBizFragment.onRetry(faceScanRetryCnt);
        // The countdown restarts through message 910 instead of a direct retryFaceScan call.
        uiControlHandler.sendEmptyMessage(910);
        // Clearing the action and the cost map lets the next attempt time its actions from
        // scratch. It also lets generateFaceDetectInfos run again, since that method stops while
        // total is present.
        currentDetectAction = -1;
        faceDetectCostInfos.clear();
    }

    /**
     * Picks the face image to upload and builds the OSS upload content.
     * @param ossConfig the OSS configuration, may be null
     */
    private void generateUploadContent(OSSConfig ossConfig) {
        byte[] face;
        FaceResultData itemParams = FaceVerifyManager2.getInstance().resultData;
        // With encryption on, the encrypted image is uploaded; otherwise the plain face bytes are.
        // onFaceComplete makes the same choice again to decide whether verification goes ahead.
        if (FaceVerifyManager.getInstance().isEncryptionEnabled()) {
            face = itemParams.encryptedFaceImage;
        } else {
            face = itemParams.faceBytes;
        }

        // No image ends the flow with Z6004, and no OSS config ends it with Z1025. In both cases
        // onFaceComplete sees the same missing value and does not start verification.
        if (face == null) {
            sendErrorCode("Z6004");
            return;
        }

        if (ossConfig == null) {
            RecordService.getInstance().recordEvent(4, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
            sendErrorCode("Z1025");
            return;
        }

        generateOSSContent(face, ossConfig);
    }

    /**
     * Main-thread handling of an error code: ends verification and shows an alert or finishes.
     * @param res error code possibly concatenated with sub-error
     */
    private void onErrorCode(String res) {
        String errCode;
        String subErrCode = "";
        // A joined value such as Z1011~_~detail splits into Z1011 and detail. The -1 limit keeps
        // an empty trailing part, so Z1011~_~ gives an empty sub code instead of a one-element
        // array.
        if (res.contains(CODE_SPLIT_SIGN)) {
            String[] codes = res.split(CODE_SPLIT_SIGN, -1);
            errCode = codes[0];
            subErrCode = codes[1];
        } else {
            errCode = res;
        }
        // An empty main code falls back to Z1000.
        if (TextUtils.isEmpty(errCode)) {
            errCode = "Z1000";
        }
        // The cost log is closed as failed before the fragment hears that verification ended.
        generateFaceDetectInfos(false);
        mBizFragment.onVerifyEnd();
        // Code 3003 never gets an alert and keeps its sub code, even in simple mode.
        boolean auth = "3003".equals(errCode);
        // In simple mode the sub code is dropped. When showErrorMsgBox has an alert for the code,
        // the result is sent once the user presses OK; for a code without an alert, it is sent at
        // once.
        if (FaceVerifyManager.getInstance().isSimpleMode() && !auth) {
            final String finalErrCode = errCode;
            if (!showErrorMsgBox(errCode, new IDTUICallBack.MessageBoxCallBack() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOK() {
                    sendResponseAndFinish(finalErrCode, "");
                }
            })) {
                sendResponseAndFinish(errCode, "");
            }
        } else {
            sendResponseAndFinish(errCode, subErrCode);
        }
    }

    /**
     * Stops the preview and uploads the collected face data, then starts verification.
     */
    private void onFaceComplete() {
        FaceVerifyManager.getInstance().setFlowStage("faceLiveness");
        // Measured from the start time set by initToyger, so retries are included.
        long faceScanCost = System.currentTimeMillis() - faceScanStartTime;
        RecordService.getInstance().recordEvent(2, "faceScan",
                "status", "face completed", "scanCost", String.valueOf(faceScanCost));
        // The preview stops and the countdown is cancelled before the upload, so no timeout alert
        // can appear while uploading.
        stopPreview();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        RecordService.getInstance().recordEvent(2, "uploadFaceImage",
                "status", "start upload face image");
        // Removing the surface is put off to a later turn of the handler's loop, and any failure
        // is recorded and ignored.
        uiControlHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCameraContainer.removeView(mCameraSurfaceView);
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
            }
        });
        // Reading files and filling the batch run on a pool thread. generateUploadContent reports
        // its own errors, so the image and the config are checked again here, and verification
        // starts only when both exist.
        TaskExecutor.executeInPool(new Runnable() {
            @Override
            public void run() {
                OSSConfig ossConfig = FaceVerifyManager.getInstance().resolveOssConfig();
                generateUploadContent(ossConfig);
                FaceResultData itemParams = FaceVerifyManager2.getInstance().resultData;
                byte[] face = FaceVerifyManager.getInstance().isEncryptionEnabled()
                        ? itemParams.encryptedFaceImage : itemParams.faceBytes;
                if (face != null && ossConfig != null) {
                    onFaceVerify();
                }
            }
        });

    }

    /**
     * Posts the error code without a sub code.
     */
    public void sendErrorCode(final String errCode) {
        sendErrorCode(errCode, null);
    }

    /**
     * Posts the error code, joined with the optional sub code, to the UI handler.
     */
    public void sendErrorCode(final String errCode, String subErrCode) {
        // With a null sub code only the main code is sent, so onErrorCode gets an empty sub code.
        // A non-null sub code, even an empty one, is joined: Z1005 with x becomes Z1005~_~x.
        // Because this only posts a message, it can be called from background threads.
        Message mainTaskMessage = Message.obtain();
        mainTaskMessage.what = 903;
        mainTaskMessage.obj = subErrCode != null ? errCode + CODE_SPLIT_SIGN + subErrCode : errCode;
        uiControlHandler.sendMessage(mainTaskMessage);
    }

    /**
     * Pauses or resumes the countdown and the capture state while a message box is shown.
     */
    private void pauseFaceScanProcess(boolean pause) {
        // Three cases. Pausing while the state is already PAUSE only freezes the countdown and
        // keeps the saved state, so a resume goes back to the state saved earlier. Pausing from
        // any other state saves that state through swapState. Resuming restarts the countdown and
        // swaps the saved state back in.
        if (pause && FaceVerifyManager2.getInstance().state == CaptureState.PAUSE) {
            if (mCountDown != null) {
                mCountDown.pause();
            }
        } else if (pause) {
            if (mCountDown != null) {
                mCountDown.pause();
            }
            this.prevWorkState = FaceVerifyManager2.getInstance().swapState(CaptureState.PAUSE);
        } else {
            if (mCountDown != null) {
                mCountDown.resume();
            }
            FaceVerifyManager2.getInstance().swapState(this.prevWorkState);
        }
    }

    /**
     * Adds the face image, pictures, videos and meta files to the upload batch.
     * @param faceBytes   face image bytes
     * @param ossConfig   the OSS configuration
     */
    public void generateOSSContent(byte[] faceBytes, OSSConfig ossConfig) {
        GuardTokenProvider.update(-291334075, null);
        FaceResultData itemParams = FaceVerifyManager2.getInstance().resultData;
        // The face image goes to fixed index 0 as <prefix>_0.jpeg, and only when the manager
        // prefers uploading to OSS.
        if (faceBytes != null && FaceVerifyManager.getInstance().isUseOssAsPossible()) {
            verifyContent.addFile(0, ossConfig.BucketName, ossConfig.FileNamePrefix
                    + "_0.jpeg", faceBytes, ossConfig, false);
        }
        List<UploadItem> multiPicUploadItems;
        if (FaceVerifyManager2.getInstance().encodeTask != null) {
            multiPicUploadItems = FaceVerifyManager2.getInstance().encodeTask
                    .getImageItems();
        } else {
            multiPicUploadItems = null;
        }
        // verifyMetaInfo JSON from the encoder's extras, if present. The loop below rewrites the
        // picture uuids inside it to the uploaded file names.
        String haloSource = null;
        if (FaceVerifyManager2.getInstance().encodeTask != null && FaceVerifyManager2
                .getInstance().encodeTask.biometricInfo != null
                && FaceVerifyManager2.getInstance().encodeTask.biometricInfo.extras != null
                && FaceVerifyManager2.getInstance().encodeTask.biometricInfo.extras.containsKey(
                "verifyMetaInfo")) {
            haloSource = FaceVerifyManager2.getInstance().encodeTask.biometricInfo.extras
                    .get("verifyMetaInfo");
        }
        if (multiPicUploadItems != null && multiPicUploadItems.size() > 0) {
            // Each extra picture gets a fresh id and a name made of the prefix and its key without
            // multipic_, with evidence_ in front for evidence pictures. It is also listed as a
            // header under its original key, for example multipic_a under an id such as 7.
            for (UploadItem multiPicUploadItem : multiPicUploadItems) {
                int fileId = IdGenerator.getInstance().nextId();
                verifyContent.addFile(fileId, ossConfig.BucketName,
                        FileUtils.buildFileName(ossConfig.FileNamePrefix, (multiPicUploadItem.evidence ?
                                "evidence_" : "") + multiPicUploadItem
                                .fileKey.replace("multipic_", ""), "jpeg"
                        ), multiPicUploadItem.data, ossConfig, false);
                verifyContent.addHeader(multiPicUploadItem.fileKey, fileId);
                // replaceAll reads the uuid as a regular expression. Every match in the meta JSON
                // becomes the file name stored for this picture's id.
                if (!TextUtils.isEmpty(haloSource) &&
                        multiPicUploadItem.uuidMeta != null && multiPicUploadItem.uuidMeta.get("uuid") != null) {
                    haloSource = haloSource.replaceAll(multiPicUploadItem.uuidMeta.get("uuid"),
                            verifyContent.getFileNameByIndex(fileId));
                }
            }
        }
        // The rewritten meta JSON is uploaded as its own json file and listed under the
        // verifyMetaInfo header.
        if (!TextUtils.isEmpty(haloSource)) {
            int fileId = IdGenerator.getInstance().nextId();
            verifyContent.addFile(fileId, ossConfig.BucketName, FileUtils.buildFileName(
                    ossConfig.FileNamePrefix, "verifyMetaInfo", "json"
            ), haloSource.getBytes(), ossConfig, false);
            verifyContent.addHeader("verifyMetaInfo", fileId);
        }
        // The verify video from the capture result takes fixed index 5. It is the only file here
        // added with the last argument set to true.
        String filePath = itemParams.videoPath;
        if (!TextUtils.isEmpty(filePath)) {
            byte[] videoBytes = FileUtils.readBytes(filePath);
            // Files of two bytes or fewer count as invalid. The bytes 0x50 0x4B are the ASCII
            // letters PK that begin a zip archive, so a file starting 50 4B 03 04 is named .zip
            // and any other file .mp4.
            if (videoBytes != null && videoBytes.length > 2) {
                // A "PK" header means the video was packed as zip
                String ext;
                if (videoBytes[0] == 0x50
                        && videoBytes[1] == 0x4B) {
                    ext = "zip";
                } else {
                    ext = "mp4";
                }
                verifyContent.addFile(5, ossConfig.BucketName, FileUtils.buildFileName(
                        ossConfig.FileNamePrefix, "verifyvideo", ext
                ), videoBytes, ossConfig, true);
            } else {
                RecordService.getInstance().recordEvent(4, "uploadFaceVideo", "status",
                        "false", "errMsg", "evidence is invalid");
            }
        }
        List<UploadItem> videoFileUploadItems = null;
        if (FaceVerifyManager2.getInstance().encodeTask != null) {
            videoFileUploadItems = FaceVerifyManager2.getInstance().encodeTask.videoItems;
        }
        // An encoder video whose path equals the verify video is not uploaded again; it only gets
        // a header pointing at index 5, under alternateKey when that is set. Other items are
        // uploaded only when marked fromFile. Items not marked fromFile are logged as invalid, and
        // marked items with missing or short bytes are skipped without a log.
        if (videoFileUploadItems != null) {
            for (UploadItem videoUploadItem : videoFileUploadItems) {
                if (TextUtils.equals(filePath, videoUploadItem.filePath)) {
                    if (!TextUtils.isEmpty(videoUploadItem.alternateKey)) {
                        verifyContent.addHeader(videoUploadItem.alternateKey, 5);
                    } else {
                        verifyContent.addHeader(videoUploadItem.fileKey, 5);
                    }

                    continue;
                }
                if (videoUploadItem.fromFile) {
                    byte[] videoBytes = FileUtils.readBytes(videoUploadItem.filePath);
                    if (videoBytes != null && videoBytes.length > 2) {
                        String extension;
                        if (videoBytes[0] == 0x50
                                && videoBytes[1] == 0x4B) {
                            extension = "zip";
                        } else {
                            extension = "mp4";
                        }
                        int identity = IdGenerator.getInstance().nextId();
                        // The photinus video is pinned to index 2 and named colorvideo so that
                        // generateVerifyContent can find it by index; other videos take fresh ids.
                        if ("photinusVideoFileId".equals(videoUploadItem.fileKey)) {
                            identity = 2;
                        }
                        verifyContent.addFile(identity, ossConfig.BucketName,
                                FileUtils.buildFileName(ossConfig.FileNamePrefix,
                                        videoUploadItem.fileKey.replace(
                                                "multipic_", ""
                                        ).replace("photinusVideoFileId",
                                                "colorvideo"),
                                        extension), videoBytes, ossConfig, false);
                        verifyContent.addHeader(videoUploadItem.fileKey, identity);
                    }
                } else {
                    RecordService.getInstance().recordEvent(4,
                            "uploadFaceVideo", "status", "false", "errMsg",
                            videoUploadItem.fileKey + " is invalid");
                }
            }
        }

        // Metadata files follow the same pattern: photinusMetadataFileId is pinned to index 1 and
        // named colorinfo.json, and every file needs more than two bytes.
        List<UploadItem> metaFileUploadItems = null;
        if (FaceVerifyManager2.getInstance().encodeTask != null) {
            metaFileUploadItems = FaceVerifyManager2.getInstance().encodeTask.getMetaItems();
        }
        if (metaFileUploadItems != null) {
            for (UploadItem meteInfoUploadItem : metaFileUploadItems) {
                byte[] metaBytes = FileUtils.readBytes(meteInfoUploadItem.filePath);
                if (metaBytes != null && metaBytes.length > 2) {
                    int resId = IdGenerator.getInstance().nextId();
                    if ("photinusMetadataFileId".equals(meteInfoUploadItem.fileKey)) {
                        resId = 1;
                    }
                    verifyContent.addFile(resId, ossConfig.BucketName,
                            FileUtils.buildFileName(ossConfig.FileNamePrefix,
                                    meteInfoUploadItem.fileKey.replace("photinusMetadataFileId",
                                            "colorinfo"), "json"), metaBytes, ossConfig, false);
                    verifyContent.addHeader(meteInfoUploadItem.fileKey, resId);
                }
            }
        }
        // Chameleon frames use a separate OSS config. When that config is null, the absence is
        // logged and the frames are not added.
        if (FaceVerifyManager.getInstance().isFlagEnabled()) {
            OSSConfig algoOssConfig = FaceVerifyManager.getInstance().getDtOssConfig();
            if (algoOssConfig != null) {
                generateChameleonOSSContent(algoOssConfig);
            } else {
                RecordService.getInstance().recordEvent(4, "Chameleon", "errMsg", "ossConfig is null");
            }
        }
    }

    /**
     * Assembles the verify parameters from the capture result and the uploaded file ids.
     */
    public UploadConfig generateVerifyContent() {
        String photinusMetaFileId = null;
        GuardTokenProvider.update(-354339754, null);
        FaceResultData resultData = FaceVerifyManager2.getInstance().resultData;
        String certifyId = FaceVerifyManager.getInstance().getCertifyId();
        TGFaceAttr faceAttr = resultData.faceAttr;

        RecordService.getInstance().recordEvent(2, "startNetVerify",
                "status", "start net verify");
        String videoContent = "";
        String videoFileId = "";
        // The video is inlined as Base64, and its uploaded name read from index 5, only when
        // recording was on and the manager is in silent mode. Otherwise both stay empty strings.
        if (FaceVerifyManager2.getInstance().videoRecording && FaceVerifyManager.getInstance().isSilentMode()) {
            if (!TextUtils.isEmpty(resultData.videoPath)) {
                videoContent = FileUtils.readBase64(resultData.videoPath);
                videoFileId = verifyContent.getFileNameByIndex(5);
                RecordService.getInstance().recordEvent(2, "makeVideo",
                        "status", "true");
            } else {
                RecordService.getInstance().recordEvent(4, "makeVideo",
                        "status", "false");
            }
        }

        OSSConfig ossConfig = FaceVerifyManager.getInstance().resolveOssConfig();

        // Prefix for relative file names. Bucket b gives /b/, so a file x.json becomes /b/x.json;
        // with no OSS config the prefix is just /.
        String url = "/";
        if (ossConfig != null) {
            url += ossConfig.BucketName + "/";
        }
        String faceFileId = verifyContent.getFileNameByIndex(0);
        String photinusVideoFileId = null;

        // Photinus ids come from fixed indexes 1 and 2. Values that are already absolute URLs are
        // kept unchanged, and without photinus both ids stay null.
        if (FaceVerifyManager2.getInstance().photinusRunning) {
            photinusMetaFileId = verifyContent.getFileNameByIndex(1);
            if (!TextUtils2.isAbsoluteUrl(photinusMetaFileId)) {
                photinusMetaFileId = url + photinusMetaFileId;
            }

            photinusVideoFileId = verifyContent.getFileNameByIndex(2);
            if (!TextUtils2.isAbsoluteUrl(photinusVideoFileId)) {
                photinusVideoFileId = url + photinusVideoFileId;
            }
        }
        OCRInfo ocrInfo = resultData.ocrInfo;
        List<Pair<String, String>> extData = new ArrayList<>();

        // Each header becomes a pair of key and /bucket/name; for example verifyMetaInfo with id 7
        // gives /b/ plus the file name stored for 7. Without an OSS config no pairs are sent.
        List<Pair<String, Integer>> headerIds = verifyContent.getHeaders();
        if (ossConfig != null && headerIds != null && headerIds.size() > 0) {
            for (Pair<String, Integer> header : headerIds) {
                extData.add(new Pair<>(header.first, "/" + ossConfig.BucketName + "/"
                        + verifyContent.getFileNameByIndex(header.second)));
            }
        }
        UploadConfig config = new UploadConfig();
        config.setCertifyId(certifyId)
                .setContext(FaceVerifyManager.getInstance().getContext())
                .setPublicKey(FileUtils.readAsset(FaceVerifyManager.getInstance().getContext(), "bid-log-key-public.key"))
                .setMetaInfo(FaceVerifyManager.getInstance().getMetaInfo())
                .setFaceToken(resultData.faceToken)
                .setProtocol(FaceVerifyManager.getInstance().getProtocolContent())
                .setVideoFileId(videoFileId)
                .setVideoBase64(videoContent)
                .setFaceFileId(faceFileId)
                .setPhotinusMetaId(photinusMetaFileId)
                .setPhotinusVideoId(photinusVideoFileId)
                .setFaceBytes(resultData.faceBytes)
                .setOcrInfo(ocrInfo)
                .setImageData(resultData.imageData)
                .setSessionData(resultData.sessionData)
                .setSessionKey(resultData.sessionKey)
                .setExtraData(resultData.extraData)
                .setRetryCount(faceScanRetryCnt)
                .setUploadPairs(extData);
        // A missing chameleon JSON is replaced by an empty object, so the config gets {} instead
        // of null.
        if (FaceVerifyManager2.getInstance().chameleonData != null) {
            config.setChameleonToken(FaceVerifyManager2.getInstance().chameleonData.chameleonToken);
            if (FaceVerifyManager2.getInstance().chameleonData.chameleonJson == null) {
                FaceVerifyManager2.getInstance().chameleonData.chameleonJson = new JSONObject();
            }
            config.setChameleonJson(FaceVerifyManager2.getInstance().
                    chameleonData.chameleonJson.toJSONString());
        }
        if (resultData.faceInfo != null && resultData.faceInfo.rect != null) {
            config.setFaceRect(resultData.faceInfo.rect);
        }
        if (faceAttr != null) {
            config.setFaceRegion(faceAttr.faceRegion);
            config.setConfidence(faceAttr.confidence);
            config.setQuality(faceAttr.quality);
        }
        // Copies of the result are parked in FaceDataHolder, which onDestroy does not clear.
        // faceImage is encoded fresh from the image holder.
        FaceDataHolder.getInstance().videoPath = resultData.videoPath;
        FaceDataHolder.getInstance().faceBytes = resultData.faceBytes;
        FaceDataHolder.getInstance().imageData = resultData.imageData;
        FaceDataHolder.getInstance().jpegData = resultData.jpegData;
        FaceDataHolder.getInstance().faceImage = FaceImageHolder.getInstance().toJpegBytes();
        FaceDataHolder.getInstance().frameList = resultData.frameList;
        Map<String, Object> metaInfoMap = resultData.metaInfoMap;
        // Meta entries are merged, so keys already in the holder, such as verifyCost from
        // generateFaceDetectInfos, stay unless the result carries the same key.
        if (null != metaInfoMap) {
            if (null == FaceDataHolder.getInstance().metaInfoMap) {
                FaceDataHolder.getInstance().metaInfoMap = new HashMap<>();
            }
            FaceDataHolder.getInstance().metaInfoMap.putAll(metaInfoMap);
        }
        return config;
    }

    /**
     * Releases the face image, reports the result code and finishes the activity.
     */
    private void sendResponseAndFinish(String errCode, String innerErrCode) {
        // A face image is kept for the caller if generateVerifyContent never stored one. After
        // that the raw frame and the bitmap are released.
        if (null == FaceDataHolder.getInstance().faceImage) {
            FaceDataHolder.getInstance().faceImage = FaceImageHolder.getInstance().toJpegBytes();
        }
        FaceImageHolder faceHolder = FaceImageHolder.getInstance();
        faceHolder.rawData = null;
        try {
            Bitmap bitmap = faceHolder.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                // Recycling errors are ignored so that the result is still sent.
                faceHolder.bitmap.recycle();
            }
            faceHolder.bitmap = null;
        } catch (Throwable ignored) {
        }
        RecordService.getInstance().recordEvent(2,
                "ToygerActivityClose", "errCode", errCode);
        // The result is sent before the activity finishes.
        FaceVerifyManager2.getInstance().sendResAndExit(errCode, innerErrCode);
        mActivity.finish();
    }

    /**
     * Adds the chameleon frames to the upload batch.
     */
    public void generateChameleonOSSContent(OSSConfig ossConfig) {
        if (FaceVerifyManager2.getInstance().chameleonData != null) {
            ChameleonData chameleonData = FaceVerifyManager2.getInstance().chameleonData;
            final List<byte[]> frameBytes = chameleonData.frameBytes;
            // Names are taken from frameNames at the same index as the frame, so that list must be
            // at least as long as frameBytes. Null frames are skipped, but the later frames keep
            // their names.
            for (int i = 0; i < frameBytes.size(); i++) {
                byte[] frame = frameBytes.get(i);
                if (frame != null && ossConfig != null) {
                    verifyContent.addFile(IdGenerator.getInstance().nextId(), ossConfig.BucketName,
                            chameleonData.frameNames.get(i), frame, ossConfig, false);
                }
            }
        }
    }

    /**
     * Records the cost of the action that just ended and starts timing the next one.
     * @param success whether the action ended successfully
     */
    public void addFaceDetectInfos(boolean success) {
        String currentAction = FaceDataHelper.actionName(this.currentDetectAction);
        // actionName returns the string null for codes it does not know. -1 (no action yet) is
        // skipped quietly, and any other unknown code is logged.
        if ("null".equals(currentAction)) {
            if (-1 != currentDetectAction) {
                RecordService.getInstance().recordEvent(3, "costActionCodeErr",
                        "currentActionCode", String.valueOf(this.currentDetectAction));
            }
        } else {
            // The duration runs from the previous call: actionStartTime 1000 and a current time of
            // 3500 store 2500 ms under the action's name, replacing any earlier value for that
            // name.
            long actionTime = System.currentTimeMillis() - actionStartTime;
            RecordService.getInstance().recordEvent(2, "actionEnd",
                    "name", currentAction, "cost", String.valueOf(actionTime), "type",
                    success ? "success" : "fail");
            faceDetectCostInfos.put(currentAction, actionTime);
        }
        // The start time resets on every call, known action or not, so the next action is timed
        // from here.
        actionStartTime = System.currentTimeMillis();
    }

    /**
     * Returns false and shows the too-many-retries alert once the retry limit is reached,
     * or when the face capture is already completed.
     */
    public boolean checkRetryCount() {
        CaptureState state = FaceVerifyManager2.getInstance().state;
        // After completion no alert is shown and the caller is told not to retry.
        if (CaptureState.FACE_COMPLETED == state) {
            return false;
        }
        AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
        // The default limit of 4 applies only without config. A configured retry value is used as
        // given, so 0 makes the first check fail.
        int maxRetryCount = 4;
        if (null != config && config.getColl() != null) {
            maxRetryCount = config.getColl().retry;
        }
        // With limit 4, attempts run with counts 0 to 3. At count 4 the cached frames are dropped
        // and the too-many-retries alert ends the flow with Z1006 when the user presses OK.
        if (faceScanRetryCnt >= maxRetryCount) {
            FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
            presenter.clearList(presenter.frameCache);
            MemoryService.getInstance().trigger("Z1006");
            showMessageBox(StringResolver.resolveString(mActivity, "dialogTooManyRetriesTitle",
                    R.string.dtf_message_box_title_retry_face_scan_time_out),
                    StringResolver.resolveString(mActivity, "dialogTooManyRetriesMsg",
                            R.string.dtf_message_box_message_retry_face_scan_time_out),
                    StringResolver.resolveString(mActivity, "dialogTooManyRetriesConfirm",
                            R.string.dtf_message_box_message_btn_retry_ok_time_out), null, "Z1006", new IDTUICallBack.MessageBoxCallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOK() {
                            RecordService.getInstance().recordEvent(2, "faceScan",
                                    "status", "time out, not success");
                            sendErrorCode("Z1006");
                        }
                    });
            // Returns false even when the alert could not open because another box was already
            // showing.
            return false;
        }
        return true;
    }

    /**
     * Shows the alert matching a known error code.
     * @param errorMsg the error code
     * @param callBack the optional click handler
     * @return false if the code has no alert
     */
    public boolean showErrorMsgBox(final String errorMsg, final IDTUICallBack.MessageBoxCallBack callBack) {
        // Codes map to four alerts: network failure, SDK error, camera open failure and
        // unsupported device. Each is built with an OK label only, and the caller's callback is
        // passed through.
        if ("Z1025".equals(errorMsg)
                || "Z1028".equals(errorMsg)
                || "Z1026".equals(errorMsg)
                || "Z1027".equals(errorMsg)
                || "Z1011".equals(errorMsg)
                || "Z1012".equals(errorMsg)) {
            showMessageBox(StringResolver.resolveString(mActivity, "dialogNetworkFailedTitle",
                    R.string.dtf_message_box_title_network),
                    StringResolver.resolveString(mActivity, "dialogNetworkFailedMsg",
                            R.string.dtf_message_box_message_network),
                    StringResolver.resolveString(mActivity, "dialogNetworkFailedConfirm",
                            R.string.dtf_message_box_btn_ok_tip),
                    null, errorMsg, callBack);
            return true;
        } else if ("Z1001".equals(errorMsg)
                || "Z1013".equals(errorMsg)
                || "Z1023".equals(errorMsg)) {
            showMessageBox(StringResolver.resolveString(mActivity, "dialogSDKErrTitle",
                    R.string.dtf_message_box_title_sys_error),
                    StringResolver.resolveString(mActivity, "dialogSDKErrMsg",
                            R.string.dtf_message_box_message_sys_error),
                    StringResolver.resolveString(mActivity, "dialogSDKErrConfirm",
                            R.string.dtf_message_box_btn_ok_tip),
                    null, errorMsg, callBack);
            return true;
        } else if ("Z1020".equals(errorMsg)
                || "Z1021".equals(errorMsg)) {

            showMessageBox(StringResolver.resolveString(mActivity, "dialogCamOpenFailedTitle",
                    R.string.dtf_message_box_title_camera_open_fail),
                    StringResolver.resolveString(mActivity, "dialogCamOpenFailedMsg",
                            R.string.dtf_message_box_message_reopen),
                    StringResolver.resolveString(mActivity, "dialogCamOpenFailedConfirm",
                            R.string.dtf_message_box_btn_ok_tip),
                    null, errorMsg, callBack);
            return true;
        } else if ("Z1004".equals(errorMsg)
                || "Z1003".equals(errorMsg)
                || "Z1018".equals(errorMsg)
                || "Z1002".equals(errorMsg)) {
            showMessageBox(StringResolver.resolveString(mActivity, "dialogArchSysFailedTitle",
                    R.string.dtf_message_box_title_not_support),
                    StringResolver.resolveString(mActivity, "dialogArchSysFailedMsg",
                            R.string.dtf_message_box_message_not_support),
                    StringResolver.resolveString(mActivity, "dialogArchSysFailedConfirm",
                            R.string.dtf_message_box_btn_ok_tip),
                    null, errorMsg, callBack);
            return true;
        }
        // Any other code shows nothing, so the caller can report it directly.
        return false;
    }

    /**
     * Creates the preview surface and a white cover once, both full size in the fragment's camera
     * container, and makes the container visible. It returns false only when the fragment has no
     * container; a second call returns true without adding views.
     */
    public boolean initCameraView() {
        if (mCameraSurfaceView != null) {
            return true;
        }
        mCameraContainer = mBizFragment.getCameraContainer();
        if (null == mCameraContainer) {
            return false;
        }
        mCameraContainer.setVisibility(View.VISIBLE);
        mCameraSurfaceView = new CameraSurfaceView(mActivity, null);
        mAvatarView = new ImageView(mActivity, null);
        mAvatarView.setBackgroundColor(Color.WHITE);
        mAvatarView.setVisibility(View.VISIBLE);
        mAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Adding order sets the drawing order, so the cover added second draws above the preview.
        mCameraContainer.addView(mCameraSurfaceView, new FrameLayout.LayoutParams(-1, -1));
        mCameraContainer.addView(mAvatarView, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    /**
     * Shows or hides the avatar cover over the camera preview.
     *
     * @param show       whether to show the mAvatarView
     * @param withFilter whether a downscaled, blurred snapshot is shown
     */
    private void showAvatar(boolean show, boolean withFilter) {
        if (mAvatarView == null) {
            return;
        }
        if (!show) {
            mAvatarView.setVisibility(View.GONE);
        } else {
            // A cover that is already visible is left as it is, so an existing snapshot is not
            // replaced.
            if (mAvatarView.getVisibility() == View.VISIBLE) {
                return;
            }
            mAvatarView.setVisibility(View.VISIBLE);
            Bitmap bitmap = null;
            Bitmap blurBitmap = null;
            FaceImageHolder faceHolder = FaceImageHolder.getInstance();
            // The snapshot is decoded from the last raw frame with its size and rotation. If
            // decoding gives null, the cover stays plain white.
            bitmap = faceHolder.decodeToBitmap(faceHolder.rawData, faceHolder.width,
                    faceHolder.height, faceHolder.rotation, true);
            if (withFilter) {
                try {
                    if (bitmap != null) {
                        // The blur works by downscaling: the frame is drawn at 1/6 size with
                        // bitmap filtering, so 720x1280 becomes 120x213, and the result goes
                        // through scaleBitmap with factor 1. ARGB_4444 uses half the memory of
                        // ARGB_8888. An OutOfMemoryError leaves the cover white.
                        blurBitmap = Bitmap.createBitmap(
                                (int) (bitmap.getWidth() / 6f),
                                (int) (bitmap.getHeight() / 6f), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(blurBitmap);
                        canvas.scale(1 / 6f, 1 / 6f);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        blurBitmap = FaceDataHelper.scaleBitmap(blurBitmap, 1, true);
                    }
                } catch (OutOfMemoryError ignored) {
                }
                if (blurBitmap != null) {
                    mAvatarView.setImageBitmap(blurBitmap);
                }
            } else {
                if (bitmap != null) {
                    // Without the filter the frame is shown at full size.
                    mAvatarView.setImageBitmap(Bitmap.createBitmap(bitmap));
                }
            }
        }
    }

    /**
     * Creates the full-size photinus view inside the fragment's photinus container.
     */
    public boolean initPhotinusView() {
        // A view that already exists is reused, so repeated 911 messages add it only once; without
        // a container the method returns false.
        if (null != mPhotinusView) {
            return true;
        }
        mPhotinusContianer = mBizFragment.getPhotinusContainer();
        if (null == mPhotinusContianer) {
            return false;
        }
        mPhotinusContianer.setVisibility(View.VISIBLE);
        mPhotinusView = new View(mActivity, null);
        mPhotinusContianer.addView(mPhotinusView, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    /**
     * Starts the preview, initialises the toyger face service and starts the scan.
     */
    public void initToyger() {
        // A stopped page does not start a scan.
        if (pageStatus == STATUS_STOP) {
            return;
        }
        RecordService.getInstance().recordEvent(2, "faceScan",
                "status", "start preview");
        SgomInfoManager.updateSgomInfo(-11706411, null);
        FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
        if (null == presenter) {
            return;
        }
        // The preview starts before the service is set up. If the fragment has no container,
        // mCameraSurfaceView stays null and the method ends with Z1001.
        initCameraView();
        startPreview();
        if (null != mCameraSurfaceView) {
            final Context context = mActivity != null
                    ? mActivity.getApplicationContext() : null;
            FaceResultData itemParams = presenter.resultData;
            // Resets the shared manager for a new attempt: no result, INIT state, nothing
            // processing, empty frame lists, and this page's handler and camera wired in so that
            // detector events come back here.
            itemParams.faceBitmap = null;
            itemParams.videoPath = "";
            presenter.state = CaptureState.INIT;
            presenter.processing = new AtomicBoolean(false);
            presenter.cameraStarted = false;
            boolean initSuccess = true;
            // photinusRunning starts true and is overwritten from the upload config; without an
            // Upload block it stays true.
            presenter.photinusRunning = true;
            presenter.retryCount = 0;
            presenter.clearList(presenter.frameCache);
            presenter.clearList(presenter.videoFrames);
            presenter.handler = uiControlHandler;
            presenter.camera = mCameraSurfaceView.getCameraInterface();
            presenter.faceDetected = false;
            presenter.faceService = new ToygerFaceService();
            // A failed service init, or a missing client config, ends with Z1001.
            if (presenter.faceService.init(context, false, presenter)) {
                AndroidClientConfig androidClientConfig = FaceVerifyManager
                        .getInstance().getAndroidClientConfig();
                if (androidClientConfig != null) {
                    Upload upload = androidClientConfig.getUpload();
                    if (upload != null) {
                        presenter.photinusRunning = upload
                                .photinusVideo;
                        FaceVerifyManager.getInstance().setFlagEnabled(upload.chameleonFrameEnable);
                    }
                    // A custom UI style keeps capture stopped until onFaceRegionChange receives an
                    // element region and clears the flag.
                    if (FaceVerifyManager.getInstance().isCustomUiStyle()) {
                        presenter.stopped = true;
                    }
                }
                if (presenter.photinusRunning) {
                    presenter.photinusDetector = new PhotinusVideoRecorder(context);
                }
                if (FaceVerifyManager.getInstance().isFlagEnabled()) {
                    presenter.chameleonData = new ChameleonData();
                }

                if (androidClientConfig != null) {
                    boolean videoRecording = FaceVerifyManager
                            .getInstance().isSilentOrReuse();
                    // The recording flag and the frame lists are reset under the manager's lock.
                    // Each list is created when null and emptied otherwise.
                    synchronized (presenter) {
                        presenter.videoRecording = videoRecording;
                        if (presenter.videoRecording) {
                            if (null == presenter.frameCache) {
                                presenter.frameCache = new CopyOnWriteArrayList<>();
                            } else {
                                presenter.clearList(presenter.frameCache);
                            }

                            if (null == presenter.videoFrames) {
                                presenter.videoFrames = new CopyOnWriteArrayList<>();
                            } else {
                                presenter.clearList(presenter.videoFrames);
                            }
                            presenter.countdown = 0;
                            presenter.countdownActive = false;
                            presenter.clearList(presenter.videoFrames);
                        }
                    }
                    // Frame cache size for this attempt comes from the manager's configured
                    // capture frame count.
                    presenter.maxFrameCache = FaceVerifyManager.getInstance().getCaptureFrameCount();

                    // Model files are found through FileLocator and passed in as bytes; a file
                    // that is missing or unreadable leaves its key out.
                    File highDat = FileLocator.locateHighFace(FaceVerifyManager.getInstance().getContext());
                    if (highDat != null) {
                        byte[] dat = FileUtils.readBytes(highDat.getAbsolutePath());
                        if (dat != null) {
                            presenter.cameraConfig.put("toyger.face.high.dat", dat);
                        }
                    }
                    File faceDat = FileLocator.locateFace(FaceVerifyManager.getInstance().getContext());
                    if (faceDat != null) {
                        byte[] dat = FileUtils.readBytes(faceDat.getAbsolutePath());
                        if (dat != null) {
                            presenter.cameraConfig.put("toyger.face.dat", dat);
                        }
                    }
                    File qualityDat = FileLocator.locateQuality(FaceVerifyManager.getInstance().getContext());
                    if (qualityDat != null) {
                        byte[] dat = FileUtils.readBytes(qualityDat.getAbsolutePath());
                        if (dat != null) {
                            presenter.cameraConfig.put("toyger.quality.dat", dat);
                        }
                    }

                    // The remaining cameraConfig entries are the bundled public key, serializer 1,
                    // the photinus and video capture flags, the verify mode, the algorithm and the
                    // upload settings. A missing algorithm or upload block becomes an empty
                    // string.
                    presenter.cameraConfig.put("porting", "JRCloud");
                    String publicKey = FileUtils.readAsset(FaceVerifyManager.getInstance()
                            .getContext(), "bid-log-key-public.key");
                    presenter.cameraConfig.put(
                            "pubkey",
                            publicKey);
                    presenter.cameraConfig.put("meta_serializer", Integer.toString(1));
                    presenter.cameraConfig.put("photinus", presenter.photinusRunning);
                    presenter.cameraConfig.put("enableVideoCapture", FaceVerifyManager.getInstance().isSilentOrReuse());
                    presenter.cameraConfig.put("LocalMatchingCommand", androidClientConfig.getVerifyMode());
                    presenter.cameraConfig.put("algorithm", androidClientConfig.getAlgorithm() != null ? androidClientConfig.getAlgorithm() : "");
                    presenter.cameraConfig.put("upload", androidClientConfig.getUpload() != null ? androidClientConfig.getUpload() : "");
                    // Only a complete setup reaches FACE_CAPTURING.
                    presenter.state = CaptureState.FACE_CAPTURING;
                } else {
                    RecordService.getInstance().recordEvent(4, "ClientConfigError", "status", "ClientCfg null");
                    initSuccess = false;
                }
            } else {
                initSuccess = false;
            }
            if (initSuccess) {
                RecordService.getInstance().recordEvent(2,
                        "faceScan", "status", "faceScan init Success");
                // On success the retry count returns to 0 and the first countdown starts.
                faceScanRetryCnt = 0;
                faceScanStartTime = System.currentTimeMillis();
                retryFaceScan();
                return;
            }
        }

        RecordService.getInstance().recordEvent(2, "faceScan",
                "status", "init toyger presenter fail");
        sendErrorCode("Z1001");
    }

    /**
     * Reports whether the host fragment is active; the page keeps no flag of its own for this.
     */
    public boolean isViewActive() {
        return mBizFragment.isActive();
    }

    /**
     * Shows the photinus view and notifies the fragment that photinus begins.
     */
    public void startPhotinus() {
        // initPhotinusView returns early when the view exists, so the fragment is notified on
        // every 911 while the view is added once.
        initPhotinusView();
        mBizFragment.onPhotinusBegin();
    }

    /**
     * Starts the camera preview, covering it with the avatar when the page was stopped or not yet shown.
     */
    public void startPreview() {
        // The cover stays up while the page is stopped or not yet shown, and is hidden at other
        // times.
        boolean showCover = pageStatus == STATUS_STOP || pageStatus == STATUS_PREVIEW_COVER;
        showAvatar(showCover, false);
        FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
        if (null != presenter && null != mCameraSurfaceView) {
            mCameraSurfaceView.setVisibility(View.VISIBLE);
            // The preview width is set to 640 before init, and the manager becomes the camera
            // callback so that frames reach detection.
            CameraConstants.previewWidth = 640;
            mCameraSurfaceView.init(mActivity, true, true, null);
            mCameraSurfaceView.setCameraCallback(presenter);
        }
        // The fragment is notified even when there is no surface.
        mBizFragment.onCameraPreviewBegin(0);
    }

    /**
     * Stops the camera preview.
     */
    public void stopPreview() {
        // With no surface or no controller, only the fragment is notified.
        CameraController cameraController = mCameraSurfaceView != null ? mCameraSurfaceView.getCameraInterface() : null;
        if (null != cameraController) {
            cameraController.stopPreview();
        }
        mBizFragment.onCameraPreviewEnd();
    }

    /**
     * Forwards the camera preview size to the fragment.
     */
    public void onCameraSizeChanged(double previewWidth, double previewHeight) {
        // Ignored until the surface exists. Once a size is known, the surface background is
        // cleared to transparent (0).
        if (mCameraSurfaceView != null) {
            mBizFragment.onCameraSizeChanged(previewWidth, previewHeight);
            mCameraSurfaceView.setBackgroundColor(0);
        }
    }

    /**
     * Applies the new photinus color to the view and the fragment.
     */
    public void onChangePhotinusColor(int colorRGB) {
        if (mPhotinusView != null) {
            mPhotinusView.setBackgroundColor(colorRGB);
        }
        mBizFragment.onPhotinusColorUpdate(colorRGB);
    }

    /**
     * First lifecycle call: it stores the fragment and activity, keeps the cover up with
     * STATUS_PREVIEW_COVER, and opens a FACE upload batch for the certify id. The batch must exist
     * before capture completes, because the upload path writes into it.
     */
    @Override
    public void onCreate(IDTFragment parent, Activity ctx) {
        this.mBizFragment = parent;
        this.mActivity = ctx;
        pageStatus = STATUS_PREVIEW_COVER;
        verifyContent = new UploadBatch("FACE", FaceVerifyManager.getInstance().getCertifyId());
    }

    /**
     * Wires the fragment to the exit handler, the audio switch and face region updates, then
     * reports the UI loaded and starts the scan. A null fragment returns at once and leaves
     * mBizFragment null.
     */
    @Override
    public void onViewAttach(IDTFragment parent, Activity ctx) {
        this.mBizFragment = parent;
        if (parent == null) {
            return;
        }
        this.mActivity = ctx;
        closeCallBack = getCloseCallBack();
        mBizFragment.setCloseCallBack(closeCallBack);
        this.mBizFragment.setDTCallBack(new IDTFragment.IDTCallBack() {
            @Override
            public void onElderAudioSwitch(boolean isOpen) {
                isAudioOpen = isOpen;
            }

            @Override
            public void onFaceRegionChange(Map<String, Object> params) {
                try {
                    // faceRegion is stored under a key named after the current action; action 2
                    // gives LeftYawLiveness, and codes with no mapping, such as 4 or -1, give an
                    // empty key.
                    JSONObject faceAreaMap = new JSONObject();
                    JSONObject faceAreaInfo = new JSONObject();
                    if (params.containsKey("faceRegion")) {
                        faceAreaInfo.put("faceRegion", JSON.parseArray((String) params.get("faceRegion")));
                        int action = currentDetectAction;
                        String key = action == 0 ? "NoLiveness"
                                : action == 1 ? "zfaceBlinkLiveness"
                                : action == 2 ? "LeftYawLiveness"
                                : action == 3 ? "RightYawLiveness"
                                : action == 5 ? "LipMovementLiveness"
                                : action == 6 ? "PhotinusLiveness"
                                : action == 7 ? "NearFarLiveness"
                                : action == 8 ? "EquipmentLiveness" : "";
                        faceAreaMap.put(key, faceAreaInfo);
                    }
                    // An element region is also merged into cameraConfig, which lifts the stop set
                    // for a custom UI, and the face region object is reused under
                    // EquipmentLiveness. If the element region parses to null, the method returns
                    // before anything is sent to the service.
                    if (params.containsKey("eleRegion")) {
                        JSONObject obj = JSON.parseObject((String) params.get("eleRegion"));
                        if (null == obj) {
                            return;
                        }
                        algoParams.put("faceArea", obj);
                        FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
                        Map<String, Object> captureParams = algoParams;
                        if (captureParams != null) {
                            RecordService.getInstance().recordEvent(2, "toygerConfigUpdate",
                                    "msg", JSON.toJSONString(captureParams));
                            presenter.cameraConfig.putAll(captureParams);
                            presenter.stopped = false;
                        }
                        faceAreaMap.put("EquipmentLiveness", faceAreaInfo);
                    }
                    // The region map goes to the native service as state 102. Any error in this
                    // callback is logged instead of thrown.
                    String jsonString = faceAreaMap.toJSONString();
                    ToygerFaceService faceService = FaceVerifyManager2.getInstance().faceService;
                    if (faceService != null) {
                        try {
                            faceService.updateNativeState(102, jsonString);
                        } catch (Exception ignored) {
                        }
                    }
                    RecordService.getInstance().recordEvent(2, "updateFaceCaptureRegion",
                            "msg", faceAreaMap.toJSONString());
                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(3, "updateFaceCaptureRegionError",
                            "errMsg", RecordService.getStackTraceString(e));
                }
            }

        });
        // initToyger runs last, after every fragment callback has been set.
        mBizFragment.onUILoadSuccess();
        initToyger();
    }

    /**
     * Releases toyger, clears the capture state and discards pending work.
     */
    @Override
    public void onDestroy() {
        // Order of cleanup: stop the timer and release the native service, then empty the frame
        // lists and detach the handler under the manager's lock, so the manager no longer holds
        // this page's handler.
        if (null != mCountDown) {
            mCountDown.cancel();
        }
        FaceVerifyManager2 presenter = FaceVerifyManager2.getInstance();
        if (presenter.faceService != null) {
            try {
                presenter.faceService.release();
            } catch (Exception ignored) {
            }
        }
        // Frame lists are emptied before the result fields are cleared one by one.
        presenter.clearList(presenter.frameCache);
        presenter.clearList(presenter.videoFrames);
        synchronized (presenter) {
            Handler handlerObtain = presenter.handler;
            if (handlerObtain != null) {
                handlerObtain.removeCallbacks(null);
                handlerObtain.removeMessages(0);
                presenter.handler = null;
            }
        }
        presenter.camera = null;
        presenter.faceService = null;
        presenter.cameraStarted = false;
        presenter.faceDetected = true;
        FaceResultData itemParams = presenter.resultData;
        if (itemParams.faceBitmap != null && !itemParams.faceBitmap.isRecycled()) {
            itemParams.faceBitmap.recycle();
            itemParams.faceBitmap = null;
        }
        itemParams.faceBitmap = null;
        itemParams.videoPath = "";
        itemParams.sessionData = null;
        itemParams.sessionKey = null;
        itemParams.faceAttr = null;
        itemParams.encryptedFaceImage = null;
        itemParams.jpegData = null;
        itemParams.imageData = null;
        itemParams.faceBytes = null;
        itemParams.frameList = null;

        if (presenter.chameleonData != null) {
            presenter.chameleonData.clear();
            presenter.chameleonData = null;
        }

        try {
            if (presenter.photinusDetector != null) {
                presenter.photinusDetector.release();
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }

        // A new FaceResultData replaces the cleared one, so the next page starts with an empty
        // result.
        presenter.resultData = new FaceResultData();
        BiometricResultData encodeTask = presenter.encodeTask;
        // The encoder task is flagged released under its own lock before the manager drops it.
        if (encodeTask != null) {
            if (!encodeTask.released) {
                synchronized (encodeTask) {
                    encodeTask.released = true;
                }
            }
            presenter.encodeTask = null;
        }
        presenter.previewFrame = null;
        // Remaining release work runs on the pool through ReleaseTask, and IdGenerator is released
        // so that fresh ids start over.
        TaskExecutor.executeInPool(new ReleaseTask(presenter));
        IdGenerator.getInstance().release();
        String stringBuilder = Long.toString(System.currentTimeMillis() - activityStartTime);
        RecordService.getInstance().recordEvent(2,
                "destroyToygerActivity", "timeCost",
                stringBuilder);
        // Drops every pending message and runnable of the page handler, including queued audio and
        // countdown posts.
        uiControlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the verify task and either queues it for the next protocol or starts it.
     */
    public void onFaceVerify() {
        // If the protocol has a next step, the task is built without a validate callback, queued,
        // and the flow moves on as PENDING while the activity finishes. Otherwise it starts now.
        // This runs on the pool thread from onFaceComplete, so UI work is posted to the handler.
        boolean withoutAutoVerify = false;
        if (FaceVerifyManager.getInstance().getProtocolContent() != null) {
            withoutAutoVerify = FaceVerifyManager.getInstance().getProtocolContent().hasNextProtocol();
        }
        final VerifyTask verifyTask = getVerifyTask(withoutAutoVerify);
        if (withoutAutoVerify) {
            VerifyTask.enqueue(verifyTask);
            uiControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBizFragment.onVerifyEnd();
                    FaceVerifyManager.getInstance().forwardToNextFlow(mActivity, "PENDING", "PENDING", DTFaceFacade.S_EXTRAS);
                    mActivity.finish();
                }
            });
        } else {
            MemoryService.getInstance().trigger("faceVerify");
            verifyTask.start();
        }
    }

    /**
     * Callback that drops failed uploads from the verify parameters.
     */
    public ValidateCallback getValidateCallback() {
        return new ValidateCallbackAdapter() {
            @Override
            public boolean onContentUploadFailed(VerifyTask task, List<Pair<Integer, String>> failedList) {
                // If any failed upload name contains chameleon, the chameleon token is cleared and
                // the chameleon field emptied in the sent JSON; the loop stops at the first such
                // name.
                ChameleonData chameleonData = FaceVerifyManager2.getInstance().chameleonData;
                if (chameleonData != null && task != null) {
                    UploadConfig chameleonParams = (UploadConfig) task.getParams().get("validateParams");
                    if (chameleonParams != null && failedList != null) {
                        for (Pair<Integer, String> pair : failedList) {
                            if (pair != null) {
                                String second = pair.second;
                                if (second != null && second.contains("chameleon")) {
                                    chameleonParams.setChameleonToken(null);
                                    JSONObject chameleonJson = chameleonData.chameleonJson;
                                    if (chameleonJson != null) {
                                        chameleonJson.put("chameleon", "");
                                    }
                                    if (chameleonData.chameleonJson == null) {
                                        chameleonData.chameleonJson = new JSONObject();
                                    }
                                    chameleonParams.setChameleonJson(chameleonData.chameleonJson.toJSONString());
                                    break;
                                }
                            }
                        }
                    }
                }
                // Next, every upload pair whose path contains a failed name is removed; a failed
                // x.jpeg removes /b/x.jpeg. Matches are collected first and removed afterwards, so
                // the list is not changed while being scanned.
                UploadConfig validateParams = (UploadConfig) task.getParams().get("validateParams");
                List uploadPairs = validateParams.getUploadPairs();
                for (Pair<Integer, String> pair : failedList) {
                    ArrayList<Pair> failedPairs = new ArrayList<>();
                    for (int i = 0; i < uploadPairs.size(); i++) {
                        if (((String) ((Pair) uploadPairs.get(i)).second).contains(pair.second)) {
                            failedPairs.add((Pair) uploadPairs.get(i));
                        }
                    }
                    for (Pair failedPair : failedPairs) {
                        uploadPairs.remove(failedPair);
                    }
                }
                validateParams.setUploadPairs(uploadPairs);
                // The adapter's default decides the return value.
                return super.onContentUploadFailed(task, failedList);
            }

            @Override
            public void sendErrorCode(String errCode, String subErrCode) {
                // Validation errors take the same handler path as this page's own errors.
                LivenessScanPage.this.sendErrorCode(errCode, subErrCode);
            }
        };
    }

    /**
     * Builds the verify task with its parameters and the request-building step.
     * @param withoutCallback whether no validate callback is attached
     */
    public VerifyTask getVerifyTask(boolean withoutCallback) {
        // The verify parameters are built first, on the calling thread.
        UploadConfig uploadConfig = generateVerifyContent();
        ValidateCallback validateCallback;
        if (withoutCallback) {
            validateCallback = null;
        } else {
            validateCallback = getValidateCallback();
        }
        final HashMap<String, Object> params = new HashMap<>();
        // A non-empty zconfig id is added to the meta JSON. If the meta string fails to parse, the
        // meta stays unchanged.
        String zconfigId = SgomInfoManager.updateSgomInfo(-1910231429, null);
        if (!TextUtils.isEmpty(zconfigId)) {
            try {
                JSONObject metaJson = JSON.parseObject(uploadConfig.getMetaInfo());
                metaJson.put("zconfigId", zconfigId);
                uploadConfig.setMetaInfo(metaJson.toJSONString());
            } catch (Exception ignored) {
            }
        }
        params.put("validateParams", uploadConfig);
        params.put("ossErrorRetry", Boolean.FALSE);
        if (validateCallback != null) {
            params.put("zimValidateCallback", validateCallback);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // VerifyCallback gets the config, the build time and the same params map that the task
        // carries.
        params.put("callback", new VerifyCallback(uploadConfig, currentTimeMillis, params));
        // The config is set on the batch, and the batch on the task, so the task uploads this
        // page's files.
        verifyContent.setConfig(uploadConfig);
        VerifyTask verifyTask = new VerifyTask();
        verifyTask.setUploadBatch(verifyContent);
        verifyTask.setParams(params);
        // The finish action builds the request body. It has two forms, chosen by
        // isUseOssAsPossible at run time.
        verifyTask.setFinishAction(new Runnable() {
            @Override
            public void run() {
                // OSS form: one face blob points at the uploaded face file id, and a zface meta
                // carries the quality score, collect info and runtime hash. A behaviour log and
                // tokens are then added.
                if (FaceVerifyManager.getInstance().isUseOssAsPossible()) {
                    UploadConfig config = (UploadConfig) params.get("validateParams");
                    String faceFileId = config.getFaceFileId();
                    List<String> voiceAudioFileIds = config.getVoiceAudioFileIds();
                    List<String> screenVideoFileIds = config.getScreenVideoFileIds();
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.confidence = config.getConfidence();
                    if (config.getFaceRect() != null) {
                        faceInfo.rect = config.getFaceRect();
                    }
                    faceInfo.feaVersion = "1.0";
                    BlobElem blobElem = new BlobElem();
                    blobElem.subType = "Pano";
                    blobElem.idx = 0;
                    blobElem.version = "1.0";
                    blobElem.type = "face";
                    ArrayList<FaceInfo> faceInfos = new ArrayList<>();
                    blobElem.faceInfos = faceInfos;
                    faceInfos.add(faceInfo);
                    blobElem.content = faceFileId;
                    Blob blob = new Blob();
                    blob.blobVersion = "";
                    blob.blobElem = new BlobElem[1];
                    blob.blobElem[0] = blobElem;
                    Meta meta = new Meta();
                    meta.serialize = 1;
                    meta.type = "zface";
                    HashMap<String, Object> score = new HashMap<>();
                    meta.score = score;
                    score.put("quality", config.getQuality());
                    meta.collectInfo = new HashMap<>();
                    FaceDataHelper.appendUploadInfo(meta, config);
                    if (voiceAudioFileIds != null) {
                        meta.collectInfo.put("voiceAudioFileIds", voiceAudioFileIds);
                    }
                    if (screenVideoFileIds != null) {
                        meta.collectInfo.put("screenVideoFileIds", screenVideoFileIds);
                    }
                    if (FaceVerifyManager.getInstance().isFlagEnabled()) {
                        FaceDataHelper.appendChameleonInfo(meta.collectInfo, config);
                    }
                    FaceDataHelper.appendMetaInfo(meta, config);
                    try {
                        String runtimeHash = config.getRuntimeHash();
                        RuntimeInfo runtimeInfo = new RuntimeInfo();
                        runtimeInfo.hash = runtimeHash;
                        runtimeInfo.algVerison = "";
                        meta.collectInfo.put("runtimeInfo", runtimeInfo);
                    } catch (Exception ignored) {
                    }
                    ValidateData data = new ValidateData();
                    data.blob = blob;
                    data.meta = meta;
                    ValidateContent content = new ValidateContent();
                    content.content = JSON.toJSONString(data);
                    BisBehavLog log = new BisBehavLog();
                    BisClientInfo clientInfo = new BisClientInfo();
                    clientInfo.setClientVer("2.3.43.5");
                    clientInfo.setModel(Build.MODEL);
                    clientInfo.setOs("android");
                    clientInfo.setOsVer(Build.VERSION.RELEASE);
                    ProtocolContent protocol = config.getProtocol();
                    BisBehavToken token = new BisBehavToken();
                    if (protocol != null) {
                        AndroidClientConfig androidClientConfig = protocol.androidClientConfig;
                        // The client config token wins when it is non-empty; otherwise the
                        // protocol token is used. bisToken below follows the same rule.
                        if (androidClientConfig != null && !TextUtils.isEmpty(androidClientConfig.token)) {
                            token.setToken(protocol.androidClientConfig.token);
                        } else {
                            token.setToken(protocol.token);
                        }
                        token.setSampleMode(protocol.sampleMode);
                        token.setType(protocol.type);
                    }
                    BisBehavCommon common = new BisBehavCommon();
                    // The common block holds invocation type normal, an empty time and the retry
                    // count taken from the config, which is faceScanRetryCnt at build time.
                    common.setInvtp("normal");
                    common.setTm("");
                    common.setRetry(String.valueOf(config.getRetryCount()));
                    ArrayList<BisBehavTask> behavTasks = new ArrayList<>();
                    log.setBehavCommon(common);
                    log.setBehavTask(behavTasks);
                    log.setBehavToken(token);
                    log.setClientInfo(clientInfo);
                    // The behaviour log is Base64 of its JSON. The content signature is Base64 of
                    // the sign data only when encryption is on, and empty otherwise.
                    content.behavLog = FileUtils.stringToBase64(JSON.toJSONString(log));
                    content.contentSig = FaceVerifyManager.getInstance().isEncryptionEnabled()
                            ? FileUtils.toBase64(config.getSignData()) : "";
                    content.behavLogSig = "";
                    content.bisToken = "";
                    if (protocol != null) {
                        AndroidClientConfig androidClientConfig = protocol.androidClientConfig;
                        if (androidClientConfig != null && !TextUtils.isEmpty(androidClientConfig.token)) {
                            content.bisToken = protocol.androidClientConfig.token;
                        } else {
                            content.bisToken = protocol.token;
                        }
                    }
                    String contentJson = JSON.toJSONString(content);
                    String replaceFrom = FaceVerifyManager.getInstance().getContentReplaceFrom();
                    String replaceTo = FaceVerifyManager.getInstance().getContentReplaceTo();
                    // An optional text substitution runs over the final JSON when both strings are
                    // set and differ.
                    config.setRequestData(replaceFrom != null && replaceTo != null && !TextUtils.equals(replaceFrom, replaceTo)
                            ? contentJson.replace(replaceFrom, replaceTo) : contentJson);
                } else {
                    // Non-OSS form: the prepared content bytes are parsed back into a request,
                    // enriched, serialised again, then wrapped with zimId and extern parameters.
                    UploadConfig config = (UploadConfig) params.get("validateParams");
                    ValidateContent content = new ValidateContent();
                    byte[] contentBytes = config.getContentBytes();
                    if (contentBytes != null) {
                        content.content = new String(contentBytes);
                    } else {
                        content.content = "";
                        RecordService.getInstance().recordEvent(4, "verifyParamsErr", "errMsg", "content is null");
                    }
                    // If the content is empty or parses to null, enrichment and substitution are
                    // skipped.
                    VerifyRequestData requestData = JSON.parseObject(content.content, VerifyRequestData.class);
                    if (requestData != null) {
                        Meta meta = requestData.meta;
                        if (meta != null && meta.collectInfo != null) {
                            // Meta enrichment runs when chameleon is on or when any upload pairs
                            // remain after failures.
                            if (FaceVerifyManager.getInstance().isFlagEnabled()
                                    || config.getUploadPairs() != null && config.getUploadPairs().size() > 0) {
                                FaceDataHelper.appendChameleonInfo(requestData.meta.collectInfo, config);
                                FaceDataHelper.appendMetaInfo(requestData.meta, config);
                                FaceDataHelper.appendUploadInfo(requestData.meta, config);
                            }
                            String requestJson = JSON.toJSONString(requestData);
                            String replaceFrom = FaceVerifyManager.getInstance().getContentReplaceFrom();
                            String replaceTo = FaceVerifyManager.getInstance().getContentReplaceTo();
                            content.content = replaceFrom != null && replaceTo != null && !TextUtils.equals(replaceFrom, replaceTo)
                                    ? requestJson.replace(replaceFrom, replaceTo) : requestJson;
                        }
                    }
                    // In this form the signature is included whatever the encryption setting.
                    content.contentSig = FileUtils.toBase64(config.getSignData());
                    BisBehavLog log = new BisBehavLog();
                    BisClientInfo clientInfo = new BisClientInfo();
                    clientInfo.setClientVer("2.3.43.5");
                    clientInfo.setModel(Build.MODEL);
                    clientInfo.setOs("android");
                    clientInfo.setOsVer(Build.VERSION.RELEASE);
                    ProtocolContent protocol = config.getProtocol();
                    BisBehavToken token = new BisBehavToken();
                    if (protocol != null) {
                        AndroidClientConfig androidClientConfig = protocol.androidClientConfig;
                        if (androidClientConfig != null && !TextUtils.isEmpty(androidClientConfig.token)) {
                            token.setToken(protocol.androidClientConfig.token);
                        } else {
                            token.setToken(protocol.token);
                        }
                        token.setSampleMode(protocol.sampleMode);
                        token.setType(protocol.type);
                        // This form also carries a token result looked up by the config's token
                        // key, or an empty string when there is none.
                        String tokenResult = SgomInfoManager.getTokenResult(config.getTokenKey());
                        token.setApdidToken(TextUtils.isEmpty(tokenResult) ? "" : tokenResult);
                    }
                    BisBehavCommon common = new BisBehavCommon();
                    common.setInvtp("normal");
                    common.setTm("");
                    common.setRetry(String.valueOf(config.getRetryCount()));
                    ArrayList<BisBehavTask> behavTasks = new ArrayList<>();
                    log.setBehavCommon(common);
                    log.setBehavTask(behavTasks);
                    log.setBehavToken(token);
                    log.setClientInfo(clientInfo);
                    try {
                        // Remember the lower-case MD5 of the behaviour log
                        StringBuilder builder = new StringBuilder();
                        MessageDigest digest = null;
                        try {
                            digest = MessageDigest.getInstance("MD5");
                            digest.update(JSON.toJSONString(log).getBytes());
                        } catch (NoSuchAlgorithmException ignored) {
                        }
                        if (digest != null) {
                            byte[] hashBytes = digest.digest();
                            int length = hashBytes.length;
                            // Each byte is formatted as two upper-case hex digits, so byte -1
                            // gives FF. toLowerCase then yields 32 lower-case characters for the
                            // 16-byte MD5.
                            for (int i = 0; i < length; i++) {
                                builder.append(String.format("%02X", Byte.valueOf(hashBytes[i])));
                            }
                        }
                        String logHash = builder.toString().toLowerCase();
                        // The hash is added to a shared list held by HandlerThreadPool.
                        HandlerThreadPool.result_image_frame_hash.add(logHash);
                        // The behaviour log is Base64 of its JSON bytes, serialised the same way
                        // as when it was hashed.
                        content.behavLog = FileUtils.toBase64(JSON.toJSONString(log).getBytes());
                        content.behavLogSig = "";
                    } catch (Exception e) {
                        RecordService.getInstance().recordException(e);
                    }
                    content.bisToken = "";
                    if (protocol != null) {
                        AndroidClientConfig androidClientConfig = protocol.androidClientConfig;
                        if (androidClientConfig != null && !TextUtils.isEmpty(androidClientConfig.token)) {
                            content.bisToken = protocol.androidClientConfig.token;
                        } else {
                            content.bisToken = protocol.token;
                        }
                    }
                    String contentJson = JSON.toJSONString(content);
                    // The final request is a JSON object with zimId, zimData (the content JSON)
                    // and externParam.
                    JSONObject zimParams = new JSONObject();
                    zimParams.put("zimId", config.getZimId());
                    zimParams.put("zimData", contentJson);
                    JSONObject externParam = new JSONObject();
                    externParam.put("meta_info", config.getMetaInfo());
                    String videoFileId = config.getVideoFileId();
                    if (!TextUtils.isEmpty(videoFileId)) {
                        // The verifyVideo path uses the bucket from resolveOssConfig, as /b/<id>,
                        // and the video MD5 is added beside it.
                        externParam.put("verifyVideo", "/" + FaceVerifyManager.getInstance().resolveOssConfig().BucketName + "/" + videoFileId);
                        externParam.put("verifyVideoMd5", config.getVideoMd5());
                    }
                    byte[] customImage = config.getCustomImage();
                    // Certificate fields with a custom Base64 JPEG are added only when both the
                    // certificate info and the image exist.
                    if (config.getCertInfo() != null && customImage != null) {
                        externParam.put("cert_name", config.getCertInfo().name);
                        externParam.put("cert_no", config.getCertInfo().num);
                        externParam.put("cert_type", "IDCARD");
                        externParam.put("identity_type", "CERT");
                        externParam.put("custom_data_type", "BASE64_JPG");
                        externParam.put("custom_data", FileUtils.toBase64(customImage));
                    }
                    AndroidClientConfig clientConfig = FaceVerifyManager.getInstance().getAndroidClientConfig();
                    // In rare-character mode, the certificate name and number come from the
                    // manager and are then cleared there, so they are sent once.
                    if (clientConfig != null && clientConfig.getNavi() != null && clientConfig.getNavi().isNeedRareCharUi()) {
                        externParam.put("cert_name", FaceVerifyManager.getInstance().getCertName());
                        FaceVerifyManager.getInstance().setCertName("");
                        externParam.put("cert_no", FaceVerifyManager.getInstance().getCertNo());
                        FaceVerifyManager.getInstance().setCertNo("");
                    }
                    zimParams.put("externParam", externParam);
                    config.setRequestData(zimParams.toJSONString());
                    // In this form the request is also stored in params under data.
                    params.put("data", config.getRequestData());
                }
            }
        });
        return verifyTask;
    }

    /**
     * Records the exit time first. The fragment or an open box may consume the press; otherwise
     * the exit confirmation runs. Every path returns true, so back is never left to the activity.
     */
    @Override
    public boolean onBackPressed() {
        actionEndTime = System.currentTimeMillis();
        if (mBizFragment.onBackPressed()) {
            return true;
        }
        if (mBizFragment.hasShowMessageBox()) {
            return true;
        }
        if (null == closeCallBack) {
            closeCallBack = getCloseCallBack();
        }
        closeCallBack.onClose();
        return true;
    }

    @Override
    public void onResume() {
        // Coming back after onStop counts as the user leaving, and Z1008 is reported.
        if (pageStatus == STATUS_STOP) {
            RecordService.getInstance().recordEvent(2,
                    "userBack", "type", "pressBackClose", "msg", FaceImageHolder.getInstance().describeAttrs());
            sendErrorCode("Z1008");
        }
    }

    @Override
    public void onPause() {
        actionEndTime = System.currentTimeMillis();
        CaptureState state = FaceVerifyManager2.getInstance().state;
        // Nothing happens once the page is stopped, or while the state is RET, FACE_COMPLETED or
        // PHOTINUS.
        if (pageStatus != STATUS_STOP && CaptureState.RET != state
                && CaptureState.FACE_COMPLETED != state
                && CaptureState.PHOTINUS != state) {
            // When config asks for it, the camera and the countdown are stopped, and the user gets
            // a one-button box whose cancel ends the flow with Z1046.
            boolean needStop = ClientConfigUtil.isStopCameraOnPause();
            if (needStop) {
                if (mCameraSurfaceView != null) {
                    CameraController cameraInterface = mCameraSurfaceView.getCameraInterface();
                    if (cameraInterface != null && cameraInterface.getCamera() != null) {
                        try {
                            cameraInterface.stopCamera();
                        } catch (Throwable e) {
                            RecordService.getInstance().recordEvent(4,
                                    "cameraException", "errMsg", RecordService.getStackTraceString(e));
                        }
                    }
                }
                if (mCountDown != null) {
                    mCountDown.cancel();
                }
            }
            // checkRetryCount may show the too-many-retries alert itself and return false, in
            // which case no interrupt box is shown.
            if (checkRetryCount()) {
                RecordService.getInstance().recordEvent(3, "interrupt", "msg", "interrupt");
                if (needStop) {
                    showMessageBox(StringResolver.resolveString(mActivity, "dialogInterruptTitle",
                            R.string.dtf_message_box_title_operation_fail),
                            "",
                            null,
                            StringResolver.resolveString(mActivity, "dialogInterruptCancel",
                                    R.string.dtf_message_box_btn_retry_exit),
                            "Z1046", new IDTUICallBack.MessageBoxCallBack() {
                                @Override
                                public void onCancel() {
                                    RecordService.getInstance().recordEvent(2,
                                            "userBack", "type", "pressCloseButton");
                                    sendErrorCode("Z1046");
                                }

                                @Override
                                public void onOK() {
                                }
                            });
                } else {
                    RecordService.getInstance().recordEvent(3, "interrupt", "msg", "hideInterruptDialog");
                }
            }
            // STATUS_PAUSE tells cleanAndRetryFaceScan to restart the preview.
            if (needStop) {
                pageStatus = STATUS_PAUSE;
            }
        }

    }

    @Override
    public void onStart() {
    }

    /**
     * Marks the page stopped, hides any open box, and covers the preview with the last frame
     * without blur.
     */
    @Override
    public void onStop() {
        pageStatus = STATUS_STOP;
        mBizFragment.hideMessageBox();
        showAvatar(true, false);
    }

    /**
     * Builds the exit handler. It sends state 109 to the native service and shows an exit
     * confirmation whose OK ends the flow with Z1008 and whose cancel clears actionEndTime. The
     * held frames are cleared and the native service reset only when that box actually opens.
     */
    public IDTFragment.ICloseCallBack getCloseCallBack() {
        IDTFragment.ICloseCallBack closeBtnClickListener = new IDTFragment.ICloseCallBack() {
            @Override
            public void onBack() {
            }

            @Override
            public void onClose() {
                ToygerFaceService presenter = FaceVerifyManager2.getInstance().faceService;
                if (presenter != null) {
                    presenter.updateNativeState(109, "");
                }
                MemoryService.getInstance().trigger("Z1008");
                boolean showTip = showMessageBox(StringResolver.resolveString(mActivity, "dialogExitTitle",
                        R.string.dtf_message_box_title_exit_tip),
                        StringResolver.resolveString(mActivity, "dialogExitMsg",
                                R.string.dtf_message_box_message_exit_tip),
                        StringResolver.resolveString(mActivity, "dialogExitConfirm",
                                R.string.dtf_message_box_btn_ok_tip),
                        StringResolver.resolveString(mActivity, "dialogExitCancel",
                                R.string.dtf_message_box_btn_cancel_tip),
                        "Z1008", new IDTUICallBack.MessageBoxCallBack() {

                            @Override
                            public void onCancel() {
                                actionEndTime = 0;
                            }

                            @Override
                            public void onOK() {
                                RecordService.getInstance().recordEvent(2,
                                        "userBack", "type", "pressCloseButton");
                                sendErrorCode("Z1008");
                            }
                        });
                if (showTip) {
                    RecordService.getInstance().recordEvent(2,
                            "faceScanFailed", "errType", "back", "msg", FaceImageHolder.getInstance().describeAttrs());
                    FaceImageHolder.getInstance().clear();
                    ToygerFaceService mGRToyger = FaceVerifyManager2.getInstance().faceService;
                    if (mGRToyger != null) {
                        try {
                            mGRToyger.reset();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        };

        return closeBtnClickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Starts a new countdown for the scan; on timeout offers a retry or ends with an error.
     */
    public void retryFaceScan() {
        // Clears the exit time so that costs measure up to the real end of this attempt.
        actionEndTime = 0;
        // The default of 20 applies without config and when the configured value is 0 or less.
        int maxTime = 20;
        AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
        if (null != config && config.getColl() != null) {
            maxTime = config.getColl().time;
            if (maxTime <= 0) {
                maxTime = 20;
            }
        }
        final int maxTime2 = maxTime;
        mCountDown = CountDownTimer2.start(maxTime, new CountDownTimer2.CountDownListener() {
            @Override
            public void onCountDownUpdate(final int i) {
                // Ticks arriving on another thread are posted to the handler and handled again
                // there.
                boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                if (!isMainThread) {
                    uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountDownUpdate(i);
                        }
                    });
                } else {
                    mBizFragment.onTimeChanged(i, maxTime2);
                }

            }

            @Override
            public void onCountdownCompleted() {
                boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                if (!isMainThread) {
                    uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountdownCompleted();
                        }
                    });
                } else {
                    // On timeout the native service gets state 108 and the last action is logged
                    // as failed. If retries remain, a timeout box offers a retry through
                    // cleanAndRetryFaceScan or an exit with Z1005.
                    ToygerFaceService mGRToyger = FaceVerifyManager2.getInstance().faceService;
                    if (mGRToyger != null) {
                        mGRToyger.updateNativeState(108, "");
                    }
                    addFaceDetectInfos(false);
                    RecordService.getInstance().recordEvent(2,
                            "faceScanFailed", "errType", "timeOut",
                            "msg", FaceImageHolder.getInstance().describeAttrs());
                    if (checkRetryCount()) {
                        FaceVerifyManager2.getInstance().clearList(FaceVerifyManager2.getInstance().frameCache);
                        String title1 = StringResolver.resolveString(mActivity, "dialogTimeOutTitle",
                                R.string.dtf_message_box_title_retry_face_scan);
                        // The interrupted title replaces the timeout title whenever the page is
                        // not in STATUS_INIT, for example still in STATUS_PREVIEW_COVER or in
                        // STATUS_PAUSE.
                        final String title = pageStatus != STATUS_INIT
                                ? StringResolver.resolveString(mActivity, "dialogInterruptTitle",
                                R.string.dtf_message_box_title_operation_fail) : title1;
                        MemoryService.getInstance().trigger("Z1005");
                        showMessageBox(title,
                                StringResolver.resolveString(mActivity, "dialogTimeOutMsg",
                                        R.string.dtf_message_box_message_retry_face_scan),
                                StringResolver.resolveString(mActivity, "dialogTimeOutConfirm",
                                        R.string.dtf_message_box_btn_retry_ok),
                                null, "Z1005", new IDTUICallBack.MessageBoxCallBack() {

                                    @Override
                                    public void onCancel() {
                                        RecordService.getInstance().recordEvent(2, "faceScan",
                                                "status", "time out, user back");
                                        sendErrorCode("Z1005");
                                    }

                                    @Override
                                    public void onOK() {
                                        cleanAndRetryFaceScan();
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Handles prompt message 904. A change of action code first times the previous action; then
     * the prompt text and action title are resolved and sent to the fragment with the extras. The
     * shown action is updated, and the prompt sound plays when audio is on and the type differs
     * from the last sound queued. getActionTitle may set hasLivenessAction as a side effect.
     */
    public void showFaceTips(int msgType, int currentActionCode, Bundle params) {
        if (this.currentDetectAction != currentActionCode) {
            addFaceDetectInfos(true);
        }
        this.currentDetectAction = currentActionCode;
        String prompt = getPromptTitle(msgType, params);
        String actionStr = getActionTitle(msgType, currentActionCode);

        mBizFragment.onFaceTipsUpdateFace(actionStr, prompt, params);
        updateUiShowAction(msgType, currentActionCode);
        if (isAudioOpen && currentAudio != msgType) {
            soundPlay(msgType);
        }
    }

    /**
     * Maps the prompt type to the action shown by the UI and posts it when it changes.
     */
    private void updateUiShowAction(int msgType, int showAction) {
        // Types 0 and 12 keep the current action, and 11, 14, 15, 17 and 18 force 1, 2, 3, 5 and
        // 6. Types 25 to 29 give 7 unless the detector already sent 8, type 30 keeps the given
        // code, and any other type gives 0. For example, type 14 with code 0 gives 2.
        switch (msgType) {
            case 0:
            case 12:
                showAction = this.currentShowAction;
                break;
            case 11:
                showAction = 1;
                break;
            case 14:
                showAction = 2;
                break;
            case 15:
                showAction = 3;
                break;
            case 17:
                showAction = 5;
                break;
            case 18:
                showAction = 6;
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                if (showAction == 8) {
                    showAction = 8;
                    break;
                }
                showAction = 7;
                break;
            case 30:
                break;
            default:
                showAction = 0;
                break;
        }
        // Only a change is posted, and any pending 914 is dropped first so that the latest one
        // wins. Action 0 is posted at once, other actions after 100 ms.
        if (this.currentShowAction == showAction) {
            return;
        }
        this.currentShowAction = showAction;
        uiControlHandler.removeMessages(914);
        Message message = Message.obtain(uiControlHandler);
        message.what = 914;
        message.arg1 = this.currentShowAction;
        uiControlHandler.sendMessageDelayed(message, message.arg1 == 0 ? 0 : 100);
    }

    /**
     * Records the total scan cost and the cost of the last action.
     */
    public void generateFaceDetectInfos(final boolean success) {
        Map<String, Object> content = new HashMap<>();
        // The presence of total makes this run once per attempt.
        synchronized (faceDetectCostInfos) {
            if (faceDetectCostInfos.containsKey("total")) {
                return;
            }
            if (0 == actionEndTime) {
                actionEndTime = System.currentTimeMillis();
            }
            // The total runs from page creation: created at 1000 and exited at 9000 gives 8000 ms,
            // so retries are included.
            long totalTime = actionEndTime - activityStartTime;
            faceDetectCostInfos.put("total", totalTime);
            String currentAction = FaceDataHelper.actionName(this.currentDetectAction);
            // The final action is logged with the total as its cost unless it is code 0 after a
            // liveness action. An action that was already timed keeps its own value in the map.
            if (currentDetectAction != 0 || !hasLivenessAction) {
                if (!faceDetectCostInfos.containsKey(currentAction)) {
                    faceDetectCostInfos.put(currentAction, totalTime);
                }
                RecordService.getInstance().recordEvent(2, "actionEnd",
                        "name", currentAction, "cost", String
                        .valueOf(totalTime), "type", success ? "success" : "fail");
            }
            String costJson = JSON.toJSONString(faceDetectCostInfos);
            content.put("verifyCost", costJson);
            RecordService.getInstance().recordEvent(2, "actionCost",
                    "cost", costJson);
        }
        if (FaceDataHolder.getInstance().metaInfoMap == null) {
            FaceDataHolder.getInstance().metaInfoMap = new HashMap<>();
        }
        // The verifyCost JSON is merged into the shared meta map outside the lock.
        FaceDataHolder.getInstance().metaInfoMap.putAll(content);
    }

    /**
     * Returns the action title for the prompt type and the current action code.
     */
    public String getActionTitle(int msgType, int currentActionCode) {
        int id = -1;
        String key = "";
        // Quality types 20 to 23 take the quality title, and in that case the action code is not
        // read.
        switch (msgType) {
            case 20:
            case 21:
            case 22:
            case 23:
                id = R.string.dtf_static_message_quality_tips;
                key = "qualityTitle";
                break;
            default:
                break;
        }
        if (id == -1) {
            // Codes 1, 2, 3, 6, 7 and 8 set hasLivenessAction. Code 0 shows the photinus title
            // before any action and the blink title after one, except for type 0. Codes 7 and 8,
            // and unknown codes, resolve with an empty key and id -1.
            switch (currentActionCode) {
                case 0:
                    if (hasLivenessAction) {
                        if (msgType != 0) {
                            id = R.string.dtf_face_comm_tips_text;
                            key = "faceTitleBlink";
                        }
                    } else {
                        id = R.string.dtf_face_photinus_comm_tips_text;
                        key = "photinusCommTips";
                    }
                    break;
                case 1:
                    id = R.string.dtf_face_comm_tips_text;
                    hasLivenessAction = true;
                    key = "faceTitleBlink";
                    break;
                case 2:
                    id = R.string.dtf_static_message_left_yaw_liveness;
                    hasLivenessAction = true;
                    key = "leftYawLiveness";
                    break;
                case 3:
                    id = R.string.dtf_static_message_right_yaw_liveness;
                    hasLivenessAction = true;
                    key = "rightYawLiveness";
                    break;
                case 6:
                    id = R.string.dtf_face_photinus_comm_tips_text;
                    hasLivenessAction = true;
                    key = "photinusCommTips";
                    break;
                case 7:
                case 8:
                    hasLivenessAction = true;
                    break;
                default:
                    break;
            }
        }
        String result = StringResolver.resolveString(mActivity, key, id);
        return result;
    }

    /**
     * Returns the prompt text for the prompt type.
     * @param msgType the prompt type
     * @return the value
     */
    public String getPromptTitle(int msgType, Bundle params) {
        // Types 0, 13, 16, 17, 24 and any value above 30 other than 100 resolve with an empty key
        // and id -1. The Bundle is not read here.
        int tipsTitleId = -1;
        String key = "";
        switch (msgType) {
            case 3:
                tipsTitleId = R.string.dtf_distance_too_close;
                key = "faceTooClose";
                break;
            case 2:
                tipsTitleId = R.string.dtf_distance_too_far;
                key = "faceTooFar";
                break;
            case 25:
                tipsTitleId = R.string.dtf_target_too_far;
                key = "targetTooFar";
                break;
            case 26:
                tipsTitleId = R.string.dtf_target_too_close;
                key = "targetTooClose";
                break;
            case 27:
                tipsTitleId = R.string.dtf_calibrate_too_far;
                key = "calibrateTooFar";
                break;
            case 28:
                tipsTitleId = R.string.dtf_calibrate_too_close;
                key = "calibrateTooClose";
                break;
            case 29:
                tipsTitleId = R.string.dtf_nearfar_collect;
                key = "nearFarCollect";
                break;
            case 1:
                tipsTitleId = R.string.dtf_no_face;
                key = "faceNotFound";
                break;
            case 30:
                tipsTitleId = R.string.dtf_face_not_in_position;
                key = "faceNotInPosition";
                break;
            case 4:
                tipsTitleId = R.string.dtf_face_not_in_center;
                key = "faceNotIn";
                break;
            case 7:
                tipsTitleId = R.string.dtf_is_moving;
                key = "faceIsMoving";
                break;
            case 14:
                tipsTitleId = R.string.dtf_left_yaw_guide;
                key = "leftYaw";
                break;
            case 15:
                tipsTitleId = R.string.dtf_right_yaw_guide;
                key = "rightYaw";
                break;
            case 8:
                tipsTitleId = R.string.dtf_bad_brightness;
                key = "faceBrightless";
                break;
            case 21:
            case 23:
                tipsTitleId = R.string.dtf_has_occlusion;
                key = "faceOcclusion";
                break;
            case 22:
                tipsTitleId = R.string.dtf_has_hat;
                key = "hasHat";
                break;
            case 9:
                tipsTitleId = R.string.dtf_bad_quality;
                key = "faceBadQuality";
                break;
            case 5:
            case 6:
            case 20:
                tipsTitleId = R.string.dtf_bad_pitch;
                key = "badPitch";
                break;
            case 12:
            case 18:
                tipsTitleId = R.string.dtf_stack_time;
                key = "stackTime";
                break;
            case 11:
                tipsTitleId = R.string.dtf_blink_openness;
                key = "blink";
                break;
            case 10:
                tipsTitleId = R.string.dtf_bad_eye_openness;
                key = "eyesOnScreen";
                break;
            case 19:
                tipsTitleId = R.string.dtf_face_too_more;
                key = "faceTooMore";
                break;
            case TG_TIPS_DO_PHOTIUS:
                tipsTitleId = R.string.dtf_topText_do_photinus;
                key = "doPhotinus";
                break;
            default:
                break;
        }
        String result = StringResolver.resolveString(mActivity, key, tipsTitleId);
        return result;
    }

    /**
     * Shows a message box and pauses the scan while it is open.
     * @return whether the message box was shown
     */
    public boolean showMessageBox(String title, String msg, String okRes, String cancelRes, final String code, final IDTUICallBack.MessageBoxCallBack callBack) {
        // Sound stops first when audio is on.
        if (isAudioOpen) {
            AudioPlayer.stop();
        }
        // Only one box can be open at a time; if one is already showing, nothing is shown and the
        // scan is not paused.
        if (mBizFragment.hasShowMessageBox()) {
            return false;
        }
        final IDTUICallBack.MessageBoxCallBack callBackLocal = callBack;
        // The fragment gets a wrapper that resumes the scan before running the caller's handler
        // for either button.
        boolean result = mBizFragment.onMessageBoxShow(title, msg, okRes, cancelRes, code, new IDTUICallBack.MessageBoxCallBack() {


            @Override
            public void onCancel() {
                pauseFaceScanProcess(false);
                if (null != callBackLocal) {
                    callBackLocal.onCancel();
                }
            }

            @Override
            public void onOK() {
                pauseFaceScanProcess(false);
                if (null != callBackLocal) {
                    callBackLocal.onOK();
                }
            }
        });
        // The scan pauses only when the fragment reports that the box was shown.
        if (result) {
            pauseFaceScanProcess(true);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Plays the prompt sound for the prompt type, if it has one.
     * @param msgType the prompt type
     */
    public void soundPlay(int msgType) {
        // Types without a sound return before touching the player or currentAudio, so the last
        // queued type stays recorded.
        switch (msgType) {
            case 14:
                audioFileName = "dtf_left_yaw";
                break;
            case 15:
                audioFileName = "dtf_right_yaw";
                break;
            case 3:
                audioFileName = "dtf_away";
                break;
            case 2:
                audioFileName = "dtf_closer";
                break;
            case 11:
                audioFileName = "dtf_blink";
                break;
            case 5:
            case 6:
                audioFileName = "dtf_angle";
                break;
            case 12:
                audioFileName = "dtf_stay";
                break;
            case 8:
                audioFileName = "dtf_light";
                break;
            case 1:
                audioFileName = "dtf_integrity";
                break;
            case 19:
                audioFileName = "dtf_too_more_face";
                break;
            default:
                return;
        }
        // The current sound stops, any pending run is removed, and audioRunnable runs after 16 ms,
        // so quick prompt changes play only the last one.
        AudioPlayer.stop();
        uiControlHandler.removeCallbacks(audioRunnable);
        uiControlHandler.postDelayed(audioRunnable, 16);
        currentAudio = msgType;
    }
}

/*
 * Connects the OCR flow's callback interface to two singletons. Settings such as the activity
 * class, OSS config, UI listener and OSS preference are read from FaceVerifyManager. Captured card
 * images, the OCR name and number, the state reset and the final result are written to
 * FaceVerifyManager2 and its shared resultData.
 */
package ocr;

import app.face.capture.CaptureState;
import app.face.capture.FaceVerifyManager;
import app.face.capture.FaceVerifyManager2;

import android.app.Activity;

import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.ui.ToygerLandActivity;
import com.dtf.face.ui.ToygerPortActivity;
import com.dtf.face.verify.IOcrResultCallback;

public class OcrResultCallbackImpl implements IOcrResultCallback {
    @Override
    public Class<? extends Activity> getFaceVerifyClazz() {
        // The cache flag picks the landscape activity class; without it the portrait class is
        // used.
        if (FaceVerifyManager.getInstance().isCacheEnabled()) {
            return ToygerLandActivity.class;
        }
        return ToygerPortActivity.class;
    }

    @Override
    public OSSConfig getOSSConfig() {
    return     FaceVerifyManager.getInstance().getOssConfig();
    }


    @Override
    public IDTUIListener getUiCustomListener() {
       return FaceVerifyManager.getInstance().getUiListener();
    }

    @Override
    public void updateFrontBitmap(byte[] bitmapData) {
        FaceVerifyManager2.getInstance().resultData.frontBitmap = bitmapData;
    }

    @Override
    public void updateBackBitmap(byte[] bitmapData) {
        FaceVerifyManager2.getInstance().resultData.backBitmap = bitmapData;
    }

    @Override
    public void updateOcrInfo(String name, String idcard) {
        // A new OCRInfo is built on each call, replacing any earlier one; the idcard value is
        // stored in num.
        OCRInfo info = new OCRInfo();
        info.name = name;
        info.num = idcard;
        FaceVerifyManager2.getInstance().resultData.ocrInfo = info;
    }

    @Override
    public void sendResAndExit(String msg) {
        // The second argument is always an empty string here.
        FaceVerifyManager2.getInstance().sendResAndExit(msg, "");
    }

    @Override
    public void init() {
        FaceVerifyManager2.getInstance().swapState(CaptureState.INIT);
    }


    @Override
    public boolean needUseOss() {
        return FaceVerifyManager.getInstance().isUseOssAsPossible();
    }
}

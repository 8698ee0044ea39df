// Stand-in for the face verification SDK (not served): the identity card OCR step's callback.
package com.dtf.face.verify;

import android.app.Activity;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;

public interface IOcrResultCallback {
    Class<? extends Activity> getFaceVerifyClazz();

    OSSConfig getOSSConfig();

    IDTUIListener getUiCustomListener();

    void updateFrontBitmap(byte[] bitmapData);

    void updateBackBitmap(byte[] bitmapData);

    void updateOcrInfo(String name, String idcard);

    void sendResAndExit(String msg);

    void init();

    boolean needUseOss();
}

// Stand-in for the face verification SDK (not served): the page that hosts the face scan; the scan controller drives it through these calls.
package com.dtf.face.api;

import android.os.Bundle;
import android.widget.FrameLayout;
import java.util.Map;

public interface IDTFragment {
    interface ICloseCallBack {
        void onBack();

        void onClose();
    }

    interface IDTCallBack {
        void onElderAudioSwitch(boolean isOpen);

        void onFaceRegionChange(Map<String, Object> params);
    }

    void setCloseCallBack(ICloseCallBack callBack);

    void setDTCallBack(IDTCallBack callBack);

    FrameLayout getCameraContainer();

    FrameLayout getPhotinusContainer();

    boolean isActive();

    boolean onBackPressed();

    boolean hasShowMessageBox();

    void hideMessageBox();

    boolean onMessageBoxShow(String title, String msg, String okText, String cancelText, String code,
            IDTUICallBack.MessageBoxCallBack callBack);

    void onUILoadSuccess();

    void onCameraPreviewBegin(int type);

    void onCameraPreviewEnd();

    void onCameraSizeChanged(double width, double height);

    void onFaceTipsUpdateFace(String action, String prompt, Bundle params);

    void onTimeChanged(int time, int maxTime);

    void onRetry(int retryCount);

    void onVerifyBegin();

    void onVerifyEnd();

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int color);

    void onPhotinusEnd();

    void onPhotinusInterrupt();
}

// Stand-in for the face verification SDK (not served): what the liveness algorithm reports to its host.
package com.dtf.toyger.base.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import com.dtf.face.network.APICallback;
import com.dtf.toyger.base.ToygerAttr;
import faceverify.BaseFaceState;
import java.util.List;
import java.util.Map;

public interface ToygerFaceCallback {
    void onError(int code, Throwable t);

    void onSoundUpdate(double soundLevel, double microphoneLevel);

    void onAsyncUpload(int passed, byte[] elementContent, byte[] elementContentBitmap, boolean hasFace);

    boolean onHighQualityFrame(Bitmap frame, ToygerAttr attr);

    boolean onEvent(int eventCode, Map<String, Object> eventInfo);

    boolean onStateUpdated(BaseFaceState state, ToygerAttr attr, Map detectParams);

    void onNativeDataUpdate(int type, List<ToygerPairFaceInfo> attrs, Map<String, String> detectParams);

    boolean onComplete(int passed, byte[] elementContent, byte[] elementContentBitmap, boolean hasFace);

    void onEncryptUploadInfo(Map<String, Object> info);

    void onEncodeLoading();

    void onEncodeFaceInfo(List<ToygerFaceInfo> faceInfos, APICallback<String> callback);

    PointF onAlignDepthPoint(PointF p);
}

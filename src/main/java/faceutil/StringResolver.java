package faceutil;

import android.app.Activity;
import android.text.TextUtils;

import app.face.capture.FaceVerifyManager;

/**
 * Text shown by the face scan: the app's custom content for the key when it set one, else the
 * string resource (empty when there is none).
 */
public class StringResolver {
    public static String resolveString(Activity activity, String key, int resId) {
        String custom = FaceVerifyManager.getInstance().getCustomContent(key);
        if (!TextUtils.isEmpty(custom)) {
            return custom;
        }
        if (resId == -1 || activity == null) {
            return "";
        }
        return activity.getString(resId);
    }
}

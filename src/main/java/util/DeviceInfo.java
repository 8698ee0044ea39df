package util;

import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

public class DeviceInfo {
    /**
     * The device's Android id.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

// Stand-in for Tencent Bugly's crash reporter (it uploads reports to a remote service; none here): keeps the set-up and user data, and logs caught exceptions.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static UserStrategy strategy;
    private static String userId;
    private static final Map<String, String> userData = new HashMap<>();

    private CrashReport() {
    }

    public static class UserStrategy {
        private String deviceId;
        private String deviceModel;
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception (user " + userId + ")", throwable);
    }
}

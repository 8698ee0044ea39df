// Stand-in for Tencent's push (TPNS) SDK settings (no push service here): keeps what the app sets; no vendor channel, so no vendor token or type.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {
    private static boolean debug;
    private static String oppoAppId;
    private static String oppoAppKey;
    private static boolean otherPush;
    private static int badgeNum;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setOppoPushAppId(Context context, String appId) {
        oppoAppId = appId;
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        oppoAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void resetBadgeNum(Context context) {
        badgeNum = 0;
    }

    public static String getOtherPushToken(Context context) {
        return null;
    }

    public static String getOtherPushType(Context context) {
        return null;
    }
}

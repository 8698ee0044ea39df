// Stand-in for the TrackingIO analytics SDK (reports installs, registrations and logins to a remote service; none here): keeps the set-up and the last reported account ids.
package com.reyun.tracking.sdk;

import android.content.Context;

public final class Tracking {
    private static boolean debugMode;
    private static InitParameters parameters;
    private static String registeredAccountId;
    private static String loggedInAccountId;

    private Tracking() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters initParameters) {
        parameters = initParameters;
    }

    public static void setRegisterWithAccountID(String accountId) {
        registeredAccountId = accountId;
    }

    public static void setLoginSuccessBusiness(String accountId) {
        loggedInAccountId = accountId;
    }
}

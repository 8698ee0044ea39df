// Stand-in for NetEase's mobile security (anti-cheat) SDK entry point: no device check here; init succeeds and a token request answers that no token is available.
package com.netease.mobsec;

import android.content.Context;

public final class WatchMan {
    public static final int CODE_OK = 200;
    public static final int CODE_NO_TOKEN = -1;

    public interface InitCallback {
        void onResult(int code, String msg);
    }

    public interface GetTokenCallback {
        void onResult(int code, String msg, String token);
    }

    private static boolean initialized;

    private WatchMan() {
    }

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        initialized = true;
        callback.onResult(CODE_OK, "init ok");
    }

    public static void getTokenAsync(int timeout, GetTokenCallback callback) {
        callback.onResult(CODE_NO_TOKEN, initialized ? "no device token here" : "not initialized", "");
    }
}

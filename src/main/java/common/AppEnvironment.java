package common;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context, for code that runs before it was handed one.
 */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Utils.getApp();
    }
}

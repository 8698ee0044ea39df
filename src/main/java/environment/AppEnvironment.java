package environment;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * What the app is showing now.
 */
public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** The activity on top of the app's stack (null when none). */
    public Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public Context getContext() {
        return Utils.getApp();
    }
}

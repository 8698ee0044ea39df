// Stand-in for utilcode's ActivityUtils under the names the app calls; hands on to ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.List;

public final class A9P7_2 {

    private A9P7_2() {
    }

    /** The top activity. */
    public static Activity B15Cgr() {
        return ActivityUtils.getTopActivity();
    }

    /** Lifecycle callbacks for one activity. */
    public static void A9P7(Activity activity, Utils.ActivityLifecycleCallbacks callbacks) {
        ActivityUtils.addActivityLifecycleCallbacks(activity, callbacks);
    }

    /** Finishes every activity. */
    public static void ANZGILa() {
        ActivityUtils.finishAllActivities();
    }

    /** The activity stack. */
    public static List<Activity> AUSvUU6S() {
        return ActivityUtils.getActivityList();
    }
}

// Stand-in for utilcode's Utils under the names the app calls (A9P7 = the application) and its two
// callback types; hands on to com.blankj.utilcode.util.Utils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;

public final class BpZ7jMF_2 {

    private BpZ7jMF_2() {
    }

    public static Application A9P7() {
        return Utils.getApp();
    }

    /** App status listener: A9P7 when the app comes to the foreground, ANZGILa when it goes to the background. */
    public interface ARU_2 extends Utils.OnAppStatusChangedListener {
        void A9P7(Activity activity);

        void ANZGILa(Activity activity);

        @Override
        default void onForeground(Activity activity) {
            A9P7(activity);
        }

        @Override
        default void onBackground(Activity activity) {
            ANZGILa(activity);
        }
    }

    /** Activity lifecycle callbacks: ANZGILa when the activity is destroyed. */
    public static class A9P7_2 extends Utils.ActivityLifecycleCallbacks {
        public void ANZGILa(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ANZGILa(activity);
        }
    }
}

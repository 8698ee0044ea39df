/*
 * Runs a runnable on the view's next animation frame through View.postOnAnimation; postOnAnimation
 * simply delegates to the API 16 method.
 */
package imageviewer;

import android.annotation.TargetApi;
import android.view.View;

public class ViewPostCompat {
    public static void postOnAnimation(View view, Runnable runnable) {
        postOnAnimationApi16(view, runnable);
    }

    @TargetApi(16)
    public static void postOnAnimationApi16(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}

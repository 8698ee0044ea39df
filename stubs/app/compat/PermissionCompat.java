// Stand-in for a renamed copy of AndroidX ActivityCompat's rationale check; hands on to ActivityCompat.
package app.compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}

// Stand-in for a renamed copy of AndroidX PermissionChecker's check; hands on to androidx.core.content.PermissionChecker.
package PermissionService;

import android.content.Context;

public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}

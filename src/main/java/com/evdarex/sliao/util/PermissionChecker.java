/*
 * Tells whether the app holds a permission, returning true outright below Android 6.0 (API 23),
 * where permissions are granted at install.
 */
package com.evdarex.sliao.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 权限检查工具
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}

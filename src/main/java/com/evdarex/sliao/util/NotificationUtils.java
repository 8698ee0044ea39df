/*
 * Reports whether this app may post notifications. From API 26 it uses reflection to reach
 * NotificationManager's service and call areNotificationsEnabledForPackage with the app's package
 * and uid. If that fails, it falls back to the public areNotificationsEnabled. Below API 26 it
 * uses reflection to call AppOpsManager.checkOpNoThrow for the OP_POST_NOTIFICATION op.
 */
package com.evdarex.sliao.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    //判断用户是否开启通知　兼容版本写法
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnabledViaService(context);
        } else {
            return isEnabledViaAppOps(context);
        }
    }

    public static boolean isEnabledViaService(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            final  NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method method = nm.getClass().getDeclaredMethod("getService");
            method.setAccessible(true);
            Object object = method.invoke(nm);
            method = object.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            method.setAccessible(true);
            // The reflective call returns a boxed Boolean, which is unboxed here.
            return  (boolean)method.invoke(object, pkg, uid);
        } catch (Exception e) {
            // From isNotificationEnabled this path runs only on API 26+, so this check always
            // passes there. Calling this method directly on an older device skips it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                return nm.areNotificationsEnabled();
            }
        }
        // Reflection failures before API 24 land here and report notifications as enabled.
        return  true;
    }

    public static boolean isEnabledViaAppOps(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored and only the op code's
            // value is read.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode, such as ignored or errored,
            // gives false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure on this path reports notifications as disabled, unlike the
        // service path, which reports enabled before API 24.
        return  false;
    }
}

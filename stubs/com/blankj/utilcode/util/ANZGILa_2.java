// Stand-in for utilcode's AppUtils under the names the app calls; hands on to AppUtils.
package com.blankj.utilcode.util;

public final class ANZGILa_2 {

    private ANZGILa_2() {
    }

    /** This app's info (AUSvUU6S: the package name). */
    public static Info ANZGILa() {
        return new Info(AppUtils.getAppPackageName());
    }

    public static final class Info {
        private final String packageName;

        Info(String packageName) {
            this.packageName = packageName;
        }

        public String AUSvUU6S() {
            return packageName;
        }
    }

    public static String B15Cgr() {
        return AppUtils.getAppVersionName();
    }

    public static int Bjqso() {
        return AppUtils.getAppVersionCode();
    }

    public static boolean CE7s() {
        return AppUtils.isAppForeground();
    }

    public static void CUO4ox(Utils.OnAppStatusChangedListener listener) {
        AppUtils.registerAppStatusChangedListener(listener);
    }

    public static void CWJYdh(Utils.OnAppStatusChangedListener listener) {
        AppUtils.unregisterAppStatusChangedListener(listener);
    }

    public static void CE67eWA(String apkPath) {
        AppUtils.installApp(apkPath);
    }

    public static boolean CHd9qQx(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public static void CJPfP(String packageName) {
        AppUtils.launchApp(packageName);
    }
}

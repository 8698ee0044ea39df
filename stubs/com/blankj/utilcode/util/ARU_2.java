// Stand-in for utilcode's DeviceUtils under the names the app calls (device ids); hands on to DeviceUtils.
package com.blankj.utilcode.util;

public final class ARU_2 {

    private ARU_2() {
    }

    public static String ANZGILa() {
        return DeviceUtils.getAndroidID();
    }

    public static String AUSvUU6S() {
        return DeviceUtils.getMacAddress();
    }
}

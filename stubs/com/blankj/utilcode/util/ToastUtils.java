// Stand-in: utilcode's ToastUtils under the member names the app calls (the served class becomes ServedToastUtils at unpack, scripts/served-renames.txt); hands on to it.
package com.blankj.utilcode.util;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        ServedToastUtils.showShort(text);
    }

    public static void CUO4ox(String text) {
        ServedToastUtils.showShort(text);
    }

    public static void CJPfP(String text) {
        ServedToastUtils.showShort(text);
    }
}

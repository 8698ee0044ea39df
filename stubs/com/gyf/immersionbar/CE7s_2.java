// Stand-in for ImmersionBar's status bar helper under the name the app calls (DNpaXjT: status bar height).
package com.gyf.immersionbar;

import android.app.Activity;

public final class CE7s_2 {
    private CE7s_2() {
    }

    public static int DNpaXjT(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }
}

package com.evdarex.sliao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's settings store (the "settings" SharedPreferences).
 */
public final class SPUtil {

    private SPUtil() {
    }

    public static SharedPreferences getSettings() {
        return Utils.getApp().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}

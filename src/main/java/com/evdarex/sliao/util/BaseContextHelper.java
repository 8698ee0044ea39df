package com.evdarex.sliao.util;

import android.content.Context;

/**
 * Keeps the application's base context, set once when the application starts.
 */
public final class BaseContextHelper {

    public static Context baseContext;

    private BaseContextHelper() {
    }

    public static void init(Context base) {
        baseContext = base;
    }
}

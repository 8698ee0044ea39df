/*
 * Logs each switch of the app between foreground and background reported through the
 * Utils.OnAppStatusChangedListener interface, naming the activity involved. A single shared
 * instance is built lazily by getInstance and takes its Logger from ServiceLocator.
 */
package com.evdarex.sliao.util;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import logging.Logger;
import locator.ServiceLocator;

public class ForegroundStateListener implements Utils.OnAppStatusChangedListener {
    public static ForegroundStateListener instance;
    public static final String LOG_TAG = ForegroundStateListener.class.getSimpleName() + "Lifecycle";

    public static ForegroundStateListener getInstance() {
        if (instance == null) {
            instance = new ForegroundStateListener();
        }
        return instance;
    }

    public final Logger logger;

    public ForegroundStateListener() {
        logger = ServiceLocator.get(Logger.class);
    }

    @Override
    public void onForeground(Activity activity) {
        logger.v(LOG_TAG, "onForeground: " + activity);
    }

    @Override
    public void onBackground(Activity activity) {
        logger.v(LOG_TAG, "onBackground: " + activity);
    }
}

/*
 * Logs every fragment lifecycle callback at verbose level under one tag, and measures two
 * durations in milliseconds: attach to create, and create to view-created. Start times are stored
 * per fragment in weak-keyed maps when a fragment attaches or is created, and the later callback
 * reads them back. If the earlier callback was never seen, no cost line is logged. Weak keys let
 * destroyed fragments be collected without explicit removal.
 */
package com.evdarex.sliao.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import logging.Logger;

import java.util.WeakHashMap;

import locator.ServiceLocator;

public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * The tag is the simple class name plus "Lifecycle", and every line written here shares it.
     */
    public static final String logTag = FragmentLifecycleLogger.class.getSimpleName() + "Lifecycle";

    public static FragmentLifecycleLogger sFragmentLifecycleLogger;

    public final Logger logger;
    /**
     * Attach times in epoch milliseconds, read by onFragmentCreated; a repeated attach of the same
     * fragment overwrites its entry.
     */
    public final WeakHashMap<Fragment, Long> attachTimes = new WeakHashMap<>();
    /**
     * Creation times read by onFragmentViewCreated, so that cost spans the fragment's view
     * creation.
     */
    public final WeakHashMap<Fragment, Long> createTimes = new WeakHashMap<>();

    public FragmentLifecycleLogger() {
        // The Logger is looked up only once, so ServiceLocator must already have one registered
        // when the first instance is built.
        logger = ServiceLocator.get(Logger.class);
    }

    public static FragmentLifecycleLogger getInstance() {
        if (sFragmentLifecycleLogger == null) {
            sFragmentLifecycleLogger = new FragmentLifecycleLogger();
        }
        return sFragmentLifecycleLogger;
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        attachTimes.put(f, System.currentTimeMillis());
        logger.v(logTag, f + " attached");
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        createTimes.put(f, System.currentTimeMillis());
        logger.v(logTag, f + " created");
        // Example: a fragment attached at 1,000 ms and created at 1,012 ms logs a create cost of
        // 12.
        Long startTime = attachTimes.get(f);
        if (startTime != null) {
            long cost = System.currentTimeMillis() - startTime;
            logger.v(logTag, f + " create cost: " + cost);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " destroyed");
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " detached");
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " paused");
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " resumed");
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        logger.v(logTag, f + " saveInstanceState");
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " started");
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " stopped");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        logger.v(logTag, f + " viewCreated");
        Long startTime = createTimes.get(f);
        if (startTime != null) {
            long cost = System.currentTimeMillis() - startTime;
            logger.v(logTag, f + " createView and viewCreated cost: " + cost);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        logger.v(logTag, f + " viewDestroyed");
    }
}

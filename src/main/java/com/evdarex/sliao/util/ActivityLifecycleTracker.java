/*
 * Times each activity lifecycle stage and writes the results to the Logger taken from
 * ServiceLocator. Each onActivityPre* callback stores the current millisecond time in a per-stage
 * WeakHashMap keyed by the activity. The matching onActivityPost* callback reads that time back
 * and logs the elapsed cost, so a post log appears only after its pre call. The main callbacks log
 * each transition and add create-to-start and start-to-resume spans. On creation they also log the
 * launching source, intent, extras and current activity stack, then attach fragment lifecycle
 * logging.
 */
package com.evdarex.sliao.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.display.ActivityLauncher;

import java.util.WeakHashMap;

import logging.Logger;
import locator.ServiceLocator;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily on the first getInstance call and reused afterwards; the constructor is
     * public, so other instances can still be made directly.
     */
    public static ActivityLifecycleTracker instance;
    public static final String LOG_TAG = ActivityLifecycleTracker.class.getSimpleName() + "Lifecycle";

    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    /**
     * Each map holds the wall-clock millisecond time of one stage per activity; a pre map is
     * written by its onActivityPre* callback and read by the matching onActivityPost* one. Weak
     * keys let entries go once an activity is collected, and nothing here removes them on destroy.
     */
    public final WeakHashMap<Activity, Long> preCreateTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> preStartTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> preResumeTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> prePauseTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> preStopTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> preSaveInstanceStateTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> preDestroyTimes = new WeakHashMap<>();
    /**
     * createTimes and startTimes are written by onActivityCreated and onActivityStarted and read
     * one stage later, giving the create-to-start and start-to-resume spans.
     */
    public final WeakHashMap<Activity, Long> createTimes = new WeakHashMap<>();
    public final WeakHashMap<Activity, Long> startTimes = new WeakHashMap<>();
    public final Logger logger;

    /**
     * The Logger is fetched from ServiceLocator once, so it must be registered there before the
     * tracker is first built.
     */
    public ActivityLifecycleTracker() {
        logger = ServiceLocator.get(Logger.class);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        createTimes.put(activity, System.currentTimeMillis());
        logger.v(LOG_TAG, activity + " created");

        // The source name comes from the ActivityLauncher.sourceNameExtra string extra; a missing
        // or empty value is logged as unknown activity, and a null intent skips the extras
        // entirely.
        Intent intent = activity.getIntent();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("activity: ").append(activity.getClass().getName()).append(" created. From: ");
        if (intent == null) {
            logBuilder.append("unknown activity. Intent: null intent");
        } else {
            String from = activity.getIntent().getStringExtra(ActivityLauncher.sourceNameExtra);
            if (TextUtils.isEmpty(from)) {
                logBuilder.append("unknown activity. Intent: ");
            } else {
                logBuilder.append(from).append(". Intent: ");
            }
            logBuilder.append(intent).append(". Extra: ").append(intent.getExtras());
        }
        logger.i(LOG_TAG, logBuilder.toString());
        logger.i(LOG_TAG, "Activity stack: " + com.blankj.utilcode.util.ActivityUtils.getActivityList());

        // Only FragmentActivity subclasses get fragment logging; passing true registers the shared
        // FragmentLifecycleLogger for nested child fragment managers as well.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            fragmentActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(FragmentLifecycleLogger.getInstance(), true);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        logger.v(LOG_TAG, activity + " destroyed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        logger.v(LOG_TAG, activity + " paused");
    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Long beginTime = preCreateTimes.get(activity);
        // A null time means the pre callback never ran for this activity, for example on platform
        // versions that do not send pre/post callbacks, so no cost line is written.
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " create cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPostDestroyed(@NonNull Activity activity) {
        Long beginTime = preDestroyTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " destroyed cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPostPaused(@NonNull Activity activity) {
        Long beginTime = prePauseTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " paused cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
        Long beginTime = preResumeTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " resumed cost: " + (System.currentTimeMillis() - beginTime));
        }

    }

    @Override
    public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Long beginTime = preSaveInstanceStateTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " saveInstanceState cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {
        Long beginTime = preStartTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " started cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPostStopped(@NonNull Activity activity) {
        Long beginTime = preStopTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " stopped cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        preCreateTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        preDestroyTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPrePaused(@NonNull Activity activity) {
        prePauseTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPreResumed(@NonNull Activity activity) {
        preResumeTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        preSaveInstanceStateTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPreStarted(@NonNull Activity activity) {
        preStartTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPreStopped(@NonNull Activity activity) {
        preStopTimes.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        logger.v(LOG_TAG, activity + " resumed");
        // Start-to-resume span: with startTimes at 1000 and the resume at 1040, the log reads
        // start resume cost: 40.
        Long beginTime = startTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " start resume cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        logger.v(LOG_TAG, activity + " saveInstanceState");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Overwritten on every start, so each stop/start cycle measures its own start-to-resume
        // span; createTimes is not reset, so on a restart the create start cost covers all time
        // since creation.
        startTimes.put(activity, System.currentTimeMillis());

        logger.v(LOG_TAG, activity + " started");
        Long beginTime = createTimes.get(activity);
        if (beginTime != null) {
            logger.v(LOG_TAG, activity + " create start cost: " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        logger.v(LOG_TAG, activity + " stopped");
    }
}

/*
 * Mirrors each lifecycle event into lifecycleState as it arrives; the annotated methods only run
 * once this object has been added as an observer to a Lifecycle.
 */
package com.evdarex.uikit.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

public class LifecycleViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Stays DESTROYED until ON_CREATE is delivered.
     */
    public Lifecycle.State lifecycleState = Lifecycle.State.DESTROYED;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        lifecycleState = Lifecycle.State.CREATED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        lifecycleState = Lifecycle.State.DESTROYED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // ON_PAUSE steps back to STARTED and ON_STOP to CREATED, the states a Lifecycle reports
        // after those events.
        lifecycleState = Lifecycle.State.STARTED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        lifecycleState = Lifecycle.State.RESUMED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        lifecycleState = Lifecycle.State.STARTED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        lifecycleState = Lifecycle.State.CREATED;
    }
}

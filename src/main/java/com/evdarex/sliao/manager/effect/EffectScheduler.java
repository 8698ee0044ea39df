/*
 * Process-wide queue that plays effect tasks one at a time on the top activity. submit assigns an
 * increasing id and enqueues the task, and playNext starts the head of the queue only when nothing
 * is current. A task starts only if the top activity is a LifecycleOwner that is at least RESUMED;
 * otherwise it is skipped and the next one is tried. While a task plays, the scheduler observes
 * that activity, and on ON_PAUSE it stops the task and moves on.
 */
package com.evdarex.sliao.manager.effect;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedList;
import java.util.List;

public class EffectScheduler implements LifecycleEventObserver {
    public static EffectScheduler instance;

    public static EffectScheduler getInstance() {
        if (instance == null) {
            instance = new EffectScheduler();
        }
        return instance;
    }

    public final List<QueuedEffect> queue = new LinkedList<>();
    public QueuedEffect current;
    /**
     * Ids start at 1 and increase with each submit.
     */
    public long nextId = 1;

    private EffectScheduler() {

    }

    private void onCurrentFinished() {
        current = null;
        playNext();
    }

    private void detachAndRun(LifecycleOwner owner, Runnable callback) {
        owner.getLifecycle().removeObserver(this);
        callback.run();
    }

    public final void playNext() {
        if (current != null) {
            return;
        }
        if (queue.size() > 0) {
            current = queue.remove(0);
            // onCurrentFinished clears current before calling playNext again; without that, the
            // guard above would block the queue.
            play(current, this::onCurrentFinished);
        }
    }

    public final void play(QueuedEffect effect, Runnable callback) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (currentActivity instanceof LifecycleOwner) {
            LifecycleOwner owner = ((LifecycleOwner) currentActivity);
            if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // The task starts before the observer is added. Its finish callback removes the
                // observer before the scheduler advances.
                effect.getTask().start(currentActivity, () -> detachAndRun(owner, callback));
                owner.getLifecycle().addObserver(this);
                return;
            }
        }
        // An effect that cannot start is treated as finished at once, so with no resumed activity
        // the whole queue drains without anything playing.
        callback.run();
    }

    public final void enqueue(QueuedEffect effect) {
        queue.add(effect);
        playNext();
    }

    public long submit(EffectTask task) {
        long id = nextId++;
        enqueue(new QueuedEffect(id, task));
        return id;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            source.getLifecycle().removeObserver(this);
            if (current != null) {
                QueuedEffect effect = this.current;
                // current is cleared before stop() so that playNext is free to start the next
                // entry.
                current = null;
                effect.getTask().stop();
                playNext();
            }
        }
    }

    public interface EffectTask {
        void start(Activity activity, Runnable callback);

        void stop();
    }

    public static class QueuedEffect {
        public final long id;
        public final EffectTask task;

        public QueuedEffect(long id, EffectTask task) {
            this.id = id;
            this.task = task;
        }

        public EffectTask getTask() {
            return task;
        }

    }
}

/*
 * Keeps a weak reference to the most recently created, started or resumed Activity, fed by
 * lifecycle callbacks that init registers once. Callers that need an Activity before one exists
 * queue an observer with whenReady; the first setActivity fires those observers and drops them,
 * and later whenReady calls fire at once. The tracker is a lazily created singleton, and init must
 * run before any Activity appears for the queue to be released.
 */
package app.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

/**
 * Activity 追踪器，通过 ActivityLifecycleCallbacks 记录最近的 Activity
 */
public final class ActivityTracker {

    /**
     * Static and volatile, so its first assignment in init is visible to every thread; it stays
     * null until init runs.
     */
    public static volatile Application application;
    public WeakReference<Activity> activityRef;
    /**
     * Non-null only while observers wait for the first Activity; setActivity clears it after
     * notifying them.
     */
    public PendingValue<Boolean> pendingReady;

    public ActivityTracker() {}

    /**
     * Holder class, so the single instance is created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final ActivityTracker instance = new ActivityTracker();
        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 初始化，仅首次调用生效
     */
    public synchronized void init(Context context) {
        // A later call, even with a different Context, keeps the first Application and avoids
        // registering the callbacks twice.
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        registerLifecycleCallbacks();
    }

    /**
     * 获取当前 Activity，可能为 null（Activity 已销毁）
     */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * 在首次有 Activity 可用时执行回调
     */
    public void whenReady(Observer<Boolean> observer) {
        // An Activity has already been attached, so the observer runs once now through a throwaway
        // PendingValue and is then detached by flushPending. This holds even if the weak reference
        // has since been cleared.
        if (activityRef != null) {
            PendingValue<Boolean> ready = new PendingValue<>();
            ready.observeForever(observer);
            ready.setValue(Boolean.TRUE);
            ready.flushPending();
            return;
        }
        if (pendingReady == null) {
            pendingReady = new PendingValue<>();
        }
        pendingReady.observeForever(observer);
    }

    public final void setActivity(Activity activity) {
        // The same Activity arriving again (callbacks fire on create, start and resume) is a
        // no-op.
        if (activityRef != null) {
            if (activityRef.get() == activity) {
                return;
            }
            activityRef.clear();
        }

        // activityRef is never set back to null, so this is true only for the very first Activity;
        // later switches notify no one.
        boolean firstAttach = (activityRef == null);
        activityRef = new WeakReference<>(activity);

        // 首次设置 Activity 时，通知所有等待者
        if (firstAttach && pendingReady != null) {
            pendingReady.setValue(Boolean.TRUE);
            pendingReady.flushPending();
            pendingReady = null;
        }
    }

    public final void registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // 不处理
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

/*
 * Starts activities only while the app is in the foreground, and otherwise queues each start
 * request until the app comes back. Every public start method stores the caller's class name in
 * the intent under sourceNameExtra, wraps the caller (and any result launcher) in a WeakReference,
 * and hands a job to runWhenResumed. That job calls one of the private *Now methods, which re-read
 * the references, do nothing if a referent was collected, start the activity, then report to the
 * optional ActivityStartCallback. The queue in pendingTasks is drained by the app-status listener
 * that the constructor registers.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 这是单例类，在可以启动时直接启动Activity，否则先暂存启动任务，等状态回调后再执行。
 *
 */
public class ActivityLauncher {

    /**
     * Set lazily by getInstance; it is public and not final, so code that assigns it replaces the
     * shared launcher.
     */
    public static ActivityLauncher instance;

    /**
     * 用来store启动Activity名称的Key
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final String sourceNameExtra =
            ActivityLauncher.class.getName() + "_activity_name";

    /**
     * 用来存放暂时不能启动时的启动Activity任务
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Each constructed instance registers its own listener and owns its own pendingTasks, so an
     * instance made with new instead of getInstance flushes only its own queue.
     */
    public ActivityLauncher() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {

            // Going to the background queues nothing by itself; whether a job waits is decided by
            // runWhenResumed at call time.
            @Override
            public void onBackground(Activity activity) {

            }

            @Override
            public void onForeground(Activity activity) {
                // Queued jobs run in the order they were added, and the list is cleared only after
                // all of them have run.
                for (Runnable pendingTask : pendingTasks) {
                    pendingTask.run();
                }
                pendingTasks.clear();
            }
        });
    }

    /**
     * Creates the launcher on the first call and returns that same object on later calls.
     */
    public static ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    /**
     * The reference may have been cleared while the job sat in the queue; then no activity starts
     * and the callback is not called.
     */
    private void startActivityNow(WeakReference context,
            Intent intent,
            ActivityStartCallback callback) {
        Context a = (Context) context.get();
        if (a == null) {
            return;
        }
        a.startActivity(intent);
        if (callback != null) {
            // Started from a Context, so the fragment argument is null.
            callback.onStarted(this, a, null, intent);
        }
    }

    /**
     * Both the context and the launcher must still be reachable; the context is not used to
     * launch, only as that check and as the callback's argument.
     */
    private void launchWithResultNow(
            WeakReference context,
            WeakReference resultLauncher,
            Intent input,
            ActivityStartCallback callback) {
        Context a = (Context) context.get();
        ActivityResultLauncher launcher = (ActivityResultLauncher) resultLauncher.get();
        if (a == null || launcher == null) {
            return;
        }
        launcher.launch(input);
        if (callback != null) {
            callback.onStarted(this, a, null, input);
        }
    }

    /**
     * Unlike the other *Now methods, a collected activity is logged rather than skipped silently;
     * the result comes back to the activity with the given requestCode.
     */
    private void startActivityForResultNow(WeakReference context,
            Intent intent,
            int requestCode,
            ActivityStartCallback callback) {
        Activity a = (Activity) context.get();
        if (a == null) {
            Log.d("TAG","activity被回收: ");
        }else {
            a.startActivityForResult(intent, requestCode);
            if (callback != null) {
                callback.onStarted(this, a, null, intent);
            }
        }

    }

    /**
     * The result comes back to the fragment with the given requestCode.
     */
    private void startFragmentForResultNow(WeakReference fragment,
            Intent intent,
            int requestCode,
            ActivityStartCallback callback) {
        Fragment f = (Fragment) fragment.get();
        if (f == null) {
            return;
        }
        f.startActivityForResult(intent, requestCode);
        if (callback != null) {
            // Started from a fragment, so the activity argument is null.
            callback.onStarted(this, null, f, intent);
        }
    }

    /**
     * Each *Now method passes exactly one of activity and fragment as non-null, and calls this
     * only after the start request was issued.
     */
    public interface ActivityStartCallback {

        /**
         * 当Activity启动的时候，加强版的intent（包括sourceNameExtra字段）将会回调。
         */
        void onStarted(ActivityLauncher launcher,
                Context activity,
                Fragment fragment,
                Intent intent);
    }

    /**
     * Same as startActivityWithCallback with no callback.
     */
    public void startActivity(Context activity, Intent intent) {
        this.startActivityWithCallback(activity, intent, null);
    }

    @SuppressWarnings("WeakerAccess")
    public void startActivityWithCallback(Context activity,
            Intent intent,
            final ActivityStartCallback callback) {
        // The extra is written into the caller's Intent right away, before any queueing, so the
        // caller's object carries it even if the start is delayed or never happens.
        intent.putExtra(sourceNameExtra, activity.getClass().getName());
        // Held weakly so that a job waiting in the queue does not keep the activity alive.
        final WeakReference context = new WeakReference<>(activity);
        runWhenResumed(() -> startActivityNow(context, intent, callback));
    }

    public void launchWithResult(Context activity,
            ActivityResultLauncher<Intent> launcher,
            Intent input) {
        launchWithResultCallback(activity, launcher, input, null);
    }

    /**
     * The result launcher is held weakly too, so if it is collected before the app returns to the
     * foreground, nothing is launched.
     */
    @SuppressWarnings("WeakerAccess")
    public void launchWithResultCallback(final Context activity,
            ActivityResultLauncher<Intent> resultLauncher,
            final Intent intent,
            final ActivityStartCallback callback) {
        intent.putExtra(sourceNameExtra, activity.getClass().getName());
        final WeakReference context = new WeakReference<>(activity);
        final WeakReference resultLauncherUse = new WeakReference<>(resultLauncher);
        runWhenResumed(
                () -> launchWithResultNow(context, resultLauncherUse, intent, callback)
        );
    }

    public void startActivityForResult(Activity activity,
            Intent intent,
            int requestCode) {
        this.startActivityForResultWithCallback(activity, intent, requestCode, null);
    }

    /**
     * The caller must be an Activity, because startActivityForResultNow casts the referent back to
     * Activity.
     */
    @SuppressWarnings("WeakerAccess")
    public void startActivityForResultWithCallback(final Activity activity,
            Intent intent,
            final int requestCode,
            final ActivityStartCallback callback) {
        intent.putExtra(sourceNameExtra, activity.getClass().getName());
        final WeakReference context = new WeakReference<>(activity);
        runWhenResumed(
                () -> startActivityForResultNow(context, intent, requestCode, callback)
        );
    }

    public void startFragmentForResult(Fragment fragment,
            Intent intent,
            int requestCode) {
        this.startFragmentForResultWithCallback(fragment, intent, requestCode, null);
    }

    @SuppressWarnings("WeakerAccess")
    public void startFragmentForResultWithCallback(final Fragment activity,
            Intent intent,
            final int requestCode,
            final ActivityStartCallback callback) {
        // For a fragment, the extra holds the fragment's class name, not the name of its host
        // activity.
        intent.putExtra(sourceNameExtra, activity.getClass().getName());
        final WeakReference context = new WeakReference<>(activity);
        runWhenResumed(
                () -> startFragmentForResultNow(context, intent, requestCode, callback)
        );
    }


    /**
     * Runs the job immediately when AppUtils.isAppForeground() returns true. Otherwise it keeps the job
     * until the listener's A9P7 callback.
     */
    public final void runWhenResumed(Runnable job) {
        // When the app is in the foreground, the job runs synchronously on the calling thread
        // before this method returns.
        boolean shouldRunJob = AppUtils.isAppForeground();
        if (shouldRunJob) {
            job.run();
        } else {
            // The job waits here until the next onForeground of the listener registered by this
            // instance.
            pendingTasks.add(job);
        }
    }

}

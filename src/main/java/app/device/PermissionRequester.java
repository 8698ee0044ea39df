/*
 * Requests storage, then camera, then microphone permission in a chain, and runs the caller's
 * action only when every required step is granted. requestStoragePermission starts the chain, and
 * each subscriber calls the next step with the previous grant result. Any denial shows a toast
 * instead of running the action. Every request observes on the main thread and is disposed at the
 * owner's ON_DESTROY, and errors are only printed.
 */
package app.device;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.permission.Permission;
import app.permission.PermissionManager;

import com.uber.autodispose.AutoDispose;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import locator.ServiceLocator;

import schedulers.SchedulerProvider;

import toast.MimeUtils;

public class PermissionRequester {

    /**
     * Final step, reached only through the microphone request with its grant result.
     */
    public static void runIfGranted(final Runnable action, final Boolean allowed) throws Exception {
        if (allowed) {
            action.run();
        } else {
            MimeUtils.getInstance().showToast("\u8bf7\u8d4b\u4e88\u6743\u9650\u624d\u53ef\u7ee7\u7eed\u64cd\u4f5c\u54e6~");
        }
    }

    public static void requestMicrophonePermission(final boolean needMicrophone,
                                                   final LifecycleOwner owner,
                                                   final Runnable action,
                                                   final Boolean allowed) throws Exception {
        // allowed is the camera result here; without the camera grant the toast is shown and no
        // microphone request is made.
        if (allowed) {
            if (needMicrophone) {
                PermissionManager pm = ServiceLocator.get(PermissionManager.class);
                Permission micPerm = new Permission("MICROPHONE", true, false);
                // The result is delivered on the main thread, where the action shows its dialogs.
                // The subscription is disposed at ON_DESTROY of the owner, so after destroy the
                // action is dropped silently.
                pm.request(micPerm)
                        .observeOn(SchedulerProvider.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(isMicGranted -> runIfGranted(action, isMicGranted), Throwable::printStackTrace);
            } else {
                action.run();
            }
        } else {
            MimeUtils.getInstance().showToast("\u8bf7\u8d4b\u4e88\u6743\u9650\u624d\u53ef\u7ee7\u7eed\u64cd\u4f5c\u54e6~");
        }
    }

    public static void requestCameraPermission(final boolean needCamera,
                                               final Runnable action,
                                               final LifecycleOwner owner,
                                               final boolean needMicrophone,
                                               final Boolean allowed) throws Exception {
        // When the camera isn't needed the action runs at once, so the microphone step is skipped
        // even if needMicrophone is true.
        if (allowed && !needCamera) {
            action.run();
        } else if (allowed && needCamera) {
            PermissionManager pm = ServiceLocator.get(PermissionManager.class);
            Permission camPerm = new Permission("CAMERA", true, false);
            // The camera result is passed on as allowed to the microphone step, which carries the
            // action along.
            pm.request(camPerm)
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(isCamGranted -> requestMicrophonePermission(needMicrophone, owner, action, isCamGranted), Throwable::printStackTrace);
        } else {
            MimeUtils.getInstance().showToast("\u8bf7\u8d4b\u4e88\u6743\u9650\u624d\u53ef\u7ee7\u7eed\u64cd\u4f5c\u54e6~");
        }
    }

    public static void requestStorageAccess(LifecycleOwner owner, Runnable action) {
        // Also asks for the camera, without the microphone: for example,
        // requestStorageAccess(owner, r) runs r only after both storage and camera are granted.
        requestStorageAccessWithFlag(owner, false, action);
    }

    public static void requestStorageAccessWithFlag(LifecycleOwner owner, boolean needMicrophone, Runnable action) {
        // needCamera is fixed to true, so callers of this method can't skip the camera step.
        requestStoragePermission(owner, needMicrophone, true, action);
    }

    public static void requestStoragePermission(LifecycleOwner owner,
                                                boolean needMicrophone,
                                                boolean needCamera,
                                                Runnable action) {
        PermissionManager pm = ServiceLocator.get(PermissionManager.class);
        Permission storagePerm = new Permission("STORAGE", true, false);
        // Storage is asked for first; its grant result becomes allowed for the camera step, along
        // with the flags that decide which later steps run.
        pm.request(storagePerm)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        allowed -> requestCameraPermission(needCamera, action, owner, needMicrophone, allowed),
                        Throwable::printStackTrace
                );
    }
}

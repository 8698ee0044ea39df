package device;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.permission.Permission;
import app.permission.PermissionManager;
import locator.ServiceLocator;
import schedulers.SchedulerProvider;

/**
 * Asks for the storage permission and runs the action once it is granted; a denial runs nothing.
 */
public class PermissionUtil {

    public static void requestPermission(FragmentActivity activity, Runnable onGranted) {
        ServiceLocator.get(PermissionManager.class).request(new Permission("STORAGE", true, false))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(granted -> {
                    if (granted) {
                        onGranted.run();
                    }
                }, Throwable::printStackTrace);
    }
}

/*
 * Checks a set of runtime permissions and either reports success at once or asks the system for
 * the missing ones.
 */
package app.cache;

import androidx.core.app.ActivityCompat;

import androidx.core.content.PermissionChecker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    public Context context;
    public String[] permissions;
    public int requestCode;
    public PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();


    }

    public PermissionRequest(Context context, String[] permissions, int requestCode, PermissionCallback callback) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * callback.onGranted runs only when every listed permission is granted at call time. Otherwise
     * just the missing ones are requested with requestCode, e.g. coarse location alone if fine is
     * held. That path casts context to Activity, so an Activity must be passed.
     */
    public void requestPermissions() {
        List<String> deniedPermissions = new ArrayList<>();
        // 检查哪些权限未授予
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        // 如果所有权限都已授予
        if (deniedPermissions.isEmpty()) {
            callback.onGranted();

        } else {
            // 请求未授予的权限
            ActivityCompat.requestPermissions((Activity) context,
                    deniedPermissions.toArray(new String[0]),
                    requestCode);

        }


    }


}

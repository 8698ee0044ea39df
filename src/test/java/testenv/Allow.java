package testenv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** The user taps "allow" on each permission the app asks for, as far as its manifest declares it (one it lacks can't be granted). */
public final class Allow {
    private Allow() {
    }

    public static void everyDeclared() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(declared);
    }
}

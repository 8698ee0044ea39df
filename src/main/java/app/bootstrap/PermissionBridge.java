/*
 * Supplies MediaLoader objects for fragments and activities by passing each factory call on to a
 * static PictureSelectorHolder method. The bridge itself is shared through a lazily created
 * singleton.
 */
package app.bootstrap;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.display.PictureSelectorHolder;
import app.picker.MediaLoader;
import app.picker.MediaLoaderFactory;

/**
 * Bridges {@link MediaLoaderFactory} to {@link PictureSelectorHolder}.
 */
public class PermissionBridge implements MediaLoaderFactory {

    public static PermissionBridge instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PermissionBridge getInstance() {
        if (instance == null) {
            instance = new PermissionBridge();
        }
        return instance;
    }

    @Override
    public MediaLoader createForFragment(Fragment fragment) {
        return PictureSelectorHolder.getForFragment(fragment);
    }

    @Override
    public MediaLoader createForActivity(ComponentActivity activity) {
        return PictureSelectorHolder.getForActivity(activity);
    }

    /**
     * Both release calls hand their host to the matching PictureSelectorHolder attach method and
     * return nothing.
     */
    @Override
    public void releaseForActivity(ComponentActivity activity) {
        PictureSelectorHolder.attachToActivity(activity);
    }

    @Override
    public void releaseForFragment(Fragment fragment) {
        PictureSelectorHolder.attachToFragment(fragment);
    }
}

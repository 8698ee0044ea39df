package services;

import android.app.Activity;

/**
 * Opens the screens that the shared UI code cannot name itself; the application registers the
 * implementation in the service locator.
 */
public interface NavigationHandler {

    /** Starts the program over from its splash screen. */
    void toSplash(Activity activity);
}

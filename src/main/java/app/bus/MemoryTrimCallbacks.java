/*
 * Turns Android memory callbacks into one abstract onTrimLevel(factor) hook. The constructor
 * registers the instance with the Application. Severe signals map to factor 1.0 and moderate ones
 * to 0.5.
 */
package app.bus;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public abstract class MemoryTrimCallbacks implements ComponentCallbacks2 {

    public MemoryTrimCallbacks(Application app) {
        app.registerComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        onTrimLevel(1.0f);
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels from TRIM_MEMORY_BACKGROUND upward give 1.0. UI_HIDDEN up to just below
        // BACKGROUND gives 0.5, and so does RUNNING_CRITICAL, which sits below UI_HIDDEN.
        // RUNNING_MODERATE and RUNNING_LOW trigger no call.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            onTrimLevel(1.0f);
        } else if (level >= TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            onTrimLevel(0.5f);
        }
    }

    public abstract void onTrimLevel(float factor);

}

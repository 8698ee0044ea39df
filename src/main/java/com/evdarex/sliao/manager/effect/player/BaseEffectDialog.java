/*
 * Base for a dialog that plays an effect while it is shown: onStart starts the effect, onStop
 * stops it, and every start first stops any earlier run. Subclasses run callback when their effect
 * ends.
 */
package com.evdarex.sliao.manager.effect.player;

import android.app.Activity;

public abstract class BaseEffectDialog extends com.evdarex.uikit.dialog.BaseEffectDialog {

    public final Runnable callback;

    public BaseEffectDialog(Activity activity, Runnable callback) {
        super(activity);

        this.callback = callback;
    }

    public void startEffect() {
        // Reset any effect that is still running before a new one starts.
        stopEffect();
    }

    public void stopEffect() {

    }

    @Override
    public void onStart() {
        super.onStart();

        startEffect();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopEffect();
    }
}

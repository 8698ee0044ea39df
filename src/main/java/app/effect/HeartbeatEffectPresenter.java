/*
 * Plays a named heartbeat effect as a dialog. play shows a new dialog whose finish callback
 * dismisses it and then runs the caller's runnable, while stop dismisses it without running the
 * runnable.
 */
package app.effect;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.evdarex.sliao.manager.effect.EffectPlayer;
import com.evdarex.sliao.manager.effect.player.HeartbeatEffectDialog;

public class HeartbeatEffectPresenter implements EffectPlayer.Effect {

    @Nullable
    public HeartbeatEffectDialog dialog;

    public final String effectName;

    public HeartbeatEffectPresenter(String effectName) {
        this.effectName = effectName;
    }

    /**
     * The null check means the runnable runs only if the dialog is still set: after stop or an
     * earlier finish, dialog is null and the call does nothing.
     */
    private void dismissAndRun(Runnable runnable) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            runnable.run();
        }
    }

    @Override
    public void play(Activity activity, Runnable runnable) {
        dialog = new HeartbeatEffectDialog(activity, effectName, () -> dismissAndRun(runnable));
        dialog.show();
    }

    @Override
    public void stop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

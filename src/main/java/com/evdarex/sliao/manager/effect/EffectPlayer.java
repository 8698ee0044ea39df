/*
 * Wraps an EffectProvider in a scheduler task so that effects play one at a time through the
 * EffectScheduler queue. play returns the queue id at once. The effect is fetched from the
 * provider only when the scheduler starts the task, and onFinished runs whether the effect ends by
 * itself or is stopped.
 */
package com.evdarex.sliao.manager.effect;

import android.app.Activity;

public class EffectPlayer {
    public static EffectPlayer instance;

    public static EffectPlayer getInstance() {
        if (instance == null) {
            instance = new EffectPlayer();
        }
        return instance;
    }

    public long play(EffectProvider provider, Runnable onFinished) {
        return EffectScheduler.getInstance().submit(new EffectScheduler.EffectTask() {
            public Effect currentEffect;

            private void onEffectFinished(Runnable onFinished, Runnable callback) {
                currentEffect = null;
                if (onFinished != null) {
                    onFinished.run();
                }
                callback.run();
            }

            @Override
            public void start(Activity activity, Runnable callback) {
                currentEffect = provider.getEffect();
                // On natural completion, the caller's onFinished runs first and then the
                // scheduler's callback, which lets the scheduler advance.
                currentEffect.play(activity, () -> onEffectFinished(onFinished, callback));
            }

            @Override
            public void stop() {
                // Stopping notifies only onFinished, not the scheduler callback, because the
                // scheduler clears its current entry itself before calling stop.
                currentEffect.stop();
                currentEffect = null;
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });
    }

    public interface EffectProvider {
        Effect getEffect();
    }

    public interface Effect {
        void play(Activity activity, Runnable onFinished);

        void stop();
    }
}

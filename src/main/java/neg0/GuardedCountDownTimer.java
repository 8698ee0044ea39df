/*
 * Runs a one-shot delayed callback on an Android CountDownTimer whose tick interval equals its
 * total delay; the running flag makes start a no-op while a countdown is pending.
 */
package neg0;

import android.os.CountDownTimer;

public class GuardedCountDownTimer {

    public final CountDownTimer timer;
    public boolean running;

    public GuardedCountDownTimer(Runnable onFinish, long delayMs) {
        CountDownTimer source = new CountDownTimer(delayMs, delayMs) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared before the callback runs so the callback itself can call start again.
                running = false;
                onFinish.run();
            }
        };
        timer = source;
    }

    public void stop() {
        timer.cancel();
        running = false;
    }

    public void start() {
        if (!running) {
            timer.cancel();
            running = true;
            timer.start();
        }
    }
}

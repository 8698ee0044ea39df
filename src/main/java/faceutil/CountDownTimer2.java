package faceutil;

import android.os.Handler;
import android.os.Looper;

/**
 * A per-second countdown on the main thread that can be paused and resumed; the listener hears
 * the seconds left after each tick and the end.
 */
public class CountDownTimer2 {
    public interface CountDownListener {
        void onCountDownUpdate(int secondsLeft);

        void onCountdownCompleted();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownListener listener;
    private int secondsLeft;
    private boolean running;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || cancelled) {
                return;
            }
            secondsLeft--;
            listener.onCountDownUpdate(secondsLeft);
            if (secondsLeft <= 0) {
                running = false;
                listener.onCountdownCompleted();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private CountDownTimer2(int seconds, CountDownListener listener) {
        this.secondsLeft = seconds;
        this.listener = listener;
    }

    public static CountDownTimer2 start(int seconds, CountDownListener listener) {
        CountDownTimer2 timer = new CountDownTimer2(seconds, listener);
        timer.resume();
        return timer;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (cancelled || running || secondsLeft <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        cancelled = true;
        pause();
    }
}

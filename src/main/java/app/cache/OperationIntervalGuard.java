/*
 * Turns operation activity into an enabled flag. After login, when the configured operation
 * interval is positive, it starts a countdown of that length and listens for BackgroundTask
 * changes. Each task change sets the flag back to true and restarts the countdown. If the
 * countdown runs out first, the flag becomes false. The listener hears only real changes of the
 * flag, and logout returns to enabled with the timer stopped. The constructor registers on the
 * MQTT event bus, so the instance must exist before login events arrive.
 */
package app.cache;

import android.os.CountDownTimer;

import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean;

import app.event.IntValueC;
import app.event.IndexedValue;
import app.peltelor.repository.AutoGreetManager;
import app.peltelor.repository.MqttSessionManager;
import locator.ServiceLocator;
import app.services.BackgroundTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationIntervalGuard implements BackgroundTask.Listener {
    public static OperationIntervalGuard instance;

    public static OperationIntervalGuard getInstance() {
        if (instance == null) {
            instance = new OperationIntervalGuard();
        }
        return instance;
    }

    public boolean enabled = true;
    public StateListener listener;
    /**
     * Built once and then reused, so its length is the interval read from the config when it was
     * first created.
     */
    public CountDownTimer timer;

    public OperationIntervalGuard() {
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public final void startGuard() {
        long interval = AutoGreetManager.getInstance().getCachedConfig().getOperationInterval();
        // A zero or negative interval turns the guard off: no timer is started, no task listener
        // is registered, and enabled keeps its value.
        if (interval <= 0) {
            return;
        }
        restartTimer();
        ServiceLocator.get(BackgroundTask.class).register(this);
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void restartTimer() {
        cancelTimer();
        // The tick interval equals the total length, so onFinish is what matters.
        if (timer == null) {
            ConfigBean config = AutoGreetManager.getInstance().getCachedConfig();
            timer = new CountDownTimer(config.getOperationInterval(), config.getOperationInterval()) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setEnabled(false);
                }
            };
        }
        timer.start();
    }

    public final void reset() {
        // Assigned directly, so the listener is not told about this return to enabled.
        enabled = true;
        cancelTimer();
        ServiceLocator.get(BackgroundTask.class).unregister(this);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        // An unchanged value returns early, so the listener sees only transitions.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (listener != null) {
            listener.onStateChanged(this, enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC code) {
        startGuard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        reset();
    }

    @Override
    public void onTaskChanged(BackgroundTask task) {
        // Any task change counts as activity and starts a full new interval.
        setEnabled(true);
        restartTimer();
    }

    public interface StateListener {
        void onStateChanged(OperationIntervalGuard guard, boolean enabled);
    }
}

package app.services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A task run again on each user interaction (the screens call {@link #resetTimer()}); its
 * listeners hear each run, for timers that count the time without interaction.
 */
public abstract class BackgroundTask {

    public interface Listener {
        void onTaskChanged(BackgroundTask task);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public abstract void run();

    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void resetTimer() {
        run();
    }

    public void execute() {
        for (Listener listener : listeners) {
            listener.onTaskChanged(this);
        }
    }
}

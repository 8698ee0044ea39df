/*
 * Holds one running transfer for a URL together with every progress and completion listener pair
 * that joined it, each stored under its own id. Ids count up from 1 within each group, and
 * listenerCount reaching zero is what DownloadManager uses to dispose the transfer. The class has
 * no locking of its own; DownloadManager adds and removes listeners only while holding its
 * taskGroups monitor.
 */
package app.download2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import downloadapi.DownloadApi;

import io.reactivex.disposables.Disposable;

public class TaskGroup {
    public final Disposable task;
    public final String url;
    public final int type;
    public final Map<Long, Listener> listeners = new HashMap<>();
    public long nextListenerId = 1;

    public TaskGroup(Disposable task, String url, int type) {
        this.task = task;
        this.url = url;
        this.type = type;
    }

    public long addListener(DownloadApi.ProgressListener pl, DownloadApi.DownloadListener cl) {
        long listenerId = nextListenerId++;
        listeners.put(listenerId, new Listener(listenerId, pl, cl));
        return listenerId;
    }

    public int listenerCount() {
        return listeners.size();
    }

    public int getType() {
        return type;
    }

    public Disposable getTask() {
        return task;
    }

    /**
     * Builds a new list on each call, so callers may iterate it while the map changes, and it
     * skips null listeners. The order follows HashMap iteration, not the order in which listeners
     * were added.
     */
    public List<DownloadApi.DownloadListener> getCompleteCallbacks() {
        List<DownloadApi.DownloadListener> callbacks = new LinkedList<>();
        for (Listener l : listeners.values()) {
            if (l.completeListener != null) {
                callbacks.add(l.completeListener);
            }
        }
        return callbacks;
    }

    public List<DownloadApi.ProgressListener> getProgressCallbacks() {
        List<DownloadApi.ProgressListener> callbacks = new LinkedList<>();
        for (Listener l : listeners.values()) {
            if (l.progressListener != null) {
                callbacks.add(l.progressListener);
            }
        }
        return callbacks;
    }

    /**
     * Returns null for an unknown or already removed id.
     */
    public Listener removeListener(long listenerId) {
        return listeners.remove(listenerId);
    }

    public static class Listener {
        public final long id;
        public final DownloadApi.ProgressListener progressListener;
        public final DownloadApi.DownloadListener completeListener;

        public Listener(long id, DownloadApi.ProgressListener pl, DownloadApi.DownloadListener cl) {
            this.id = id;
            this.progressListener = pl;
            this.completeListener = cl;
        }

        public DownloadApi.DownloadListener getCompleteListener() {
            return completeListener;
        }
    }
}

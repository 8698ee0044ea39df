/*
 * Lazily created singleton that listens to the cache-layer search history manager of the same name
 * and re-posts each SearchHistoryChangedEvent, unchanged, on its own bus.
 */
package app.peltelor.repository;

import app.event.SearchHistoryChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public class SearchHistoryManager extends BaseEventHub {
    public static volatile SearchHistoryManager instance;

    public SearchHistoryManager() {
        // The fully qualified name is needed because the cache-layer class has the same simple
        // name as this one.
        app.cache2.SearchHistoryManager.getInstance().getBus().register(this);
    }

    public static SearchHistoryManager getInstance() {
        // Double-checked locking on a volatile field, so the constructor, and with it the bus
        // registration, runs once per process.
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    @Subscribe
    public void onSearchHistoryChanged(SearchHistoryChangedEvent event) {
        // The same event object is forwarded, so subscribers here see exactly what the cache layer
        // posted.
        getBus().post(event);
    }

}

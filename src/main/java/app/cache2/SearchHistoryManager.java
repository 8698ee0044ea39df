package app.cache2;

import model2.ItemList;
import app.common.util.DataCenterStore;

/**
 * Search history kept in the default DataCenterStore.
 */
public class SearchHistoryManager extends BaseStore {

    public static volatile SearchHistoryManager instance;

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    public final Object lock = new Object();

    public ItemList searchHistory;

    public SearchHistoryManager() {
        loadSearchHistory();
    }

    public final void loadSearchHistory() {
        // With nothing stored, an empty ItemList is used, so searchHistory is never null after
        // loading.
        searchHistory = DataCenterStore.getDefaultStore().getObjectOrDefault("data_center_search_history", ItemList.class, new ItemList());
    }

}

package app.peltelor.repository;

import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.event.SearchHistoryChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryRelayTest {

    public static class Listener {
        final List<SearchHistoryChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onSearchHistoryChanged(SearchHistoryChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aChangeOnTheStoreBusReachesTheRelaysSubscribers() {
        SearchHistoryManager relay = SearchHistoryManager.getInstance();
        Listener listener = new Listener();
        relay.getBus().register(listener);
        SearchHistoryChangedEvent event = new SearchHistoryChangedEvent();

        app.cache2.SearchHistoryManager.getInstance().getBus().post(event);

        assertSame(event, listener.events.get(0));
    }
}

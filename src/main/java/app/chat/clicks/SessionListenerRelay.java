/*
 * Conversation filter holding an IntimacyMessageFragment. Each filter call hands the controller
 * and raw list to that fragment's sortAndFilter, and onDataLoaded reports this filter to
 * ConversationDispatch.dispatchFinished.
 */
package app.chat.clicks;

import com.evdarex.sliao.ui.message.ConversationListController;
import com.evdarex.sliao.ui.message.ConversationListController.ConversationFilter;
import com.evdarex.sliao.ui.message.IntimacyMessageFragment;

import java.util.List;

public final class SessionListenerRelay
        implements ConversationFilter {

    public final IntimacyMessageFragment relay;

    /**
     * The fragment is stored unchecked and is used on every filter call.
     */
    public SessionListenerRelay(IntimacyMessageFragment relay) {
        this.relay = relay;
    }

    @Override
    public final List filter(
            ConversationListController target,
            List original
    ) {
        // The returned list is whatever sortAndFilter gives back; a null relay throws here.
        return relay.sortAndFilter(target, original);
    }

    /**
     * The relay fragment itself is not notified here; only the dispatcher receives this filter.
     */
    @Override
    public void onDataLoaded() {
        ConversationDispatch.dispatchFinished(this);
    }
}

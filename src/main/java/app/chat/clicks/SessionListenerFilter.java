/*
 * Conversation filter whose filter step passes the controller and list to
 * MessageListFragment.sortTasks and whose onDataLoaded reports itself to
 * ConversationDispatch.dispatchFinished.
 */
package app.chat.clicks;

import com.evdarex.sliao.ui.message.ConversationListController;
import com.evdarex.sliao.ui.message.ConversationListController.ConversationFilter;
import com.evdarex.sliao.ui.message.MessageListFragment;

import java.util.List;

public final class SessionListenerFilter
        implements ConversationFilter {

    /**
     * Holds no state, so all behaviour comes from the static calls it makes.
     */
    public SessionListenerFilter() {}

    @Override
    public final List filter(
            ConversationListController target,
            List original
    ) {
        // The result comes straight from sortTasks; this class neither copies nor checks
        // it.
        return MessageListFragment.sortTasks(target, original);
    }

    /**
     * Passes this filter, so the dispatcher receives the same object that did the filtering.
     */
    @Override
    public void onDataLoaded() {
        ConversationDispatch.dispatchFinished(this);
    }
}

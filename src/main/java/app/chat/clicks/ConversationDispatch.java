/*
 * Static entry point that conversation filters call when their data has loaded.
 */
package app.chat.clicks;

import com.evdarex.sliao.ui.message.ConversationListController.ConversationFilter;

public final class ConversationDispatch {
    public static void dispatchFinished(ConversationFilter filter) {
    }
}

package app.chat.base;

/**
 * A row of the chat list: whether it is selected, and the action its click starts for a peer id and chat type.
 */
public interface ChatRowContract {
    boolean isSelected();

    void onItemAction(String value, int type);
}

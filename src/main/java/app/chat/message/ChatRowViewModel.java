/*
 * Row model for a chat list entry that wraps a ChatInfo with an unread count, a position and a
 * selection state. Clicks reach the row through its ChatRowActionPresenter, which passes the peer
 * id and chat type to onItemAction. That method is empty here, so a click only does something in a
 * subclass that overrides it.
 */
package app.chat.message;

import app.chat.base.ChatRowContract;

public class ChatRowViewModel implements ChatRowContract {

    public ChatInfo info;

    public int unreadCount;

    public int position;

    public boolean selected = false;

    public ChatRowActionPresenter presenter;

    public ChatRowViewModel() {
        presenter = new ChatRowActionPresenter();
    }

    public String getPeerId() {
        if (null != info) {
            return info.getPeerId();
        }
        return null;
    }

    /**
     * Returns 0 when no ChatInfo is set, unlike ChatInfo's own default of 1.
     */
    public int getType() {
        if (null != info) {
            return info.getType();
        }
        return 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ChatRowActionPresenter getPresenter() {
        return presenter;
    }

    public int getPosition() {
        return position;
    }

    public boolean isActionAllowed(int actionId) {
        return true;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onItemAction(String value, int type) {}

    public void setInfo(ChatInfo info) {
        this.info = info;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * An inner, not static, class, so it calls the outer row's getters and onItemAction.
     */
    public class ChatRowActionPresenter {

        public void onRowClick() {
            onItemAction(getPeerId(), getType());
        }
    }
}

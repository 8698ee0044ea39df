// Stand-in for Tencent IM UI kit's chat message list adapter (not served by any registry): its items (getItems, as a ChatProvider) and the redraw of one (notifyItemChanged).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public interface MessageListAdapter extends ChatProvider {
    void notifyItemChanged(int position, Object payload);
}

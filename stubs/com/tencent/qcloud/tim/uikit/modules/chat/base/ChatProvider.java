// Stand-in for Tencent IM UI kit's chat provider (not served by any registry): the items of the chat open.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.util.List;

import app.lantaren.model.RoomMemberItem;

public interface ChatProvider {
    List<RoomMemberItem> getItems();
}

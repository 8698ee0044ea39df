// Stand-in for Tencent IM UI kit's chat message list adapter (renamed; not served by any registry): its items (ANZGILa) and the redraw of one (C7i7WQs).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.util.List;

import app.lantaren.model.RoomMemberItem;

public interface A9P7_2 {
    List<RoomMemberItem> ANZGILa();

    void C7i7WQs(int position, Object payload);
}

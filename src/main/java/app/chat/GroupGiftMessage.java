/*
 * Chat item for a group gift card, holding a user, the gift bean and the gift count.
 */
package app.chat;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import app.lantaren.model.RoomMemberItem;

public class GroupGiftMessage extends RoomMemberItem {
    /**
     * Not final: GroupGiftProvider.parseMessage fills it with the notify's receiver, and
     * onUserInfoMemoryCacheChanged later swaps in fresher user info.
     */
    public TUser sender;
    public final ConfigBean.GiftBean gift;
    public final int giftNum;

    public GroupGiftMessage(TUser sender, ConfigBean.GiftBean gift, int giftNum) {
        // This seat number equals GroupGiftProvider.getItemType.
        setSeatNo(100015);
        this.sender = sender;
        this.gift = gift;
        this.giftNum = giftNum;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public TUser getSender() {
        return sender;
    }

    public void setSender(TUser sender) {
        this.sender = sender;
    }
}

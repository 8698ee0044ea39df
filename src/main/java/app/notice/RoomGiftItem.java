/*
 * Queue entry for a gift sent in a room: the user, the room, the gift resolved from the cached
 * config, and the count sent.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

public class RoomGiftItem extends QueueItem {
    public TUser user;
    public LantaRenBaseInfo room;
    public ConfigBean.GiftBean gift;
    /**
     * Count copied from the notification's num field; not validated here.
     */
    public int num;

    public RoomGiftItem(TUser user, LantaRenBaseInfo room, ConfigBean.GiftBean gift, int num, long priority) {
        // Type code 5 identifies room-gift entries.
        super(5, priority);
        this.user = user;
        this.room = room;
        this.gift = gift;
        this.num = num;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public int getNum() {
        return num;
    }

    public LantaRenBaseInfo getRoom() {
        return room;
    }

    public TUser getUser() {
        return user;
    }
}

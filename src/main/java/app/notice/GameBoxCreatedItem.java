/*
 * Queue entry for a game box created in a room, holding the user, room, resolved gift and count,
 * with the priority carried over from the notification.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

public class GameBoxCreatedItem extends QueueItem {
    public TUser user;
    public LantaRenBaseInfo room;
    public ConfigBean.GiftBean gift;
    /**
     * Count copied unchanged from the notification's num field.
     */
    public int num;

    public GameBoxCreatedItem(TUser user, LantaRenBaseInfo room, ConfigBean.GiftBean gift, int num, long priority) {
        // Type code 4 identifies game-box entries.
        super(4, priority);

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

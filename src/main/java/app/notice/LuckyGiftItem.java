/*
 * Queue entry for a lucky-gift reward: the user, the room, the gift already resolved from config,
 * and the lottery value from the notification.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

public class LuckyGiftItem extends QueueItem {
    public TUser user;
    public LantaRenBaseInfo room;
    public ConfigBean.GiftBean gift;
    /**
     * Taken as-is from the notification's lottery field; not checked or scaled here.
     */
    public int lottery;

    public LuckyGiftItem(TUser user, LantaRenBaseInfo room, ConfigBean.GiftBean gift, int lottery, long priority) {
        // Type code 2 identifies lucky-gift entries.
        super(2, priority);

        this.user = user;
        this.room = room;
        this.gift = gift;
        this.lottery = lottery;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public int getLottery() {
        return lottery;
    }

    public LantaRenBaseInfo getRoom() {
        return this.room;
    }

    public TUser getUser() {
        return user;
    }
}

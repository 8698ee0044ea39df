/*
 * Queue entry for a lucky-gift pond reward, holding the user, room, resolved gift and the diamond
 * amount from the notification.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

public class LuckyGiftPondItem extends QueueItem {
    public TUser user;
    public LantaRenBaseInfo room;
    public ConfigBean.GiftBean gift;
    /**
     * Stored as long, so the notification's diamond amount is kept without narrowing.
     */
    public long diamond;

    public LuckyGiftPondItem(TUser user, LantaRenBaseInfo room, ConfigBean.GiftBean gift, long diamond, long priority) {
        // Type code 3 identifies pond-reward entries.
        super(3, priority);
        this.user = user;
        this.room = room;
        this.gift = gift;
        this.diamond = diamond;
    }

    public long getDiamond() {
        return diamond;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public TUser getUser() {
        return user;
    }
}

/*
 * Queue entry for a user's list of rewards in a room, built by NoticeQueue from an egg-reward
 * notification after each reward's gift id is resolved against the cached config.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

import java.util.List;

public class EggRewardItem extends QueueItem {
    public TUser user;
    public LantaRenBaseInfo room;
    /**
     * Holds entries in the notification's order when built by NoticeQueue.
     */
    public List<RewardEntry> rewards;

    public EggRewardItem(TUser user, LantaRenBaseInfo room, List<RewardEntry> rewards, long priority) {
        // Type code 0 identifies reward-list entries.
        super(0, priority);
        this.user = user;
        this.room = room;
        this.rewards = rewards;
    }

    public List<RewardEntry> getRewards() {
        return rewards;
    }

    public LantaRenBaseInfo getRoom() {
        return room;
    }

    public TUser getUser() {
        return user;
    }

    /**
     * One resolved reward: the gift looked up from config and how many were awarded.
     */
    public static class RewardEntry {
        public ConfigBean.GiftBean gift;
        public int amount;

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setGift(ConfigBean.GiftBean gift) {
            this.gift = gift;
        }
    }

}

/*
 * Defines the notification for an egg reward; its nested payload, bound to BaseNotify, holds a
 * priority, an array of rewards, a LantaRenBaseInfo room and the user. Each reward is a nested
 * holder of an amount and an id, and every nested class carries its own @Keep.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@Keep
public class EggRewardNotify extends BaseNotify<EggRewardNotify.EggRewardData> {
    @Keep
    public static class EggRewardData {
        /**
         * A long that is 0 until set; nothing in this class orders or compares payloads by it.
         */
        private long priority;
        /**
         * Null until set; the getter returns the stored array itself, so writes into it change
         * this payload.
         */
        private Reward[] rewards;
        private LantaRenBaseInfo room;
        private TUser user;

        @Keep
        public static class Reward {
            private int amount;
            private long id;

            public Reward() {
            }

            public int getAmount() {
                return amount;
            }

            public long getId() {
                return id;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setId(long id) {
                this.id = id;
            }
        }

        public EggRewardData() {
        }

        public long getPriority() {
            return priority;
        }

        public Reward[] getRewards() {
            return rewards;
        }

        public LantaRenBaseInfo getRoom() {
            return room;
        }

        public TUser getUser() {
            return user;
        }

        public void setPriority(long priority) {
            this.priority = priority;
        }

        public void setRewards(Reward[] rewards) {
            this.rewards = rewards;
        }

        public void setRoom(LantaRenBaseInfo room) {
            this.room = room;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public EggRewardNotify() {
    }
}

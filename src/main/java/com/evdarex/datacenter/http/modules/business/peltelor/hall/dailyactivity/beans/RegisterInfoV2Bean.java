/*
 * Wraps one ActivityBean, which carries an image string, two flags and an array of RewardBean
 * entries, each an id and a count. Every class is @Keep, so shrinking leaves their names intact.
 * Any level can be null when unset, so a caller must check activity and rewards before reading
 * into them.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans;

import androidx.annotation.Keep;

@Keep
public class RegisterInfoV2Bean {
    private ActivityBean activity;

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    @Keep
    public static class ActivityBean {
        private String image;
        private boolean isAward;
        private boolean isOpen;
        /**
         * Plain array that the getter and setter store and return as-is, so changes made through
         * the returned array show up in this bean.
         */
        private RewardBean[] rewards;

        public String getImage() {
            return image;
        }

        public RewardBean[] getRewards() {
            return rewards;
        }

        public boolean isAward() {
            return isAward;
        }

        public boolean isOpen() {
            return isOpen;
        }

        /**
         * Setter names drop the is prefix but write isAward and isOpen.
         */
        public void setAward(boolean award) {
            this.isAward = award;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOpen(boolean open) {
            this.isOpen = open;
        }

        public void setRewards(RewardBean[] rewards) {
            this.rewards = rewards;
        }

        @Keep
        public static class RewardBean {
            /**
             * Both id and num read 0 if never set.
             */
            private long id;
            private long num;

            public long getId() {
                return id;
            }

            public long getNum() {
                return num;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setNum(long num) {
                this.num = num;
            }
        }
    }
}

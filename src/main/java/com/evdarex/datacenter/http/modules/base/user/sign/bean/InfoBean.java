/*
 * Holds sign-in state as two flags and a count, along with an array of per-count configs. Each
 * config maps a count to an array of rewards. Each reward carries display text, an icon, an id, a
 * quantity and a type code, plus an optional level and an optional time. The three levels are
 * nested static classes, so each can be created without an enclosing instance. All values are
 * passed through plain getters and setters, with no checks.
 */
package com.evdarex.datacenter.http.modules.base.user.sign.bean;

import androidx.annotation.Keep;

@Keep
public class InfoBean {

    /**
     * Stays null until it is set; the getter hands back the stored array itself, not a copy.
     */
    private ConfigBean[] configs;
    private boolean isFuncOpen;
    private boolean isTodaySigned;
    /**
     * Primitive int, so it reads 0 when it is never set, and nothing here bounds it against the
     * configs array's length.
     */
    private int signCount;

    public ConfigBean[] getConfigs() {
        return configs;
    }

    public boolean getIsFuncOpen() {
        return isFuncOpen;
    }

    public boolean getIsTodaySigned() {
        return isTodaySigned;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setConfigs(ConfigBean[] configs) {
        this.configs = configs;
    }

    public void setIsFuncOpen(boolean open) {
        isFuncOpen = open;
    }

    public void setIsTodaySigned(boolean signed) {
        isTodaySigned = signed;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    /**
     * Ties one int count to the rewards listed for it; no rule here links count to an index in the
     * configs array.
     */
    @Keep
    public static class ConfigBean {

        private int count;
        private RewardBean[] reward;

        public int getCount() {
            return count;
        }

        public RewardBean[] getReward() {
            return reward;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setReward(RewardBean[] reward) {
            this.reward = reward;
        }

        /**
         * The type field is a plain int with no range check, so values outside the listed
         * constants are stored unchanged.
         */
        @Keep
        public static class RewardBean {
            /**
             * Names the int codes for the type field; TYPE_UNKNOWN is -1, which is outside the 0
             * to 5 range of the other codes.
             */
            public static final int TYPE_DIAMOND = 0;
            public static final int TYPE_GIFT = 1;
            public static final int TYPE_DRESS = 2;
            public static final int TYPE_GOLDEN_HAMMER = 3;
            public static final int TYPE_COPPER_HAMMER = 4;
            public static final int TYPE_SILVER_HAMMER = 5;
            public static final int TYPE_UNKNOWN = -1;

            private String desc;
            private String icon;
            private long id;
            /**
             * Boxed Integer, so an unset level reads null rather than 0, unlike id and num.
             */
            private Integer lvl;
            private long num;
            /**
             * Boxed Long, so it is null when unset, while the other numeric fields default to 0.
             */
            private Long time;
            /**
             * Defaults to 0 when never set, which equals TYPE_DIAMOND rather than TYPE_UNKNOWN
             * (-1), so an unset reward reads as the diamond type.
             */
            private int type;

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public long getId() {
                return id;
            }

            public Integer getLvl() {
                return lvl;
            }

            public long getNum() {
                return num;
            }

            public Long getTime() {
                return time;
            }

            public int getType() {
                return type;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setLvl(Integer lvl) {
                this.lvl = lvl;
            }

            public void setNum(long num) {
                this.num = num;
            }

            public void setTime(Long time) {
                this.time = time;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}

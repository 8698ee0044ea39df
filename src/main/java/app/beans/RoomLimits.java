/*
 * Bundles a room's limits. The daily, weekly, monthly, time and gift limits are each a pair of
 * active and done flags, and the coin and level limits are enabled integer ranges. All fields are
 * final and set once by the constructor. hasExceeded checks them in a fixed order and returns true
 * at the first limit that is switched on and still counts as unmet.
 */
package app.beans;

/**
 * 限制条件
 */
public class RoomLimits {
    /** 日限制 */
    public final FlagPair dailyFlags;
    /** 周限制 */
    public final FlagPair weeklyFlags;
    /** 月限制 */
    public final FlagPair monthlyFlags;
    /** 金币限制 */
    public final LimitRange coinRange;
    /** 等级限制 */
    public final LimitRange levelRange;
    /** 时长限制 */
    public final FlagPair timeFlags;
    /** 礼物限制 */
    public final FlagPair giftFlags;

    public RoomLimits(FlagPair dailyFlags, FlagPair weeklyFlags, FlagPair monthlyFlags,
                      LimitRange coinRange, LimitRange levelRange, FlagPair timeFlags,
                      FlagPair giftFlags
    ) {
        this.dailyFlags = dailyFlags;
        this.weeklyFlags = weeklyFlags;
        this.monthlyFlags = monthlyFlags;
        this.coinRange = coinRange;
        this.levelRange = levelRange;
        this.timeFlags = timeFlags;
        this.giftFlags = giftFlags;
    }

    /**
     * 是否有任一启用的限制未满足
     */
    public boolean hasExceeded() {
        // Every limit object must be non-null, since each is dereferenced here. The checks amount
        // to a plain OR, so their order only decides how early true is returned.
        if (dailyFlags.isActive() && !dailyFlags.isDone()) {
            return true;
        }
        if (weeklyFlags.isActive() && !weeklyFlags.isDone()) {
            return true;
        }
        if (monthlyFlags.isActive() && !monthlyFlags.isDone()) {
            return true;
        }
        // An enabled range limit counts as unmet when its range is not empty, that is, when max is
        // above min. For example, min 10 and max 20 gives true, while min 20 and max 20 gives
        // false.
        if (coinRange.isEnabled() && !coinRange.isEmptyRange()) {
            return true;
        }
        if (giftFlags.isActive() && !giftFlags.isDone()) {
            return true;
        }
        if (levelRange.isEnabled() && !levelRange.isEmptyRange()) {
            return true;
        }
        if (timeFlags.isActive() && !timeFlags.isDone()) {
            return true;
        }
        return false;
    }

    public FlagPair getMonthlyFlags() {
        return monthlyFlags;
    }

    public FlagPair getWeeklyFlags() {
        return weeklyFlags;
    }

    public FlagPair getGiftFlags() {
        return giftFlags;
    }

    public FlagPair getDailyFlags() {
        return dailyFlags;
    }

    public LimitRange getCoinRange() {
        return coinRange;
    }

    public LimitRange getLevelRange() {
        return levelRange;
    }

    public FlagPair getTimeFlags() {
        return timeFlags;
    }

    /**
     * 具有条件的限制
     */
    public static class FlagPair {
        /** 是否具有限制 */
        public final boolean active;
        /** 是否满足条件 */
        public final boolean done;

        /**
         * A pair with active false is ignored by hasExceeded whatever done holds.
         */
        public FlagPair(boolean active, boolean done) {
            this.active = active;
            this.done = done;
        }

        /**
         * 是否满足条件
         */
        public boolean isDone() {
            return done;
        }

        /**
         * 是否具有限制
         */
        public boolean isActive() {
            return active;
        }

    }

    /**
     * 范围限制类型
     */
    public static class LimitRange {
        /** 是否具有限制 */
        public final boolean enabled;
        /** 范围下限 */
        public final int min;
        /** 范围上限 */
        public final int max;

        public LimitRange(boolean enabled, int min, int max) {
            this.enabled = enabled;
            this.min = min;
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        /**
         * 范围是否为空
         */
        public boolean isEmptyRange() {
            // Equal bounds count as empty, as does a max below min: min 5, max 5 and min 5, max 3
            // both return true.
            return max <= min;
        }

        /**
         * 是否具有限制
         */
        public boolean isEnabled() {
            return enabled;
        }

    }
}

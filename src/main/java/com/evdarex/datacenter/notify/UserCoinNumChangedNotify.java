/*
 * Holds a currency balance change for BaseNotify: UserCoinNumChangedData pairs an int coin id with
 * a long count, both plain fields.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * 用户货币数量改变通知
 */
@Keep
public class UserCoinNumChangedNotify extends BaseNotify<UserCoinNumChangedNotify.UserCoinNumChangedData> {

    @Keep
    public static class UserCoinNumChangedData {

        private int coinId;
        private long num;

        public int getCoinId() {
            return coinId;
        }

        public long getNum() {
            return num;
        }

        public void setCoinId(int coinId) {
            this.coinId = coinId;
        }

        /**
         * num is a long, so counts above the int limit of 2147483647 fit.
         */
        public void setNum(long num) {
            this.num = num;
        }
    }
}

/*
 * Carries a price, two lottery values of different widths and an array of receivers, each with its
 * own gift id, price and user id. It has only getters and setters, and the top-level price is not
 * computed from the receivers.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.gift.beans;

import androidx.annotation.Keep;

@Keep
public class GiftShopBean {
    /**
     * An int, unlike lottery2 which is a long, so only lottery2 holds values above 2147483647.
     */
    private int lottery;
    private long lottery2;
    /**
     * A double, so adding prices such as 0.1 and 0.2 yields 0.30000000000000004.
     */
    private double price;
    private ReceiverBean[] receivers;

    public int getLottery() {
        return lottery;
    }

    public long getLottery2() {
        return lottery2;
    }

    public double getPrice() {
        return price;
    }

    public ReceiverBean[] getReceivers() {
        return receivers;
    }

    public void setLottery(int lottery) {
        this.lottery = lottery;
    }

    public void setLottery2(long lottery2) {
        this.lottery2 = lottery2;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReceivers(ReceiverBean[] receivers) {
        this.receivers = receivers;
    }

    @Keep
    public static class ReceiverBean {
        private long giftId;
        private double price;
        private long userId;

        public long getGiftId() {
            return giftId;
        }

        public double getPrice() {
            return price;
        }

        public long getUserId() {
            return userId;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}

/*
 * Carries a gift-sending payload to BaseNotify. RoomSendGiftAllMicData holds the sender, the gift,
 * a count, a lottery value and a price, each set and read as a plain field. Unlike
 * RoomSendGiftData, it has no receiver, srcGift or type.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;

@Keep
public class RoomSendGiftAllMicNotify extends BaseNotify<RoomSendGiftAllMicNotify.RoomSendGiftAllMicData> {

    @Keep
    public static class RoomSendGiftAllMicData {

        /**
         * 礼物数量
         */
        private int amount;
        /**
         * 礼物详情
         */
        private GiftBaseInfo gift;
        /**
         * 中奖金额
         */
        private int lottery;
        /**
         * 礼物价格
         */
        private double price;
        /**
         * 打赏人
         */
        private TUser sender;

        public int getAmount() {
            return amount;
        }

        public GiftBaseInfo getGift() {
            return gift;
        }

        public int getLottery() {
            return lottery;
        }

        /**
         * price is a double while amount and lottery are ints, so any total built from them is
         * floating point. For example, amount 3 times price 1.1 gives 3.3000000000000003, not
         * exactly 3.3.
         */
        public double getPrice() {
            return price;
        }

        public TUser getSender() {
            return sender;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }

        public void setLottery(int lottery) {
            this.lottery = lottery;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }
}

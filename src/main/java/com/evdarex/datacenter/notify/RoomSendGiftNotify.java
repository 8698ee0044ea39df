/*
 * Describes a gift sent in a room. RoomSendGiftData records the sender and receiver, the gift as
 * delivered and the gift it came from (srcGift), plus the count, price, lottery and a type.
 * BaseNotify takes it as its generic data type, and its accessors only store and return fields.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;

/**
 * 房间收到礼物
 */
@Keep
public class RoomSendGiftNotify extends BaseNotify<RoomSendGiftNotify.RoomSendGiftData> {

    @Keep
    public static class RoomSendGiftData {

        /**
         * 赠送数量
         */
        private int amount;
        /**
         * 赠送的礼物详情
         */
        private GiftBaseInfo gift;
        /**
         * 中奖
         */
        private int lottery;
        /**
         * 礼物价格
         */
        private double price;
        /**
         * 接收方
         */
        private TUser receiver;
        /**
         * 发送方
         */
        private TUser sender;
        /**
         * 原始的赠送礼物
         */
        private GiftBaseInfo srcGift;
        /**
         * 赠送礼物类型
         */
        private int type;

        public int getAmount() {
            return amount;
        }

        public GiftBaseInfo getGift() {
            return gift;
        }

        public int getLottery() {
            return lottery;
        }

        public double getPrice() {
            return price;
        }

        public TUser getReceiver() {
            return receiver;
        }

        public TUser getSender() {
            return sender;
        }

        /**
         * gift and srcGift are separate references; nothing here makes them match, and either is
         * null when unset.
         */
        public GiftBaseInfo getSrcGift() {
            return srcGift;
        }

        /**
         * Unlike most payloads in this package, this class declares no named constants for type,
         * so its values are not listed here; unset, it reads as 0.
         */
        public int getType() {
            return type;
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

        /**
         * price is a double, so a product such as amount 3 times price 1.1 comes to
         * 3.3000000000000003 and carries double rounding error.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public void setReceiver(TUser receiver) {
            this.receiver = receiver;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }

        public void setSrcGift(GiftBaseInfo srcGift) {
            this.srcGift = srcGift;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

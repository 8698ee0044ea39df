/*
 * Describes one gift being sent in a room: who sends which gift to whom, at what price and in what
 * quantity, plus rank, expiry, position and selection. The key joins the sender id, gift id and
 * receiver id, with -1 when there is no receiver, so repeated sends of one gift between the same
 * users share a key. quantity is mirrored into quantityData, which addQuantity posts to, and clone
 * gives each copy its own LiveData.
 */
package app.voice.model;

import androidx.lifecycle.MutableLiveData;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.Objects;

public class GiftOrder implements Cloneable {

    /**
     * key为送礼key，格式为：sender.uid + "_" + gift.id + "_" + (receiver == null ? -1 : receiver.uid)
     */
    public final String key;
    /**
     * 房间id
     */
    public final long roomId;
    /**
     * 赠送用户
     */
    public final TUser sender;
    /**
     * 接收用户。可能为null
     */
    public final TUser receiver;
    /**
     * 礼物
     */
    public final ConfigBean.GiftBean gift;
    /**
     * 价格
     */
    public final double price;
    /**
     * 礼物送出数量
     */
    public int quantity;
    /**
     * 礼物送出数量的LiveData
     */
    public MutableLiveData<Integer> quantityData;
    /**
     * 排名
     */
    public int rank;
    /**
     * 过期时间
     */
    public long expireTime;
    /**
     * 索引
     */
    public int index;
    /**
     * 是否被选中
     */
    public boolean selected;
    /**
     * 额外赠送礼物
     */
    public final ConfigBean.GiftBean bonusGift;
    /**
     * 装扮
     */
    public final ConfigBean.DressBean dress;

    /**
     * sender and gift must be non-null because the key reads their ids, while receiver may be
     * null. For example, sender 7 sending gift 12 with no receiver gives the key "7_12_-1".
     */
    public GiftOrder(long roomId, TUser sender, TUser receiver, ConfigBean.GiftBean gift, double price, int quantity, int rank, long expireTime, int index, boolean selected, ConfigBean.GiftBean bonusGift, ConfigBean.DressBean dress) {
        this.key = sender.getUserId() + "_" + gift.getGiftId() + "_" + (receiver == null ? -1 : receiver.getUserId());
        this.roomId = roomId;
        this.sender = sender;
        this.receiver = receiver;
        this.gift = gift;
        this.price = price;
        this.quantity = quantity;//设置初始数量为指定数量
        // Seeded with the initial quantity, so an observer sees the count as soon as it
        // subscribes.
        this.quantityData = new MutableLiveData<>(quantity);
        this.rank = rank;
        this.expireTime = expireTime;
        this.index = index;
        this.selected = selected;
        this.bonusGift = bonusGift;
        this.dress = dress;
    }

    /**
     * 增加赠送数量
     */
    public void addQuantity(int n) {
        // The field changes at once, but postValue delivers on the main thread later, and several
        // posts before that delivery collapse into the latest count.
        quantity += n;
        quantityData.postValue(quantity);
    }

    @Override
    public GiftOrder clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so both objects would share one quantityData. A
        // fresh LiveData seeded from the copied quantity keeps the copy's addQuantity calls from
        // notifying observers of the original.
        GiftOrder clone = (GiftOrder) super.clone();
        clone.quantityData = new MutableLiveData<>(clone.quantity);
        return clone;
    }

    public int getQuantity() {
        return quantity;
    }

    public MutableLiveData<Integer> getQuantityData() {
        return quantityData;
    }

    public int getRank() {
        return rank;
    }

    public ConfigBean.DressBean getDress() {
        return dress;
    }

    public boolean isSelected() {
        return selected;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public double getPrice() {
        return price;
    }

    public String getKey() {
        return key;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getIndex() {
        return index;
    }

    public TUser getReceiver() {
        return receiver;
    }

    public TUser getSender() {
        return sender;
    }

    public ConfigBean.GiftBean getBonusGift() {
        return bonusGift;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GiftOrder giftOrder = (GiftOrder) o;
        // Compares every field, including mutable quantity, rank and selection and the
        // quantityData reference. A clone therefore never equals its source, and the hash changes
        // after addQuantity or any setter.
        return roomId == giftOrder.roomId
                && Double.compare(giftOrder.price, price) == 0
                && quantity == giftOrder.quantity
                && rank == giftOrder.rank
                && expireTime == giftOrder.expireTime
                && index == giftOrder.index
                && selected == giftOrder.selected
                && Objects.equals(key, giftOrder.key)
                && Objects.equals(sender, giftOrder.sender)
                && Objects.equals(receiver, giftOrder.receiver)
                && Objects.equals(gift, giftOrder.gift)
                && Objects.equals(quantityData, giftOrder.quantityData)
                && Objects.equals(bonusGift, giftOrder.bonusGift)
                && Objects.equals(dress, giftOrder.dress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, roomId, sender, receiver, gift, price, quantity, quantityData, rank, expireTime, index, selected, bonusGift, dress);
    }
}

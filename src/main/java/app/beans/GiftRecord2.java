/*
 * Describes one gift event: the GiftBean given, how many, when, a status code, an amount, a level,
 * and the sending and receiving TUser. All fields are public, with matching getters and setters
 * that store values without checks.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class GiftRecord2 {

    public ConfigBean.GiftBean gift;
    public int count;
    /**
     * giftTime is a long whose unit is set by whoever fills it; nothing here converts it.
     */
    public long giftTime;
    /**
     * status and level are plain ints, and no meaning or range is enforced on them here.
     */
    public int status;
    public double amount;
    public int level;
    public TUser sender;
    public TUser receiver;

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }

    public long getGiftTime() {
        return giftTime;
    }

    public int getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public int getLevel() {
        return level;
    }

    public TUser getSender() {
        return sender;
    }

    public TUser getReceiver() {
        return receiver;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftTime(long giftTime) {
        this.giftTime = giftTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSender(TUser sender) {
        this.sender = sender;
    }

    public void setReceiver(TUser receiver) {
        this.receiver = receiver;
    }
}

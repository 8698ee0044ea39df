/*
 * Key for one gift transfer, adding sender, receiver, gift, count and bonus gift to the inherited
 * primary and secondary pair, all of which take part in equality.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.Objects;

public class GiftTransfer extends CompositeKey {

    public TUser sender;
    public TUser receiver;
    public ConfigBean.GiftBean gift;
    public int count;
    public ConfigBean.GiftBean bonusGift;

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReceiver(TUser receiver) {
        this.receiver = receiver;
    }

    public void setSender(TUser sender) {
        this.sender = sender;
    }

    public void setBonusGift(ConfigBean.GiftBean bonusGift) {
        this.bonusGift = bonusGift;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Checks the inherited pair first, so two transfers with the same users, gifts and count
        // but different primary or secondary values are different keys.
        if (!super.equals(o))
            return false;
        GiftTransfer that = (GiftTransfer) o;
        return count == that.count && Objects.equals(sender, that.sender) && Objects.equals(receiver, that.receiver) && Objects.equals(gift, that.gift) && Objects.equals(bonusGift, that.bonusGift);
    }

    @Override
    public int hashCode() {
        // Mixes in the base hash so hashing agrees with equals, which compares all seven fields;
        // Objects.hash treats a null bonusGift like any other null element.
        return Objects.hash(super.hashCode(), sender, receiver, gift, count, bonusGift);
    }
}

/*
 * Record pairing an owner with a partner, an amount and a count, plus a two-text state. The
 * record's fields are final, but TextPair is a separate mutable holder.
 */
package app.voice.model;

import com.evdarex.datacenter.db.entity.TUser;

public class MicRecord {

    public final TUser owner;
    public final TUser partner;
    public final double amount;
    public final int count;
    /**
     * Only the reference is final. Anyone holding the same TextPair sees changes made through
     * setFirst and setSecond.
     */
    public final TextPair state;

    /**
     * No argument is checked, so partner or state may be null, and the getters then return null.
     */
    public MicRecord(TUser owner, TUser partner, double amount, int count, TextPair state) {
        this.owner = owner;
        this.partner = partner;
        this.amount = amount;
        this.count = count;
        this.state = state;
    }

    public TextPair getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public TUser getPartner() {
        return partner;
    }

    public TUser getOwner() {
        return owner;
    }

    public static class TextPair {
        public String first;
        public String second;

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }

}

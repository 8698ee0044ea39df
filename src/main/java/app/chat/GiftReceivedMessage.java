/*
 * Chat item for a received-gift notice, holding the gift's sender, charm and income.
 */
package app.chat;

import com.evdarex.datacenter.db.entity.TUser;

import app.lantaren.model.RoomMemberItem;

public class GiftReceivedMessage extends RoomMemberItem {
    public final TUser sender;
    public final int charm;
    public final long income;

    public GiftReceivedMessage(TUser sender, int charm, long income) {
        // Seat number 10009 equals GiftReceivedProvider.getItemType, which ties this item to that
        // provider.
        setSeatNo(10009);
        this.sender = sender;
        this.charm = charm;
        this.income = income;
    }

    public int getCharm() {
        return charm;
    }

    public long getIncome() {
        return income;
    }
}

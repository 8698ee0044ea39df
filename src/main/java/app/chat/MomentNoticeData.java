/*
 * Immutable record of one moment comment or like notice: who sent it, the moment's details, and
 * the label shown as its time.
 */
package app.chat;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PelteLorIMMomentBaseInfo;

import app.lantaren.model.RoomMemberItem;

public class MomentNoticeData extends RoomMemberItem {
    public final TUser sender;
    public final PelteLorIMMomentBaseInfo momentInfo;
    public final String timeText;

    public MomentNoticeData(TUser sender, PelteLorIMMomentBaseInfo momentInfo, String timeText) {
        // 100010 is the same value MomentNoticeProvider.getItemType returns.
        setSeatNo(100010);
        this.sender = sender;
        this.momentInfo = momentInfo;
        this.timeText = timeText;
    }

    public PelteLorIMMomentBaseInfo getMomentInfo() {
        return momentInfo;
    }

    public String getTimeText() {
        return timeText;
    }
}

/*
 * Queue entry pairing a user with a club; NoticeQueue creates it for club-created notifications.
 */
package app.notice;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

public class ClubCreatedItem extends QueueItem {
    public TUser user;
    public ClubBaseInfo club;

    public ClubCreatedItem(TUser user, ClubBaseInfo club, long priority) {
        // Type code 1 marks club entries; priority decides queue order.
        super(1, priority);
        this.user = user;
        this.club = club;
    }

    public ClubBaseInfo getClub() {
        return club;
    }

    public TUser getUser() {
        return user;
    }
}

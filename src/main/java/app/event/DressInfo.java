/*
 * Plain carrier with public, mutable fields for a user id, a level and a dress list. It has no
 * constructor, so the fields start at 0, 0 and null until assigned.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUserDressInfo;

import java.util.List;

public class DressInfo {

    public long userId;
    public int level;
    public List<TUserDressInfo> dresses;

    public List<TUserDressInfo> getDresses() {
        return dresses;
    }

    public int getLevel() {
        return level;
    }

    public long getUserId() {
        return userId;
    }

}

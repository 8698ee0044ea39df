/*
 * Common base for moment beans: creation and update times, the user, and a type code fixed at
 * construction.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

public abstract class MomentBase {
    public long createTime;
    public TUser user;
    public long updateTime;
    /**
     * Final and without a setter; ContentMoment passes 0, CommentMoment 1, FullMoment 2 and
     * QuotedReplyMoment 3.
     */
    public final int type;

    public MomentBase(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getType() {
        return type;
    }

    public TUser getUser() {
        return user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUser(TUser user) {
        this.user = user;
    }
}

/*
 * Holds a user's profile for display: a TUser, a TUserExtendInfo, a Timeline.Record.RecordDetail,
 * an optional UserBadge, a score and the online, admin, vip and verified flags. remark and admin
 * have setters but no getters, so they are read through the public fields. UserBadge pairs a title
 * with an expire value.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;

public class UserProfile {
    /**
     * score is a boxed Double that stays null until set, so unboxing it without a check throws a
     * NullPointerException.
     */
    public Double getScore() {
        return score;
    }

    public TUserExtendInfo getExtInfo() {
        return extInfo;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Returns a boxed Boolean that is null until set. Using it directly in a condition, as in if
     * (p.isVerified()), throws a NullPointerException when it is null.
     */
    public Boolean isVerified() {
        return verified;
    }

    public TUser getUser() {
        return user;
    }

    public Timeline.Record.RecordDetail getProfile() {
        return profile;
    }

    /**
     * badge stays null unless setBadge is called, so callers must check it before reading the
     * title or expire.
     */
    public UserBadge getBadge() {
        return badge;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setExtInfo(TUserExtendInfo extInfo) {
        this.extInfo = extInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    public void setProfile(Timeline.Record.RecordDetail profile) {
        this.profile = profile;
    }

    public void setBadge(UserProfile.UserBadge badge) {
        this.badge = badge;
    }

    public TUser user;
    public Timeline.Record.RecordDetail profile;
    public UserProfile.UserBadge badge;
    public TUserExtendInfo extInfo;
    public boolean online;
    public boolean admin;
    public String remark;
    public boolean vip;
    public Double score;

    public Boolean verified;
    public static class UserBadge {
        public UserBadge() {
        }

        public long getExpire() {
            return expire;
        }

        public String getTitle() {
            return title;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String title;
        public long expire;
    }
}

/*
 * Holds the detail of one activity: its ActivityBean record, an organizer TUser, a member TUser
 * array, an apply count and an isApplied flag. ActivityBean adds state and contact-type codes,
 * plus name, time, place, cover, description, tags, a user count, a gift id and an anonymity flag.
 * Every field is set one at a time through its setter, with no checks or derived values. The outer
 * class is final, but the nested ActivityBean is not.
 */
package com.evdarex.datacenter.http.modules.business.voice.hall.activity.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public final class DetailBean {
    private ActivityBean activity;
    /**
     * applyNum is set on its own and is not derived from members.length, so the two values can
     * differ.
     */
    private int applyNum;
    /**
     * The getIsApplied and setIsApplied accessors make JavaBeans introspection name the property
     * isApplied, the same as the field.
     */
    private boolean isApplied;
    /**
     * Null until setMembers is called. The array is kept and returned as the same reference.
     */
    private TUser[] members;
    private TUser organizer;

    public ActivityBean getActivity() {
        return activity;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public boolean getIsApplied() {
        return isApplied;
    }

    public TUser[] getMembers() {
        return members;
    }

    public TUser getOrganizer() {
        return organizer;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setIsApplied(boolean applied) {
        isApplied = applied;
    }

    public void setMembers(TUser[] members) {
        this.members = members;
    }

    public void setOrganizer(TUser organizer) {
        this.organizer = organizer;
    }

    @Keep
    public static class ActivityBean {
        /**
         * The activity state runs from 0 to 2. A new ActivityBean reads 0, ACTIVITY_STATE_WAIT,
         * until setState is called.
         */
        public static final int ACTIVITY_STATE_WAIT = 0;
        public static final int ACTIVITY_STATE_COMPLETE = 1;
        public static final int ACTIVITY_STATE_CANCEL = 2;

        /**
         * Because 0 is CONTACT_TYPE_PHONE, a contactType that was never set reads as phone.
         */
        public static final int CONTACT_TYPE_PHONE = 0;
        public static final int CONTACT_TYPE_WECHAT = 1;

        private long id;
        private int state;
        private String name;
        private long time;
        private String city;
        private String site;
        /**
         * gps is kept as one String, and this class does no parsing or checking of its format.
         */
        private String gps;
        private String cover;
        private String desc;
        /**
         * tags is stored and returned by reference and stays null until setTags is called.
         */
        private String[] tags;
        private int contactType;
        /**
         * userNum is a separate int from the outer applyNum, and nothing here relates the two.
         */
        private int userNum;
        private long giftId;
        /**
         * As with isApplied, the getIsAnonymous and setIsAnonymous accessors keep the property
         * name equal to the field name.
         */
        private boolean isAnonymous;

        public long getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public String getCity() {
            return city;
        }

        public String getSite() {
            return site;
        }

        public String getGps() {
            return gps;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String[] getTags() {
            return tags;
        }

        public int getContactType() {
            return contactType;
        }

        public int getUserNum() {
            return userNum;
        }

        public long getGiftId() {
            return giftId;
        }

        public boolean getIsAnonymous() {
            return isAnonymous;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public void setContactType(int contactType) {
            this.contactType = contactType;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setIsAnonymous(boolean anonymous) {
            isAnonymous = anonymous;
        }
    }
}

/*
 * Describes the user's own account: a token, an optional family id, and a SelfUserInfo snapshot of
 * account and binding fields. SelfUserInfo.fromBean copies fields one by one from a UserInfoBean,
 * after which the numbered third-party setters update single binding flags. The nested Room wraps
 * one room id that never changes.
 */
package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.base.user.mine.beans.UserInfoBean;

@Keep
public final class SelfInfo {
    private String mToken;
    private SelfUserInfo mInfo;
    /**
     * Boxed Long so it can be null when no family id was set; unboxing a null from getFamilyId
     * into a long throws a NullPointerException.
     */
    private Long familyId;

    public Long getFamilyId() {
        return familyId;
    }

    public SelfUserInfo getInfo() {
        return mInfo;
    }

    public String getToken() {
        return mToken;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public void setInfo(SelfUserInfo mInfo) {
        this.mInfo = mInfo;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    /**
     * Fields are public, so they can be written directly as well as through the setters; chatNo,
     * account and canModifyAccount have no accessors.
     */
    public static class SelfUserInfo {
        public long userId;
        public String chatNo;
        public String account;
        public String phone;
        public boolean passwordSet;
        public boolean bindWechat;
        public boolean bindQq;
        public boolean bindWeibo;
        public boolean canModifyAccount;

        public boolean isBindQq() {
            return bindQq;
        }

        public boolean isBindWechat() {
            return bindWechat;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isPasswordSet() {
            return passwordSet;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * The number in each setter name picks the flag: type one sets bindQq, type zero sets
         * bindWechat and type two sets bindWeibo.
         */
        public void setThirdTypeOneBound(boolean bindQq) {
            this.bindQq = bindQq;
        }

        public void setThirdTypeZeroBound(boolean bindWechat) {
            this.bindWechat = bindWechat;
        }

        public void setThirdTypeTwoBound(boolean bindWeibo) {
            this.bindWeibo = bindWeibo;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPasswordSet(boolean passwordSet) {
            this.passwordSet = passwordSet;
        }

        /**
         * Builds a new instance and copies every field from the bean, with getSetPassword feeding
         * passwordSet and getBindWebo feeding bindWeibo; a null bean throws a NullPointerException
         * on the first getter call.
         */
        public static SelfUserInfo fromBean(UserInfoBean userInfoBean) {
            SelfUserInfo selfUserInfo = new SelfUserInfo();
            selfUserInfo.userId = userInfoBean.getUserId();
            selfUserInfo.chatNo = userInfoBean.getChatNo();
            selfUserInfo.account = userInfoBean.getAccount();
            selfUserInfo.phone = userInfoBean.getPhone();
            selfUserInfo.passwordSet = userInfoBean.getSetPassword();
            selfUserInfo.bindWechat = userInfoBean.getBindWechat();
            selfUserInfo.bindQq = userInfoBean.getBindQQ();
            selfUserInfo.bindWeibo = userInfoBean.getBindWebo();
            selfUserInfo.canModifyAccount = userInfoBean.getCanModifyAccount();
            return selfUserInfo;
        }
    }

    /**
     * The room the signed-in user owns; SessionState keeps its id.
     */
    public static class Room {
        /**
         * Final, so a Room's id cannot change after construction.
         */
        private final long roomId;

        public Room(long roomId) {
            this.roomId = roomId;
        }

        public long getRoomId() {
            return roomId;
        }
    }
}

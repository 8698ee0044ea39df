/*
 * Holds a batch of user records, each with profile, level and status values plus a code telling
 * whether that user exists. toUser copies a record into the TUser entity by passing nineteen of
 * its fields in a fixed constructor order; code and status are not passed. Several fields are
 * boxed types, so they can be null, while the primitive ones read as zero or false when unset.
 */
package com.evdarex.datacenter.http.modules.base.user.baseinfo.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Kept under code shrinking, so the class and its member names are not removed or renamed.
 */
@Keep
public class UsersInfoBean {

    /**
     * Null until setUsers is called; the getter returns this same array.
     */
    private UserInfoBean[] users;

    public UserInfoBean[] getUsers() {
        return users;
    }

    public void setUsers(UserInfoBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserInfoBean {

        /**
         * Values of the code field: 0 means the user was found and 1 that it was not. Only these
         * two are named here.
         */
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_NOT_FOUND = 1;

        /**
         * Boxed, so null means no birthday value, whereas the primitive fields read as zero when
         * unset.
         */
        private Long birthday;
        private int charmLvl;
        private String chatNo;
        /**
         * Not passed to toUser, so a record marked CODE_NOT_FOUND still converts, giving a TUser
         * whose unset primitive fields are zero or false.
         */
        private int code;
        private int gender;
        /**
         * The three boolean flags are reached through getIsX and setIsX accessor names rather than
         * isX.
         */
        private boolean isCertified;
        private boolean isCharged;
        private boolean isRealPerson;
        /**
         * Boxed and named with an "is" prefix, but its accessors are getShowMyLevel and
         * setShowMyLevel without that prefix.
         */
        private Boolean isShowMyLevel;
        private String job;
        private int level;
        private String nickName;
        private String portrait;
        private String region;
        private String remark;
        private Boolean showMedal;
        private String sign;
        /**
         * Boxed, so null is a possible value, and toUser passes it on as is.
         */
        private Integer star;
        /**
         * Stored here but not passed to toUser, so the entity does not receive it.
         */
        private int status;
        private long userId;
        private int vip;

        public Long getBirthday() {
            return birthday;
        }
        /**
         * 魅力值级别
         */
        public int getCharmLvl() {
            return charmLvl;
        }
        /**
         * 聊天号码
         */
        public String getChatNo() {
            return chatNo;
        }
        /**
         * （批量获取用户结果）0为正常/存在,1为不存在
         */
        public int getCode() {
            return code;
        }
        /**
         * 性别
         */
        public int getGender() {
            return gender;
        }

        public boolean getIsCertified() {
            return isCertified;
        }

        public boolean getIsCharged() {
            return isCharged;
        }

        public boolean getIsRealPerson() {
            return isRealPerson;
        }
        /**
         * 职业
         */
        public String getJob() {
            return job;
        }
        /**
         * 等级
         */
        public int getLevel() {
            return level;
        }
        /**
         * 昵称
         */
        public String getNickName() {
            return nickName;
        }
        /**
         * 头像
         */
        public String getPortrait() {
            return portrait;
        }
        /**
         * 地区
         */
        public String getRegion() {
            return region;
        }
        /**
         * 备注
         */
        public String getRemark() {
            return remark;
        }
        /**
         * 是否展示勋章
         */
        public Boolean getShowMedal() {
            return showMedal;
        }
        /**
         * 是否展示等级
         */
        public Boolean getShowMyLevel() {
            return isShowMyLevel;
        }
        /**
         * 签名
         */
        public String getSign() {
            return sign;
        }
        /**
         * 标星类型
         */
        public Integer getStar() {
            return star;
        }
        /**
         * 用户状态
         */
        public int getStatus() {
            return status;
        }
        /**
         * 用户id
         */
        public long getUserId() {
            return userId;
        }
        /**
         * 用户vip等级
         */
        public int getVip() {
            return vip;
        }

        public void setBirthday(Long birthday) {
            this.birthday = birthday;
        }

        public void setCharmLvl(int charmLvl) {
            this.charmLvl = charmLvl;
        }

        public void setChatNo(String chatNo) {
            this.chatNo = chatNo;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsCertified(boolean certified) {
            isCertified = certified;
        }

        public void setIsCharged(boolean charged) {
            isCharged = charged;
        }

        public void setIsRealPerson(boolean realPerson) {
            isRealPerson = realPerson;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShowMedal(Boolean showMedal) {
            this.showMedal = showMedal;
        }

        public void setShowMyLevel(Boolean showMyLevel) {
            isShowMyLevel = showMyLevel;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStar(Integer star) {
            this.star = star;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        /**
         * The arguments are positional, so their order must match the TUser constructor exactly;
         * swapping two neighbours such as level and charmLvl would store each value in the other's
         * place. Boxed birthday, star, isShowMyLevel and showMedal are passed through unchanged,
         * null included.
         */
        public TUser toUser() {
            return new TUser(
                    userId, nickName, chatNo, portrait, gender, sign, region, birthday, job, star, remark,
                    level, charmLvl, vip, isCertified, isCharged, isRealPerson, isShowMyLevel, showMedal);
        }
    }
}

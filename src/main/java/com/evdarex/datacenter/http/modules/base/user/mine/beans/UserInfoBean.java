/*
 * Carries the current user's own profile and account settings as getter/setter fields, and
 * converts the profile part into a TUser through toTUser. Account data such as account, phone, the
 * three bind flags, canModifyAccount and setPassword stay in this bean and are not passed to
 * TUser. Boxed fields (birthday, star, isShowMyLevel, showMedal) can be null when never set, while
 * primitive fields default to 0 or false.
 */
package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 我的信息
 */
@Keep
public class UserInfoBean {
    private String account;
    private boolean bindQQ;
    private boolean bindWebo;
    private boolean bindWechat;
    /**
     * Boxed Long, so a missing birthday can stay null instead of becoming 0; toTUser hands the
     * value to TUser unchanged.
     */
    private Long birthday;
    private boolean canModifyAccount;
    private int charmLvl;
    private String chatNo;
    private int gender;
    private boolean isCertified;
    private boolean isCharged;
    private boolean isRealPerson;
    private String job;
    private int level;
    private String nickName;
    private String phone;
    private String portrait;
    private String region;
    private boolean setPassword;
    private int vip;
    private Integer star;
    private String sign;
    /**
     * The field keeps the is prefix, but its accessors are getShowMyLevel and setShowMyLevel. As a
     * Boolean it has three states: true, false and null.
     */
    private Boolean isShowMyLevel;
    private Boolean showMedal;
    private long userId;

    public String getAccount() {
        return account;
    }

    /**
     * Boolean getters here use the get prefix rather than is, so names like getBindQQ and
     * getIsCertified mirror the field names directly.
     */
    public boolean getBindQQ() {
        return bindQQ;
    }

    public boolean getBindWebo() {
        return bindWebo;
    }

    public boolean getBindWechat() {
        return bindWechat;
    }

    public Long getBirthday() {
        return birthday;
    }

    public boolean getCanModifyAccount() {
        return canModifyAccount;
    }

    public int getCharmLvl() {
        return charmLvl;
    }

    public String getChatNo() {
        return chatNo;
    }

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

    public String getJob() {
        return job;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getRegion() {
        return region;
    }

    public boolean getSetPassword() {
        return setPassword;
    }

    public Boolean getShowMedal() {
        return showMedal;
    }

    public Boolean getShowMyLevel() {
        return isShowMyLevel;
    }

    public String getSign() {
        return sign;
    }

    public Integer getStar() {
        return star;
    }

    public long getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public void setBindWebo(boolean bindWebo) {
        this.bindWebo = bindWebo;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCanModifyAccount(boolean canModifyAccount) {
        this.canModifyAccount = canModifyAccount;
    }

    public void setCharmLvl(int charmLvl) {
        this.charmLvl = charmLvl;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    public void setIsCharged(boolean isCharged) {
        this.isCharged = isCharged;
    }

    public void setIsRealPerson(boolean isRealPerson) {
        this.isRealPerson = isRealPerson;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSetPassword(boolean setPassword) {
        this.setPassword = setPassword;
    }

    public void setShowMedal(Boolean showMedal) {
        this.showMedal = showMedal;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name isShowMyLevel.
     */
    public void setShowMyLevel(Boolean showMyLevel) {
        isShowMyLevel = showMyLevel;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Builds a TUser from the profile fields in the positional order of the TUser constructor,
     * passing null for the argument that follows star. Boxed values pass through as they are, so a
     * null birthday, star, isShowMyLevel or showMedal reaches TUser as null. Reordering arguments
     * would not fail to compile wherever neighbouring parameters share a type, for example the
     * ints level, charmLvl and vip or the booleans isCertified, isCharged and isRealPerson. The
     * values would then land in the wrong TUser fields without any error.
     */
    public TUser toTUser() {
        return new TUser(userId, nickName, chatNo, portrait, gender, sign, region, birthday, job, star, null, level,charmLvl,
                vip, isCertified, isCharged, isRealPerson, isShowMyLevel, showMedal);
    }
}

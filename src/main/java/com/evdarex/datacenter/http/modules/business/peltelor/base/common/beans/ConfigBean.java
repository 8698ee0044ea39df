/*
 * Holds configuration values as plain fields with getters and setters, plus a nested ContactBean
 * type for typed contact entries. Every method only reads or assigns one field, so nothing here
 * validates, fills in defaults or needs calls in a set order. An instance holds exactly what was
 * last set on it. Unlike the hall ConfigBean, this class does not implement Parcelable, so it
 * cannot be passed through a Parcel as it stands.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class ConfigBean
{
    /**
     * One contact entry: an integer code saying which kind of contact it is, and a string value
     * for that contact.
     */
    @Keep
    public static class ContactBean
    {
        public static final int TYPE_PHONE = 0;// 服务热线
        public static final int TYPE_MAIL = 1;// 服务邮箱
        public static final int TYPE_QQ = 2;// QQ客服
        public static final int TYPE_WE_CHAT = 3;// 微信客服
        public static final int TYPE_OFFICIAL_ACCOUNT = 4;// 官方客服号

        /**
         * Meant to hold one of the five TYPE_ codes above (0 to 4). setType does not check the
         * range, so any int is stored and returned unchanged.
         */
        private int type;
        /**
         * Stored as given; may be null if never set.
         */
        private String value;

        public int getType()
        {
            return type;
        }

        public String getValue()
        {
            return value;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }

    /**
     * Null until setContacts is called, and may also be set to null or to an empty array, so
     * callers iterating it should check for null first.
     */
    private ContactBean[] contacts;
    private String customerService;
    private String luckyGiftDesc;
    private String platformCode;
    private ShortcutBean shortcut;
    /**
     * A primitive double, so an unset value reads as 0.0 and cannot be told apart from an explicit
     * zero.
     */
    private double intimacyRatio;
    /**
     * Boxed Boolean, unlike showRedPacketBtn and showUserTaskBtn: it can be null, meaning unset,
     * as well as true or false.
     */
    private Boolean showIntimacy;
    /**
     * Also a boxed Boolean that can be null.
     */
    private Boolean wxLogin;
    private String userRatingIntroUrl;
    private String promotionGroupUrl;
    private String inviteImgUrl;
    private String fileServerUrl;
    private String withdrawUrl;
    /**
     * An int that reads as 0 when never set.
     */
    private int checkBoxVersion;
    private String defaultMaleHead;
    private String defaultFemaleHead;
    private String splashUrl;
    private String bindAlipayUrl;
    private String mqttTopic;
    /**
     * These two flags are primitive booleans, so unset reads as false.
     */
    private boolean showRedPacketBtn;
    private boolean showUserTaskBtn;

    public String getBindAlipayUrl() {
        return bindAlipayUrl;
    }

    public int getCheckBoxVersion() {
        return checkBoxVersion;
    }

    /**
     * Returns the stored array itself, so changes to its elements are visible through this bean.
     */
    public ContactBean[] getContacts()
    {
        return contacts;
    }

    public String getCustomerService()
    {
        return customerService;
    }

    public String getDefaultFemaleHead() {
        return defaultFemaleHead;
    }

    public String getDefaultMaleHead() {
        return defaultMaleHead;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public double getIntimacyRatio() {
        return intimacyRatio;
    }

    public String getInviteImgUrl() {
        return inviteImgUrl;
    }

    public String getLuckyGiftDesc()
    {
        return luckyGiftDesc;
    }

    public String getMqttTopic() {
        return mqttTopic;
    }

    public String getPlatformCode()
    {
        return platformCode;
    }

    public String getPromotionGroupUrl() {
        return promotionGroupUrl;
    }

    public ShortcutBean getShortcut()
    {
        return shortcut;
    }

    /**
     * Can return null; unboxing the result into a boolean without a check throws
     * NullPointerException.
     */
    public Boolean getShowIntimacy() {
        return showIntimacy;
    }

    /**
     * A primitive getter, so it never returns null.
     */
    public boolean getShowRedPacketBtn() {
        return showRedPacketBtn;
    }

    public boolean getShowUserTaskBtn() {
        return showUserTaskBtn;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public String getUserRatingIntroUrl() {
        return userRatingIntroUrl;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    /**
     * Can return null, like getShowIntimacy.
     */
    public Boolean getWxLogin() {
        return wxLogin;
    }

    public void setBindAlipayUrl(String bindAlipayUrl) {
        this.bindAlipayUrl = bindAlipayUrl;
    }

    public void setCheckBoxVersion(int checkBoxVersion) {
        this.checkBoxVersion = checkBoxVersion;
    }

    public void setContacts(ContactBean[] contacts)
    {
        this.contacts = contacts;
    }

    public void setCustomerService(String customerService)
    {
        this.customerService = customerService;
    }

    public void setDefaultFemaleHead(String defaultFemaleHead) {
        this.defaultFemaleHead = defaultFemaleHead;
    }

    public void setDefaultMaleHead(String defaultMaleHead) {
        this.defaultMaleHead = defaultMaleHead;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public void setIntimacyRatio(double intimacyRatio) {
        this.intimacyRatio = intimacyRatio;
    }

    public void setInviteImgUrl(String inviteImgUrl) {
        this.inviteImgUrl = inviteImgUrl;
    }

    public void setLuckyGiftDesc(String luckyGiftDesc)
    {
        this.luckyGiftDesc = luckyGiftDesc;
    }

    public void setMqttTopic(String mqttTopic) {
        this.mqttTopic = mqttTopic;
    }

    public void setPlatformCode(String platformCode)
    {
        this.platformCode = platformCode;
    }

    public void setPromotionGroupUrl(String promotionGroupUrl) {
        this.promotionGroupUrl = promotionGroupUrl;
    }

    public void setShortcut(ShortcutBean shortcut)
    {
        this.shortcut = shortcut;
    }

    public void setShowIntimacy(Boolean showIntimacy) {
        this.showIntimacy = showIntimacy;
    }

    public void setShowRedPacketBtn(boolean showRedPacketBtn) {
        this.showRedPacketBtn = showRedPacketBtn;
    }

    public void setShowUserTaskBtn(boolean showUserTaskBtn) {
        this.showUserTaskBtn = showUserTaskBtn;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public void setUserRatingIntroUrl(String userRatingIntroUrl) {
        this.userRatingIntroUrl = userRatingIntroUrl;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }

    public void setWxLogin(Boolean wxLogin) {
        this.wxLogin = wxLogin;
    }
}

/*
 * Holds a configuration as a plain, changeable tree of objects. The top-level object has a channel
 * code, a server-config URL, an optional ServerConfigBean, two boolean flags and one nested holder
 * per section, and each holder is a small static class with private fields and accessors. No
 * method checks, copies or derives anything: each getter returns the field as stored and each
 * setter overwrites it. Unset references therefore read null, unset ints and longs read 0, and
 * unset booleans read false. Callers fill the tree through the setters and then read each section
 * through its getter, checking it for null first. Every class here carries @Keep, which tells the
 * shrinker to keep the class and its members under their own names.
 */
package com.evdarex.centralhub.services.config.beans;

import androidx.annotation.Keep;

/**
 * Getters return the live nested objects, not copies. Changing a holder obtained from getBugly()
 * or getTpns() therefore changes this object's section as well.
 */
@Keep
public class LocalConfigBean {
    /**
     * Stored exactly as given. When it is unset, toString prints it inside quotes as
     * channelCode='null'.
     */
    private String channelCode;
    /**
     * Nothing here links serverConfigUrl to serverConfig. Setting one never fills or clears the
     * other, so either can be present without the other.
     */
    private String serverConfigUrl;
    private ServerConfigBean serverConfig;
    /**
     * Each section field holds one nested holder or null, and no getter builds a default. For
     * example, getBugly().getAppId() throws NullPointerException when setBugly was never called.
     */
    private LocalBuglyConfig bugly;
    private LocalTIMSdkConfig timsdk;
    private LocalAgoraConfig agora;
    private LocalWeChatConfig weChat;
    private LocalQQConfig qq;
    private LocalPhoneAuthConfig phoneAuth;
    private LocalACRCloudConfig acrCloud;
    private LocalMHUIConfig mhui;
    private TPNSConfig tpns;
    private HWPushConfig hwPush;
    private VIVOPushConfig vivoPush;
    private OPPOPushConfig oppoPush;
    private NeteaseMobSecConfig neteaseMobSec;
    private TrackingIOConfig trackingIO;
    private OAIDConfig oaid;
    /**
     * Both flags are primitives, so they read false until a setter turns them on. They are
     * independent of every section field.
     */
    private boolean enableThirdLogin;
    private boolean enableThirdShare;

    public LocalACRCloudConfig getAcrCloud() {
        return acrCloud;
    }

    public LocalAgoraConfig getAgora() {
        return agora;
    }

    public LocalBuglyConfig getBugly() {
        return bugly;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public boolean getEnableThirdLogin() {
        return enableThirdLogin;
    }

    public boolean getEnableThirdShare() {
        return enableThirdShare;
    }

    public HWPushConfig getHwPush() {
        return hwPush;
    }

    public LocalMHUIConfig getMhui() {
        return mhui;
    }

    public NeteaseMobSecConfig getNeteaseMobSec() {
        return neteaseMobSec;
    }

    public OAIDConfig getOaid() {
        return oaid;
    }

    public OPPOPushConfig getOppoPush() {
        return oppoPush;
    }

    public LocalPhoneAuthConfig getPhoneAuth() {
        return phoneAuth;
    }

    public LocalQQConfig getQq() {
        return qq;
    }

    public ServerConfigBean getServerConfig() {
        return serverConfig;
    }

    public String getServerConfigUrl() {
        return serverConfigUrl;
    }

    public LocalTIMSdkConfig getTimsdk() {
        return timsdk;
    }

    public TPNSConfig getTpns() {
        return tpns;
    }

    public TrackingIOConfig getTrackingIO() {
        return trackingIO;
    }

    public VIVOPushConfig getVivoPush() {
        return vivoPush;
    }

    public LocalWeChatConfig getWeChat() {
        return weChat;
    }

    /**
     * Like every setter here, it stores the reference as passed, with no null check and no copy.
     * Passing null clears the section.
     */
    public void setAcrCloud(LocalACRCloudConfig acrCloud) {
        this.acrCloud = acrCloud;
    }

    public void setAgora(LocalAgoraConfig agora) {
        this.agora = agora;
    }

    public void setBugly(LocalBuglyConfig bugly) {
        this.bugly = bugly;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setEnableThirdLogin(boolean enableThirdLogin) {
        this.enableThirdLogin = enableThirdLogin;
    }

    public void setEnableThirdShare(boolean enableThirdShare) {
        this.enableThirdShare = enableThirdShare;
    }

    public void setHwPush(HWPushConfig hwPush) {
        this.hwPush = hwPush;
    }

    public void setMhui(LocalMHUIConfig mhui) {
        this.mhui = mhui;
    }

    public void setNeteaseMobSec(NeteaseMobSecConfig neteaseMobSec) {
        this.neteaseMobSec = neteaseMobSec;
    }

    public void setOaid(OAIDConfig oaid) {
        this.oaid = oaid;
    }

    public void setOppoPush(OPPOPushConfig oppoPush) {
        this.oppoPush = oppoPush;
    }

    public void setPhoneAuth(LocalPhoneAuthConfig phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public void setQq(LocalQQConfig qq) {
        this.qq = qq;
    }

    public void setServerConfig(ServerConfigBean serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setServerConfigUrl(String serverConfigUrl) {
        this.serverConfigUrl = serverConfigUrl;
    }

    public void setTimsdk(LocalTIMSdkConfig timsdk) {
        this.timsdk = timsdk;
    }

    public void setTpns(TPNSConfig tpns) {
        this.tpns = tpns;
    }

    public void setTrackingIO(TrackingIOConfig trackingIO) {
        this.trackingIO = trackingIO;
    }

    public void setVivoPush(VIVOPushConfig vivoPush) {
        this.vivoPush = vivoPush;
    }

    public void setWeChat(LocalWeChatConfig weChat) {
        this.weChat = weChat;
    }

    @Override
    public String toString() {
        // Builds one line by concatenation, quoting only the two String fields. The nested holders
        // declared in this file don't override toString, so their entries print as class name plus
        // hash code rather than their fields. Null entries print as null, and serverConfig prints
        // whatever its own toString returns.
        return "LocalConfigBean{" +
                "channelCode='" + channelCode + '\'' +
                ", serverConfigUrl='" + serverConfigUrl + '\'' +
                ", serverConfig=" + serverConfig +
                ", bugly=" + bugly +
                ", timsdk=" + timsdk +
                ", agora=" + agora +
                ", weChat=" + weChat +
                ", qq=" + qq +
                ", phoneAuth=" + phoneAuth +
                ", acrCloud=" + acrCloud +
                ", mhui=" + mhui +
                ", tpns=" + tpns +
                ", hwPush=" + hwPush +
                ", vivoPush=" + vivoPush +
                ", oppoPush=" + oppoPush +
                ", neteaseMobSec=" + neteaseMobSec +
                ", trackingIO=" + trackingIO +
                ", oaid=" + oaid +
                ", enableThirdLogin=" + enableThirdLogin +
                ", enableThirdShare=" + enableThirdShare +
                '}';
    }

    /**
     * Each nested holder below has the same shape: private fields, one getter and one setter per
     * field, only the default constructor, and no validation. The appId here stays null until it
     * is set.
     */
    @Keep
    public static class LocalBuglyConfig {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Every id here is an int, so an unset id reads 0 rather than null. A caller can't tell an id
     * that was never set from one set to 0. Values above 2147483647 don't fit in these fields.
     */
    @Keep
    public static class LocalTIMSdkConfig {
        private int appId;
        private int honorBusinessId;
        private int xiaomiBusinessId;
        private int hwBusinessId;
        private int vivoBusinessId;
        private int meizuBusinessId;
        private int oppoBusinessId;
        private int fcmBusinessId;

        public int getAppId() {
            return appId;
        }

        public int getFcmBusinessId() {
            return fcmBusinessId;
        }

        public int getHonorBusinessId() {
            return honorBusinessId;
        }

        public int getHwBusinessId() {
            return hwBusinessId;
        }

        public int getMeizuBusinessId() {
            return meizuBusinessId;
        }

        public int getOppoBusinessId() {
            return oppoBusinessId;
        }

        public int getVivoBusinessId() {
            return vivoBusinessId;
        }

        public int getXiaomiBusinessId() {
            return xiaomiBusinessId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setFcmBusinessId(int fcmBusinessId) {
            this.fcmBusinessId = fcmBusinessId;
        }

        public void setHonorBusinessId(int honorBusinessId) {
            this.honorBusinessId = honorBusinessId;
        }

        public void setHwBusinessId(int hwBusinessId) {
            this.hwBusinessId = hwBusinessId;
        }

        public void setMeizuBusinessId(int meizuBusinessId) {
            this.meizuBusinessId = meizuBusinessId;
        }

        public void setOppoBusinessId(int oppoBusinessId) {
            this.oppoBusinessId = oppoBusinessId;
        }

        public void setVivoBusinessId(int vivoBusinessId) {
            this.vivoBusinessId = vivoBusinessId;
        }

        public void setXiaomiBusinessId(int xiaomiBusinessId) {
            this.xiaomiBusinessId = xiaomiBusinessId;
        }
    }

    /**
     * Has the same single-String appId shape as LocalBuglyConfig. The value is kept exactly as
     * given, with no trimming.
     */
    @Keep
    public static class LocalAgoraConfig {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * appId and appSecret are set separately, and setting one leaves the other unchanged. A
     * section with only one of the two filled is therefore possible.
     */
    @Keep
    public static class LocalWeChatConfig {
        private String appId;
        private String appSecret;

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }

    /**
     * Holds one String appId, null until set.
     */
    @Keep
    public static class LocalQQConfig {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Holds only an appSecret and has no appId field, unlike most sections here.
     */
    @Keep
    public static class LocalPhoneAuthConfig {
        private String appSecret;

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }

    /**
     * All three values are plain Strings. host is stored as given, with no parsing or format
     * check, so its format is up to whoever sets it.
     */
    @Keep
    public static class LocalACRCloudConfig {
        private String host;
        private String appKey;
        private String appSecret;

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getHost() {
            return host;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    /**
     * Has the same pair of independent Strings as LocalWeChatConfig: each may be null while the
     * other is set.
     */
    @Keep
    public static class LocalMHUIConfig {
        private String appId;
        private String appSecret;

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }

    /**
     * accessID is a long, so it defaults to 0 and can hold values beyond int range, such as
     * 3000000000. accessKey is a String and defaults to null.
     */
    @Keep
    public static class TPNSConfig {
        private long accessID;
        private String accessKey;

        public long getAccessID() {
            return accessID;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessID(long accessID) {
            this.accessID = accessID;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }
    }

    /**
     * Its appId is a String, unlike the int ids in LocalTIMSdkConfig, so a value such as "0123"
     * keeps its leading zero.
     */
    @Keep
    public static class HWPushConfig {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Holds appId and appKey as two independent Strings, each null until set.
     */
    @Keep
    public static class VIVOPushConfig {
        private String appId;
        private String appKey;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }

    /**
     * Holds appKey and appSecret but, unlike VIVOPushConfig, has no appId.
     */
    @Keep
    public static class OPPOPushConfig {
        private String appKey;
        private String appSecret;

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }

    /**
     * productNumber is kept as a String rather than a number, so a value such as "007" keeps its
     * leading zeros and is not range-checked.
     */
    @Keep
    public static class NeteaseMobSecConfig {
        private String productNumber;

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }
    }

    /**
     * enable defaults to false and is read through isEnable. The section therefore reads as off
     * until setEnable(true) is called, even when appKey is set.
     */
    @Keep
    public static class TrackingIOConfig {
        private String appKey;
        private boolean enable;

        public String getAppKey() {
            return appKey;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Holds a single flag that is false unless set. Nothing in this class reads or acts on it.
     */
    @Keep
    public static class OAIDConfig {
        private boolean treatZeroAsNull;

        public boolean isTreatZeroAsNull() {
            return treatZeroAsNull;
        }

        public void setTreatZeroAsNull(boolean treatZeroAsNull) {
            this.treatZeroAsNull = treatZeroAsNull;
        }
    }

}

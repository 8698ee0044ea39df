package com.evdarex.centralhub.services.config.beans;

import androidx.annotation.Keep;

@Keep
public class DataBean {
    private Boolean forceAvatar;
    private String familyIntroUrl;
    private String helpUrl;
    private String userAgreement;
    private String privacyPolicy;
    private String userCloseAgreement;
    private String wechatTips;
    private String wechatNumber;
    private String civilizedConvention;
    private String dyResource;
    private String sensitiveWords;
    private String apiServer;
    private String updateUrl;
    private String updateHost;
    private String imQuickWords;
    private String shareIcon;
    private String shareUrl;

    public Boolean getForceAvatar() {
        return forceAvatar;
    }

    public void setForceAvatar(Boolean forceAvatar) {
        this.forceAvatar = forceAvatar;
    }

    public String getFamilyIntroUrl() {
        return familyIntroUrl;
    }

    public void setFamilyIntroUrl(String familyIntroUrl) {
        this.familyIntroUrl = familyIntroUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getUserCloseAgreement() {
        return userCloseAgreement;
    }

    public void setUserCloseAgreement(String userCloseAgreement) {
        this.userCloseAgreement = userCloseAgreement;
    }

    public String getWechatTips() {
        return wechatTips;
    }

    public void setWechatTips(String wechatTips) {
        this.wechatTips = wechatTips;
    }

    public String getWechatNumber() {
        return wechatNumber;
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    public String getCivilizedConvention() {
        return civilizedConvention;
    }

    public void setCivilizedConvention(String civilizedConvention) {
        this.civilizedConvention = civilizedConvention;
    }

    public String getDyResource() {
        return dyResource;
    }

    public void setDyResource(String dyResource) {
        this.dyResource = dyResource;
    }

    public String getSensitiveWords() {
        return sensitiveWords;
    }

    public void setSensitiveWords(String sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateHost() {
        return updateHost;
    }

    public void setUpdateHost(String updateHost) {
        this.updateHost = updateHost;
    }

    public String getImQuickWords() {
        return imQuickWords;
    }

    public void setImQuickWords(String imQuickWords) {
        this.imQuickWords = imQuickWords;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

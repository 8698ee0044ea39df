/*
 * Mutable holder for the settings that ThirdPartyManager.init reads once: the app id registers the
 * WeChat API, and the redirect URL goes to AuthSdk.
 */
package app.third;

public class ThirdConfig {

    public String redirectUrl;
    public String appId;
    public String appSecret;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}

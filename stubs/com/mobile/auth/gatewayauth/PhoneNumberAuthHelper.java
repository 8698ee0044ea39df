// Stand-in for the carrier one-click login SDK's PhoneNumberAuthHelper (sign-in service; no carrier here): a token request reports "not available".
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null)
            instance = new PhoneNumberAuthHelper();
        instance.authListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** No carrier network can be reached here: the listener is told that one-click login is not available. */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener listener = authListener;
        if (listener == null)
            return;
        try {
            listener.onTokenFailed(new JSONObject().put("code", "600008").put("msg", "one-click login not available").toString());
        } catch (JSONException e) {
            listener.onTokenFailed("{}");
        }
    }

    public void quitLoginPage() {
    }
}

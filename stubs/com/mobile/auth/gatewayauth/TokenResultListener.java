// Stand-in for the carrier one-click login SDK's TokenResultListener (sign-in service): told the token result as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

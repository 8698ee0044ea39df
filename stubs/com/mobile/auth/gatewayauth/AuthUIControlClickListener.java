// Stand-in for the carrier one-click login SDK's AuthUIControlClickListener (sign-in service): told of clicks on its page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}

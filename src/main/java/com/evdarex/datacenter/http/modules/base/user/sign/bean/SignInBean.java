package com.evdarex.datacenter.http.modules.base.user.sign.bean;

import androidx.annotation.Keep;

/**
 * Empty response type for the sign-in request.
 */
@Keep
public class SignInBean {

}

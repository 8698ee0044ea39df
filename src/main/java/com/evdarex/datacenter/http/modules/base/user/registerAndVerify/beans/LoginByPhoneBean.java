package com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans;

import androidx.annotation.Keep;

@Keep
public class LoginByPhoneBean {
}

package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import androidx.annotation.Keep;

/**
 * 关注bean
 */

@Keep
public class FocusBean {
}

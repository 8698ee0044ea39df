package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 设置密码
 */
@Keep
public class SetPasswordBean {
}

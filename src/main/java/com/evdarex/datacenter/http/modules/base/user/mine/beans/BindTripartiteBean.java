package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 绑定第三方登录账号
 */
@Keep
public class BindTripartiteBean {
}

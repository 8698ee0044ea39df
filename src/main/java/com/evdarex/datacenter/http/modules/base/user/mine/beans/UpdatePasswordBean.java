package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 修改密码
 */
@Keep
public class UpdatePasswordBean {
}

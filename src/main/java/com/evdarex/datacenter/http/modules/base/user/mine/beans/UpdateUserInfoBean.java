package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 更新个人数据
 */
@Keep
public class UpdateUserInfoBean {
}

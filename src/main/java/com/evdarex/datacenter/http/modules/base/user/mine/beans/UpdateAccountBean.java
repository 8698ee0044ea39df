package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 修改账号
 */
@Keep
public class UpdateAccountBean {
}

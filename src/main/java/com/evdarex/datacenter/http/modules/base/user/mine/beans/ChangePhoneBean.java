package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

/**
 * 修改手机号
 */
@Keep
public class ChangePhoneBean {
}

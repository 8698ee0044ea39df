package com.evdarex.datacenter.http.modules.base.user.dress.beans;

import androidx.annotation.Keep;

/**
 * @Describe 脱装饰bean
 */
@Keep
public class TakeOffBean {
}

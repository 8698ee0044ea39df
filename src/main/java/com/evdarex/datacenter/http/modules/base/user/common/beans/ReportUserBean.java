package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;

/**
 * @Describe 用户上报bean
 */
@Keep
public class ReportUserBean {
}

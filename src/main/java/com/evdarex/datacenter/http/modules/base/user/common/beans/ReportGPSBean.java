package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;

/**
 * @Describe 上报gps bean
 */

@Keep
public class ReportGPSBean {
}

package com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class VerifyBean {
}

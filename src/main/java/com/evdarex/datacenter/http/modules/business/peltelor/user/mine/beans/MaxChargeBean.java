package com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans;

import androidx.annotation.Keep;

@Keep
public class MaxChargeBean {
}

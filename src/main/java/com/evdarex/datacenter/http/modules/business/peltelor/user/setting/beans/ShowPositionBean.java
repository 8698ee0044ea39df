package com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans;

import androidx.annotation.Keep;

@Keep
public class ShowPositionBean {
}

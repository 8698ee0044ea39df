package com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans;

import androidx.annotation.Keep;

@Keep
public class StatusParamBean {
}

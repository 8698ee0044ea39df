package com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans;

import androidx.annotation.Keep;

@Keep
public class StickersBean {
}

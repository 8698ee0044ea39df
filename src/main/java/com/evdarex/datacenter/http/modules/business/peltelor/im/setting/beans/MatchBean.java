package com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans;

import androidx.annotation.Keep;

@Keep
public class MatchBean {
}

package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.recharge.beans;

import androidx.annotation.Keep;

@Keep
public class HammerBean {
}

package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans;

import androidx.annotation.Keep;

@Keep
public class StateBean {
}

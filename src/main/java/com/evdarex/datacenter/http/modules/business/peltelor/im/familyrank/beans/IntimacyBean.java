package com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans;

import androidx.annotation.Keep;

@Keep
public class IntimacyBean {
}

package com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {
}

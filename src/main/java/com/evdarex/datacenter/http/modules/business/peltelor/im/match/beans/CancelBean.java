package com.evdarex.datacenter.http.modules.business.peltelor.im.match.beans;

import androidx.annotation.Keep;

@Keep
public class CancelBean {
}

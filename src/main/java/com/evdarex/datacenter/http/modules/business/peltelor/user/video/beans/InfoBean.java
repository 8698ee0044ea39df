package com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
}

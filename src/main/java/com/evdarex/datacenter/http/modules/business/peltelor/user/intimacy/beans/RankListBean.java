package com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans;

import androidx.annotation.Keep;

@Keep
public class RankListBean {
}

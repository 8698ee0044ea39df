package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

@Keep
public class TodayItemInfo {
}

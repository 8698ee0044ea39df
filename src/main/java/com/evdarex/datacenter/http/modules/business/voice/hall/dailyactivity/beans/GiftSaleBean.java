package com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans;

import androidx.annotation.Keep;

@Keep
public class GiftSaleBean {
}

package com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans;

import androidx.annotation.Keep;

@Keep
public class BagGiftBean {
}

package com.evdarex.datacenter.notify.base;

import androidx.annotation.Keep;

@Keep
public class RedPacketBaseInfo {
}

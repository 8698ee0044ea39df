package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

/**
 * 踢人
 */
@Keep
public class KickBean {
}

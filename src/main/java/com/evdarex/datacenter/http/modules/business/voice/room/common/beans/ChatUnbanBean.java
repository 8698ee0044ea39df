/*
 * Empty class; instances hold no data beyond their type.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class ChatUnbanBean {

}

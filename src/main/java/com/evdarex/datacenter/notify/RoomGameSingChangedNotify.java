/*
 * Binds BaseNotify to the sing game DetailBean, which is a different class from the guess game
 * one, and adds nothing else.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;

@androidx.annotation.Keep
public class RoomGameSingChangedNotify extends BaseNotify<DetailBean>
{

}

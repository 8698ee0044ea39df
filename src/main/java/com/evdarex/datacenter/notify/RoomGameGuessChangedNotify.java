/*
 * Binds BaseNotify to the guess game DetailBean and adds no fields of its own.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean;

@androidx.annotation.Keep
public class RoomGameGuessChangedNotify extends BaseNotify<DetailBean>
{

}

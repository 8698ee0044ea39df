/*
 * Holds two long identifiers, an id and a packet id, as a plain mutable bean with a getter and
 * setter for each; both start at zero.
 */
package com.evdarex.datacenter.notify.base;

import androidx.annotation.Keep;

@Keep
public class AdventureGameBaseInfo {

    private long packetId;
    private  long   id;

    public long getId() {
        return id;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }
}

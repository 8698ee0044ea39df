/*
 * Groups one room's summary parts, all typed by classes nested in DetailBean: the room, its seats
 * and ponds arrays, and the pk and my objects. It also holds a flag for whether the user has
 * joined the room. Each field is stored and returned exactly as given, with no checks or copies.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class BriefBean {

    private DetailBean.RoomBean room;
    private DetailBean.SeatBean[] seats;
    private DetailBean.PondBean[] ponds;
    private DetailBean.PKBean pk;
    private DetailBean.MyBean my;
    /**
     * 是否已加入房间
     */
    private boolean isInRoom;


    /**
     * Named getIsInRoom, so under JavaBeans naming the property is isInRoom; the field is false
     * until setIsInRoom is called.
     */
    public boolean getIsInRoom() {
        return isInRoom;
    }

    public void setIsInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public DetailBean.RoomBean getRoom() {
        return room;
    }

    public DetailBean.SeatBean[] getSeats() {
        return seats;
    }

    public DetailBean.PondBean[] getPonds() {
        return ponds;
    }

    public DetailBean.PKBean getPk() {
        return pk;
    }

    public DetailBean.MyBean getMy() {
        return my;
    }

    public void setRoom(DetailBean.RoomBean room) {
        this.room = room;
    }

    public void setSeats(DetailBean.SeatBean[] seats) {
        this.seats = seats;
    }

    public void setPonds(DetailBean.PondBean[] ponds) {
        this.ponds = ponds;
    }

    public void setPk(DetailBean.PKBean pk) {
        this.pk = pk;
    }

    public void setMy(DetailBean.MyBean my) {
        this.my = my;
    }

}

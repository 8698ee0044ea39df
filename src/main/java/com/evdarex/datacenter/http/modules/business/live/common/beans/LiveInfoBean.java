/*
 * Holds a room id, a cover string, a title and an int viewed count for one live room, all through
 * plain accessors. DetailBean declares its own nested LiveInfoBean, which hides this class inside
 * DetailBean. The list, fan, focus, search and user-detail beans use this one.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class LiveInfoBean {
    private String cover;
    private String roomId;
    private String title;
    private int viewedNum;

    public String getCover() {
        return cover;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public int getViewedNum() {
        return viewedNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewedNum(int viewedNum) {
        this.viewedNum = viewedNum;
    }
}

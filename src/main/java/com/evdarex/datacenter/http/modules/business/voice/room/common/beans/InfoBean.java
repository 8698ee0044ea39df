/*
 * Holds a room's name, cover address and special number as strings, with no checks, so any of them
 * may be null.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private String cover;// uri
    /**
     * A String rather than a number, so leading zeros or letters are kept as given.
     */
    private String luckyNo;// 靓号
    private String name;// 房间名称

    public String getCover() {
        return cover;
    }

    public String getLuckyNo() {
        return luckyNo;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLuckyNo(String luckyNo) {
        this.luckyNo = luckyNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

/**
 * 通知: a pushed notice kept in the `notify` table, its payload as the JSON it came in.
 */
@Keep
public class TNotify {
    /**
     * Local row id; 0 until the row is inserted.
     */
    private long id;
    private long time;
    private int type;
    private String data;
    private boolean isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}

package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * A pushed notice as the server sends it: its type code, its time and the payload of that type.
 */
@Keep
public class BaseNotify<T> {
    private int type;
    private long time;
    private T data;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public T getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setData(T data) {
        this.data = data;
    }
}

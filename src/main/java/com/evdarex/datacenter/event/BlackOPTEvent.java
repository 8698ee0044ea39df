/*
 * Serializable event model carrying a timestamp and an integer type, each read and written through
 * plain getters and setters; @Keep keeps the class and its members through code shrinking.
 */
package com.evdarex.datacenter.event;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BlackOPTEvent implements Serializable {

    /**
     * Boxed Long and Integer, so both read back as null until their setters run.
     */
    private Long time;
    private Integer type;
    private EventData data;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public EventData getData() {
        return null;
    }

    public void setData(EventData data) {
    }


    public static class EventData {
    }

}

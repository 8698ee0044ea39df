package com.evdarex.datacenter.notify.base;

import androidx.annotation.Keep;

@Keep
public class TopicBaseInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

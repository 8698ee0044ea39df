package com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class StatusBean {
    private List<Long> users;

    public List<Long> getUsers() {
        return users;
    }

    public void setUsers(List<Long> users) {
        this.users = users;
    }

}

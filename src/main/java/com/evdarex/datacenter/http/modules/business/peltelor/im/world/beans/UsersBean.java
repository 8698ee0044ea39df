package com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UsersBean {
    private List<Long> users;

    public List<Long> getUsers() {
        return users;
    }
}

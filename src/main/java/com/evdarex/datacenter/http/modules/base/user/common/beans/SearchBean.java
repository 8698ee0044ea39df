package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;
import com.evdarex.datacenter.db.entity.TUser;
import java.util.List;

@Keep
public class SearchBean {
    private List<TUser> users;

    public List<TUser> getUsers() {
        return users;
    }

    public void setUsers(List<TUser> users) {
        this.users = users;
    }

}

package com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class PrivilegesBean {
    private List<Object> privileges;

    public List<Object> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<Object> privileges) {
        this.privileges = privileges;
    }

}

/*
 * Holds one UserInfoBean in a field named users. Despite the plural name, it is a single object
 * rather than an array, and it is null until set.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.live.common.beans.UserInfoBean;

@Keep
public class PkUsersBean
{
    private UserInfoBean users;

    public UserInfoBean getUsers()
    {
        return users;
    }

    public void setUsers(UserInfoBean users)
    {
        this.users = users;
    }
}

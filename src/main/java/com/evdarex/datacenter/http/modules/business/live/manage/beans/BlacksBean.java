/*
 * Wraps an array of UserBean entries, each pairing a platform code string with a UserInfoBean
 * profile. The array is stored and returned by reference, so edits made through getUsers show in
 * this bean. It is null until set.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.live.common.beans.UserInfoBean;

@Keep
public class BlacksBean
{
    private UserBean[] users;

    public UserBean[] getUsers()
    {
        return users;
    }

    public void setUsers(UserBean[] users)
    {
        this.users = users;
    }

    /**
     * Static nested class, so entries can exist without an outer BlacksBean.
     */
    @Keep
    public static class UserBean
    {
        private String platformCode;
        private UserInfoBean userInfo;

        public String getPlatformCode()
        {
            return platformCode;
        }

        public UserInfoBean getUserInfo()
        {
            return userInfo;
        }

        public void setPlatformCode(String platformCode)
        {
            this.platformCode = platformCode;
        }

        public void setUserInfo(UserInfoBean userInfo)
        {
            this.userInfo = userInfo;
        }
    }
}

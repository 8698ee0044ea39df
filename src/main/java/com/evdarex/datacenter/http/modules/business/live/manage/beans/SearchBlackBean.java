/*
 * Wraps an array of UserBean results, each with an isBlack flag, a platform code and a
 * UserInfoBean profile. This UserBean is a different class from BlacksBean.UserBean. That class
 * has the same platformCode and userInfo fields but no flag, so neither can be assigned to the
 * other.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.live.common.beans.UserInfoBean;

@Keep
public class SearchBlackBean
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

    @Keep
    public static class UserBean
    {
        /**
         * Read through getIsBlack and written through setIsBlack. It is false until set.
         */
        private boolean isBlack;
        private String platformCode;
        private UserInfoBean userInfo;

        public boolean getIsBlack()
        {
            return isBlack;
        }

        public String getPlatformCode()
        {
            return platformCode;
        }

        public UserInfoBean getUserInfo()
        {
            return userInfo;
        }

        public void setIsBlack(boolean isBlack)
        {
            this.isBlack = isBlack;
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

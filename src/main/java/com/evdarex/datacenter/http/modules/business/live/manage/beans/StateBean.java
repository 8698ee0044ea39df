/*
 * Holds an isLive flag and an optional PkInfoBean, which describes a PK session by its id, an int
 * state and the target user's UserInfoBean. The nested bean is held by reference and is null until
 * set, so callers must check it before reading its state.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.live.common.beans.UserInfoBean;

@Keep
public class StateBean
{
    private boolean isLive;
    private PkInfoBean pkInfo;

    public boolean getIsLive()
    {
        return isLive;
    }

    public PkInfoBean getPkInfo()
    {
        return pkInfo;
    }

    public void setIsLive(boolean isLive)
    {
        this.isLive = isLive;
    }

    public void setPkInfo(PkInfoBean pkInfo)
    {
        this.pkInfo = pkInfo;
    }

    @Keep
    public static class PkInfoBean
    {
        /**
         * The five constants 0 to 4 name the values of state. Nothing ties them to the field,
         * since setState takes any int.
         */
        public static final int PK_STATE_EMPTY = 0;
        public static final int PK_STATE_PK = 1;
        public static final int PK_STATE_MATCH = 2;
        public static final int PK_STATE_INVITE = 3;
        public static final int PK_STATE_INVITED = 4;

        private String pkId;
        /**
         * An unset state reads as 0, which equals PK_STATE_EMPTY. Compare it against the PK_STATE_
         * constants rather than bare numbers.
         */
        private int state;
        private UserInfoBean targetUser;

        public String getPkId()
        {
            return pkId;
        }

        public int getState()
        {
            return state;
        }

        public UserInfoBean getTargetUser()
        {
            return targetUser;
        }

        public void setPkId(String pkId)
        {
            this.pkId = pkId;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        public void setTargetUser(UserInfoBean targetUser)
        {
            this.targetUser = targetUser;
        }
    }
}

package com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Wraps an array of user entries, each pairing a TUser with distance, follow, newcomer and online
 * values.
 */
@Keep
public class NearbyBean
{
    /**
     * One list entry. Besides the user, it carries values that sit alongside the TUser rather than
     * inside it.
     */
    @Keep
    public static class UserBean
    {
        private TUser user;
        /**
         * A boxed Double, so null can stand for an unknown distance, apart from 0.0.
         */
        private Double distance;
        private boolean isFocus;
        private boolean isNewcomer;
        /**
         * Three-state: true, false or null when not provided. Unboxing it without a check can
         * throw NullPointerException.
         */
        private Boolean online;

        public Double getDistance()
        {
            return distance;
        }

        /**
         * Primitive flags that read false when unset, exposed through getIsFocus and getIsNewcomer
         * rather than is-style names.
         */
        public boolean getIsFocus()
        {
            return isFocus;
        }

        public boolean getIsNewcomer() {
            return isNewcomer;
        }

        public Boolean getOnline() {
            return online;
        }

        public TUser getUser()
        {
            return user;
        }

        public void setDistance(Double distance)
        {
            this.distance = distance;
        }

        public void setIsFocus(boolean isFocus)
        {
            this.isFocus = isFocus;
        }

        public void setIsNewcomer(boolean isNewcomer) {
            this.isNewcomer = isNewcomer;
        }

        public void setOnline(Boolean online) {
            this.online = online;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }
    }

    /**
     * Null until setUsers is called; getUsers returns the array itself.
     */
    private UserBean[] users;

    public UserBean[] getUsers()
    {
        return users;
    }

    public void setUsers(UserBean[] users)
    {
        this.users = users;
    }
}

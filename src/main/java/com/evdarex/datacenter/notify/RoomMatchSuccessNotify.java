/*
 * Reports a successful match. The data class pairs the matched user with a nested Agora holder of
 * two strings, channel and token, all read and written through plain accessors.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomMatchSuccessNotify extends BaseNotify<RoomMatchSuccessNotify.RoomMatchSuccessData>
{
    @androidx.annotation.Keep
    public static class RoomMatchSuccessData
    {
        /**
         * agora stays null until it is set, so callers need a null check before calling getChannel
         * or getToken on it.
         */
        private Agora agora;
        private TUser user;

        public Agora getAgora()
        {
            return agora;
        }

        public TUser getUser()
        {
            return user;
        }

        public void setAgora(Agora agora)
        {
            this.agora = agora;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }

        /**
         * Agora is static, so it can be created without an enclosing RoomMatchSuccessData, and it
         * carries its own Keep annotation.
         */
        @androidx.annotation.Keep
        public static class Agora
        {
            private String channel;
            private String token;

            public String getChannel()
            {
                return channel;
            }

            public String getToken()
            {
                return token;
            }

            public void setChannel(String channel)
            {
                this.channel = channel;
            }

            public void setToken(String token)
            {
                this.token = token;
            }
        }
    }
}

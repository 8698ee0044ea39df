/*
 * Carries a guess game event naming a topic and the user it concerns. The nested data class stores
 * both as plain fields with getters and setters.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomGameGuessPassedNotify extends BaseNotify<RoomGameGuessPassedNotify.RoomGameGuessPassedData>
{
    @androidx.annotation.Keep
    public static class RoomGameGuessPassedData
    {
        /**
         * The topic is stored as given and stays null if it is never set.
         */
        private String topic;
        private TUser user;

        public String getTopic()
        {
            return topic;
        }

        public TUser getUser()
        {
            return user;
        }

        public void setTopic(String topic)
        {
            this.topic = topic;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }
    }
}

/*
 * Carries a new room name and the operator who set it, in a nested data class with plain
 * accessors.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomNameChangedNotify extends BaseNotify<RoomNameChangedNotify.RoomNameChangedData>
{
    @androidx.annotation.Keep
    public static class RoomNameChangedData
    {
        /**
         * The name is kept exactly as set, with no length or content check, and it is null until
         * set.
         */
        private String name;
        private TUser operator;

        public String getName()
        {
            return name;
        }

        public TUser getOperator()
        {
            return operator;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }
    }
}

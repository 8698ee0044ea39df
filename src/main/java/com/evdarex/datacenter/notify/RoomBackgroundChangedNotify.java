/*
 * Carries a room background change: the operator who made it and the new url, stored in a nested
 * data class that BaseNotify is parameterized with. Both fields start null and accept any value.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomBackgroundChangedNotify extends BaseNotify<RoomBackgroundChangedNotify.RoomBackgroundChangedData>
{

    @androidx.annotation.Keep
    public static class RoomBackgroundChangedData
    {
        private TUser operator;
        /**
         * The url is stored exactly as given, with no format check or trimming.
         */
        private String url;

        public TUser getOperator()
        {
            return operator;
        }

        public String getUrl()
        {
            return url;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }
}

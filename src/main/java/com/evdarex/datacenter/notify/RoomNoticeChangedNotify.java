/*
 * Carries a changed room notice text together with the operator who changed it, in a nested data
 * class that BaseNotify is parameterized with.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomNoticeChangedNotify extends BaseNotify<RoomNoticeChangedNotify.RoomNoticeChangedData>
{
    @androidx.annotation.Keep
    public static class RoomNoticeChangedData
    {
        /**
         * The notice is stored unchanged and reads null until it is set.
         */
        private String notice;
        private TUser operator;

        public String getNotice()
        {
            return notice;
        }

        public TUser getOperator()
        {
            return operator;
        }

        public void setNotice(String notice)
        {
            this.notice = notice;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }
    }
}

/*
 * Gift-received notification carrying the sending user, an income amount and a charm value, typed
 * onto BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorIMGiftReceivedNotify extends BaseNotify<PelteLorIMGiftReceivedNotify.PelteLorIMGiftReceivedData>
{
    @Keep
    public static class PelteLorIMGiftReceivedData
    {
        private TUser from;
        /**
         * Income is a long and charm an int, so income holds whole units only; both read zero when
         * never set.
         */
        private long income;
        private int charm;
        public TUser getFrom()
        {
            return from;
        }
        public void setFrom(TUser from)
        {
            this.from = from;
        }
        public long getIncome()
        {
            return income;
        }
        public void setIncome(long income)
        {
            this.income = income;
        }
        public int getCharm()
        {
            return charm;
        }
        public void setCharm(int charm)
        {
            this.charm = charm;
        }
    }
}

/*
 * Binds BaseNotify to a payload of a sender, an array of DressBaseInfo and a long type code.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.DressBaseInfo;

@Keep
public class MessageExpressNotify extends BaseNotify<MessageExpressNotify.MessageExpressData>{
    @Keep
    public static class MessageExpressData{
        /**
         * The getter returns this same array, not a copy, so edits made by a caller change the
         * stored payload; a null array stays null.
         */
        private DressBaseInfo[] dresses;
        private TUser sender;
        private long type;

        public DressBaseInfo[] getDresses() {
            return dresses;
        }

        public TUser getSender() {
            return sender;
        }

        public long getType() {
            return type;
        }

        public void setDresses(DressBaseInfo[] dresses) {
            this.dresses = dresses;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }

        public void setType(long type) {
            this.type = type;
        }
    }
}

/*
 * Binds BaseNotify to a payload of a text content string, the sender and an array of
 * DressBaseInfo; it shares sender and dresses with MessageExpressData but holds text where that
 * class holds a long type.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.DressBaseInfo;

@Keep
public class MessageTextNotify extends BaseNotify<MessageTextNotify.MessageTextData>{
    @Keep
    public static class MessageTextData{
        /**
         * Null until set, and no length or emptiness check is applied.
         */
        private String content;
        private DressBaseInfo[] dresses;
        private TUser sender;

        public String getContent() {
            return content;
        }

        public DressBaseInfo[] getDresses() {
            return dresses;
        }

        public TUser getSender() {
            return sender;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDresses(DressBaseInfo[] dresses) {
            this.dresses = dresses;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }
}

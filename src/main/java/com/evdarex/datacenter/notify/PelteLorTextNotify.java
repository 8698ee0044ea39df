/*
 * Text notification whose payload pairs a sending user with string content, typed onto BaseNotify
 * through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.evdarex.datacenter.db.entity.TUser;

/*
 * 文本消息
 */
@Keep
public class PelteLorTextNotify extends BaseNotify<PelteLorTextNotify.PelteLorTextData> {
    @Keep
    public static class PelteLorTextData {
        private TUser from;
        private String content;
        public String getContent()
        {
            return content;
        }
        public void setContent(String content)
        {
            this.content = content;
        }
        @NonNull
        public TUser getFrom()
        {
            return from;
        }

        public void setFrom(@NonNull TUser from)
        {
            this.from = from;
        }
    }
}

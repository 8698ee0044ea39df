/*
 * Like-on-moment notification whose payload pairs the moment info with the sending user, typed
 * onto BaseNotify through the nested data class. Its fields match the comment-moment payload.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PelteLorIMMomentBaseInfo;

@Keep
public class PelteLorIMLikeMomentNotify extends BaseNotify<PelteLorIMLikeMomentNotify.PelteLorIMLikeMomentData>
{
    @Keep
    public static class PelteLorIMLikeMomentData
    {
        /**
         * Holds the moment info object, not text, despite the name content.
         */
        private PelteLorIMMomentBaseInfo content;
        private TUser from;

        public PelteLorIMMomentBaseInfo getContent()
        {
            return content;
        }

        public void setContent(PelteLorIMMomentBaseInfo content)
        {
            this.content = content;
        }

        public TUser getFrom()
        {
            return from;
        }

        public void setFrom(TUser from)
        {
            this.from = from;
        }
    }
}

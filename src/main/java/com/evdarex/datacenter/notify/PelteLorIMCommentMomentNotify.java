/*
 * Comment-on-moment notification whose payload holds the moment info and the sending user, typed
 * onto BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PelteLorIMMomentBaseInfo;

@Keep
public class PelteLorIMCommentMomentNotify extends BaseNotify<PelteLorIMCommentMomentNotify.PelteLorIMCommentMomentData>
{
    @Keep
    public static class PelteLorIMCommentMomentData
    {
        /**
         * Named content but typed as the moment info object, not as text, unlike the content
         * fields of the text payloads.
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

/*
 * Binds BaseNotify to a payload of a content id and a user; contentId is a primitive long
 * defaulting to 0, while user is a TUser reference that stays null until setUser is called.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class InteractiveLikeMomentNotify extends BaseNotify<InteractiveLikeMomentNotify.InteractiveLikeMomentData>{
    @Keep
    public static class InteractiveLikeMomentData{
        private long contentId;
        private TUser user;

        public long getContentId() {
            return contentId;
        }

        public TUser getUser() {
            return user;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}

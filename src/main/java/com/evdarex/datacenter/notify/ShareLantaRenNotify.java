/*
 * Carries a shared room through BaseNotify: ShareLantaRenData holds a single LantaRenBaseInfo in
 * its room field, stored and returned unchanged.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@Keep
public class ShareLantaRenNotify extends BaseNotify<ShareLantaRenNotify.ShareLantaRenData> {

    @Keep
    public static class ShareLantaRenData {

        private LantaRenBaseInfo room;

        public LantaRenBaseInfo getRoom() {
            return room;
        }

        public void setRoom(LantaRenBaseInfo room) {
            this.room = room;
        }
    }
}

/*
 * Holds a single flag saying whether talking is allowed, false until set.
 */
package com.evdarex.datacenter.http.modules.business.im.groupchat.beans;

import androidx.annotation.Keep;

@Keep
public class CanTalkBean {

    private boolean canTalk;

    public boolean getCanTalk() {
        return canTalk;
    }

    public void setCanTalk(boolean canTalk) {
        this.canTalk = canTalk;
    }
}

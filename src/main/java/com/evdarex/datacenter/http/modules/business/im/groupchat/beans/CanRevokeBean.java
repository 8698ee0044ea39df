/*
 * Holds a single flag saying whether revoking is allowed, false until set.
 */
package com.evdarex.datacenter.http.modules.business.im.groupchat.beans;

import androidx.annotation.Keep;

@Keep
public class CanRevokeBean {

    private boolean canRevoke;

    public boolean getCanRevoke() {
        return canRevoke;
    }

    public void setCanRevoke(boolean canRevoke) {
        this.canRevoke = canRevoke;
    }
}

/*
 * Holds a single boolean that is false until set and is read through getIsAnchor; @Keep keeps the
 * names through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class IsAnchorBean {
    private boolean isAnchor;

    public boolean getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }
}

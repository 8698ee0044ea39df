/*
 * Holds a single tone flag read and written through getIsToneOpen and setIsToneOpen; it defaults
 * to false until it is set.
 */
package com.evdarex.datacenter.http.modules.base.user.setting.bean;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private boolean isToneOpen;

    public boolean getIsToneOpen() {
        return isToneOpen;
    }

    public void setIsToneOpen(boolean open) {
        isToneOpen = open;
    }

}

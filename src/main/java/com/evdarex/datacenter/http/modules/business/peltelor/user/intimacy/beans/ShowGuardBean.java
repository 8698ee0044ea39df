/*
 * Holds one flag, read with isShowGuard and written with setShowGuard; it is false until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans;

import androidx.annotation.Keep;

@Keep
public class ShowGuardBean {
    private boolean isShowGuard;

    public boolean isShowGuard() {
        return isShowGuard;
    }

    public void setShowGuard(boolean showGuard) {
        isShowGuard = showGuard;
    }
}

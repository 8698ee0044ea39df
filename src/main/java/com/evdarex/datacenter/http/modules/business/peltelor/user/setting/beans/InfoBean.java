/*
 * Holds two on-off settings, contentNotification and oppositeSexRecommend, as primitive booleans
 * with getters and setters.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    /**
     * Primitive booleans default to false, so a flag that was never set reads as off rather than
     * null.
     */
    private boolean contentNotification;
    private boolean oppositeSexRecommend;

    public boolean isContentNotification() {
        return contentNotification;
    }

    public boolean isOppositeSexRecommend() {
        return oppositeSexRecommend;
    }

    public void setContentNotification(boolean contentNotification) {
        this.contentNotification = contentNotification;
    }

    public void setOppositeSexRecommend(boolean oppositeSexRecommend) {
        this.oppositeSexRecommend = oppositeSexRecommend;
    }
}

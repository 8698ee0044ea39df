/*
 * Holds one boxed Boolean, showMedal, which is null when unset. Unboxing that null into a boolean
 * throws.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans;

import androidx.annotation.Keep;

@Keep
public class ShowMedalInfoBean {
    private Boolean showMedal;

    public Boolean getShowMedal() {
        return showMedal;
    }

    public void setShowMedal(Boolean showMedal) {
        this.showMedal = showMedal;
    }
}

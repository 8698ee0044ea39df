/*
 * Holds one boxed Boolean, showMyLevel, which is null when unset. Unboxing that null into a
 * boolean throws.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans;

import androidx.annotation.Keep;

@Keep
public class ShowLevelInfoBean {
    private Boolean showMyLevel;

    public Boolean getShowMyLevel() {
        return showMyLevel;
    }

    public void setShowMyLevel(Boolean showMyLevel) {
        this.showMyLevel = showMyLevel;
    }
}

/*
 * Wraps one boxed Boolean close flag, so it may be null and needs a null check before unboxing.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class CloseStateBean {

    private Boolean close;

    public Boolean getClose() {
        return close;
    }

    public void setClose(Boolean close) {
        this.close = close;
    }
}

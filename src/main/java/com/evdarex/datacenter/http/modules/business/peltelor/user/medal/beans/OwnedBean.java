/*
 * Carries a list of medal ids as Long values through a plain getter and setter, kept whole by
 * @Keep.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OwnedBean {
    private List<Long> medals;

    public List<Long> getMedals() {
        return medals;
    }

    public void setMedals(List<Long> medals) {
        this.medals = medals;
    }
}

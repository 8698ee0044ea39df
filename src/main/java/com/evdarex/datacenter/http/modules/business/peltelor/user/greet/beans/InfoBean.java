/*
 * Holds a single greetId, a long that reads 0 until setGreetId is called.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private long greetId;

    public long getGreetId() {
        return greetId;
    }

    public void setGreetId(long greetId) {
        this.greetId = greetId;
    }
}

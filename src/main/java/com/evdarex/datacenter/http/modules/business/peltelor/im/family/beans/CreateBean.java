/*
 * Describes a newly created family by its numeric id, a separate string imId, a name and a
 * portrait string. The long id reads 0 when unset, while the string fields stay null.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class CreateBean {
    private long id;
    private String imId;
    private String name;
    private String portrait;

    public long getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}

/*
 * Holds two arrays of group ids, one for own groups and one for other groups. Either array is null
 * until set, and the getters return the stored arrays themselves.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

@Keep
public class GroupsBean {

    private long[] otherGroups;
    private long[] ownGroups;

    public long[] getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(long[] otherGroups) {
        this.otherGroups = otherGroups;
    }

    public long[] getOwnGroups() {
        return ownGroups;
    }

    public void setOwnGroups(long[] ownGroups) {
        this.ownGroups = ownGroups;
    }
}

/*
 * Plain settings holder with getters and setters, kept by @Keep so the code shrinker neither
 * strips nor renames it. Two flags are boxed Boolean and the rest are primitives, so only those
 * two can report "never set" as null.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;

@Keep
public class ConfigBean {
    /**
     * Boxed, so getCallNotifySwitch returns null until a value is set; unboxing that null into a
     * boolean throws NullPointerException.
     */
    private Boolean callNotifySwitch;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long operationInterval;
    /**
     * Accessed through isWithdraw and setWithdraw; it is false until set.
     */
    private boolean isWithdraw;
    /**
     * Boxed like callNotifySwitch, so callers must handle a null result before treating it as true
     * or false.
     */
    private Boolean newRelationshipLimit;
    private boolean isCertified;
    private int unreadMessageCount;
    private int videoRefuseCount;
    private boolean isRealPerson;

    public Boolean getCallNotifySwitch() {
        return callNotifySwitch;
    }

    public Boolean getNewRelationshipLimit() {
        return newRelationshipLimit;
    }

    public long getOperationInterval() {
        return operationInterval;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getVideoRefuseCount() {
        return this.videoRefuseCount;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public boolean isRealPerson() {
        return isRealPerson;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setCallNotifySwitch(Boolean callNotifySwitch) {
        this.callNotifySwitch = callNotifySwitch;
    }

    public void setCertified(boolean certified) {
        isCertified = certified;
    }

    public void setNewRelationshipLimit(Boolean newRelationshipLimit) {
        this.newRelationshipLimit = newRelationshipLimit;
    }

    public void setOperationInterval(long operationInterval) {
        this.operationInterval = operationInterval;
    }

    public void setRealPerson(boolean realPerson) {
        isRealPerson = realPerson;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setVideoRefuseCount(int videoRefuseCount) {
        this.videoRefuseCount = videoRefuseCount;
    }

    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
    }
}

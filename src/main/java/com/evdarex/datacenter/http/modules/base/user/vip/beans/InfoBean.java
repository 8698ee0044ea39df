/*
 * Holds a vip level with modify and expire times stored as longs, and compares by value. equals
 * and hashCode both use all three fields, so equal beans hash alike and work as map keys or set
 * members.
 */
package com.evdarex.datacenter.http.modules.base.user.vip.beans;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class InfoBean {

    private int vip;
    private long modifyTime;
    private long expireTime;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // InfoBean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        InfoBean infoBean = (InfoBean) o;
        return vip == infoBean.vip && modifyTime == infoBean.modifyTime && expireTime == infoBean.expireTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vip, modifyTime, expireTime);
    }
}

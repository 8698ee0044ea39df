/*
 * Holds the outcome of a lookup: a result code, an optional role and the user found. Callers
 * compare code against the two constants here.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.manager.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ManagerSearchBean {
    public static final int CODE_SUCCESS = 0; //正常返回
    public static final int CODE_NOT_FOUND = 1; //未找到该用户

    /**
     * An unset code defaults to 0, which equals CODE_SUCCESS. Nothing here limits it to the two
     * constants.
     */
    private int code;
    /**
     * A wrapper type, so it can be null when no role is given, unlike the primitive code.
     */
    private Integer role; //身份
    private TUser user;

    public int getCode() {
        return code;
    }

    public Integer getRole() {
        return role;
    }

    public TUser getUser() {
        return user;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUser(TUser user) {
        this.user = user;
    }
}

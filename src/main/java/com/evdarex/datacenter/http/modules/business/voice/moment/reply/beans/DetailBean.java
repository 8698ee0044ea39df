/*
 * Describes one reply: text, id, time, a like count in likeMum, the isLike flag, the replying user
 * and a target user. Accessors store and return values with no checks.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class DetailBean {


    private String content;
    private long id;
    private boolean isLike;
    /**
     * The field is likeMum, and its accessors are getLikeMum and setLikeMum, so the bean property
     * name is likeMum.
     */
    private int likeMum;
    /**
     * target and user are separate TUser references, and either may be null when not set.
     */
    private TUser target;
    private long time;
    private TUser user;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public int getLikeMum() {
        return likeMum;
    }

    public TUser getTarget() {
        return target;
    }

    public long getTime() {
        return time;
    }

    public TUser getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeMum(int likeMum) {
        this.likeMum = likeMum;
    }

    public void setTarget(TUser target) {
        this.target = target;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUser(TUser user) {
        this.user = user;
    }
}

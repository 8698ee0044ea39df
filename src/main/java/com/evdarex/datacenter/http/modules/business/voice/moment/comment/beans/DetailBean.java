/*
 * Carries one comment: text, id, time, like and reply counts, the isLike flag and the commenting
 * TUser. Accessors copy values in and out with no checks, so counts are whatever was supplied.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class DetailBean {

    private String content;
    private long id;
    /**
     * The getIsLike and setIsLike pair gives the bean property the name isLike, matching the
     * field.
     */
    private boolean isLike;
    private int likeNum;
    private int replyNum;
    /**
     * time is a bare long, and its unit is not fixed by this class.
     */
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

    public int getLikeNum() {
        return likeNum;
    }

    public int getReplyNum() {
        return replyNum;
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

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUser(TUser user) {
        this.user = user;
    }
}

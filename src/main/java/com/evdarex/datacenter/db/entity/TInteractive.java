/*
 * Plain record of one interactive message about a moment: the acting user, the moment, the comment
 * or reply it concerns, when it happened, whether it was read, and its kind. The kind is an int
 * meant to be one of the four TYPE_ constants, 0 to 3, but setType stores any value without
 * checking it.
 */
package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

/**
 * 互动消息
 */
@Keep
public class TInteractive {
    /**
     * 点赞动态
     */
    public static final int TYPE_LIKE_MOMENT = 0;
    /**
     * 评论动态
     */
    public static final int TYPE_COMMENT = 1;
    /**
     * 回复评论
     */
    public static final int TYPE_REPLY_COMMENT = 2;
    /**
     * 回复回复
     */
    public static final int TYPE_REPLY_REPLY = 3;

    /**
     * Separate from interactiveId; no constructor sets it, so it stays 0 until setId is called.
     */
    private long id;

    /**
     * 消息Id
     */
    private Long interactiveId;
    /**
     * 动态Id
     */
    private long momentId;
    /**
     * 评论/回复 ID
     * 回复回复为回复ID
     */
    private Long srcId;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 是否已读
     */
    private boolean isRead;
    /**
     * 时间
     */
    private long time;
    /**
     * 消息类型
     */
    private int type;

    public long getId() {
        return id;
    }

    /**
     * interactiveId, srcId and userId are boxed Longs and may be null, while momentId and time are
     * primitives that default to 0.
     */
    public Long getInteractiveId() {
        return interactiveId;
    }

    public long getMomentId() {
        return momentId;
    }

    public Long getSrcId() {
        return srcId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInteractiveId(Long interactiveId) {
        this.interactiveId = interactiveId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSrcId(Long srcId) {
        this.srcId = srcId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

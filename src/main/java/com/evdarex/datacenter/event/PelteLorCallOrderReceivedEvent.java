/*
 * Immutable event describing a received call order, where every field is fixed at construction.
 * Instances are made either directly or through fromNotify, which unpacks a
 * PelteLorCallOrderReceivedNotify's data payload field by field. Getters only read the stored
 * values.
 */
package com.evdarex.datacenter.event;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorCallOrderReceivedNotify;

@Keep
public class PelteLorCallOrderReceivedEvent {
    private final long callId;//音视频通话id
    private final TUser user;//对方资料
    private final long endTime;//呼叫结束时间
    private final int from;//来源
    private final int type;// 音频 / 视频
    /**
     * Boxed, so it may be null.
     */
    private final Long consumerUserId; // 呼叫者的Id
    /**
     * Boxed and nullable; the recommend subclass's fromNotify always passes null here.
     */
    private final Double distance; // 距离

    public PelteLorCallOrderReceivedEvent(long callId, TUser user, long endTime, int from, int type, Long consumerUserId, Double distance) {
        this.callId = callId;
        this.user = user;
        this.endTime = endTime;
        this.from = from;
        this.type = type;
        this.consumerUserId = consumerUserId;
        this.distance = distance;
    }

    /**
     * Calls notify.getData() once per argument, so both the notify and its data must be non-null.
     * The payload's getUserId becomes consumerUserId, and the argument order must follow the
     * constructor's parameter order exactly.
     */
    public static PelteLorCallOrderReceivedEvent fromNotify(PelteLorCallOrderReceivedNotify notify) {
        return new PelteLorCallOrderReceivedEvent(
                notify.getData().getCallId(),
                notify.getData().getUser(),
                notify.getData().getEndTime(),
                notify.getData().getFrom(),
                notify.getData().getType(),
                notify.getData().getUserId(),
                notify.getData().getDistance()
        );
    }

    public long getCallId() {
        return callId;
    }

    public Long getConsumerUserId() {
        return consumerUserId;
    }

    public Double getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public TUser getUser() {
        return user;
    }
}

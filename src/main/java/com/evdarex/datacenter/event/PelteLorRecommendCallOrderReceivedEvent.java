/*
 * Extends the call-order event with a countdown value, and builds instances from a
 * PelteLorMQTTRecommendCallOrderReceivedNotify through fromNotify.
 */
package com.evdarex.datacenter.event;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorMQTTRecommendCallOrderReceivedNotify;

@Keep
public class PelteLorRecommendCallOrderReceivedEvent extends PelteLorCallOrderReceivedEvent {
    private final long countdown;//呼叫超时时间

    public PelteLorRecommendCallOrderReceivedEvent(long callId, TUser user, long endTime, int from, int type, Long consumerUserId, Double distance, long countdown) {
        super(callId, user, endTime, from, type, consumerUserId, distance);
        this.countdown = countdown;
    }

    /**
     * Fixes from to 1 and type to 2, takes the consumer id from the embedded user's getUserId and
     * leaves distance null. A null user in the notify data throws NullPointerException here.
     */
    public static PelteLorRecommendCallOrderReceivedEvent fromNotify(PelteLorMQTTRecommendCallOrderReceivedNotify notify) {
        return new PelteLorRecommendCallOrderReceivedEvent(
                notify.getData().getCallId(),
                notify.getData().getUser(),
                notify.getData().getEndTime(),
                1,
                2,
                notify.getData().getUser().getUserId(),
                null,
                notify.getData().getCountdown()
        );
    }

    public long getCountdown() {
        return countdown;
    }
}

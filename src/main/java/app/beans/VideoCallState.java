package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.AgreeBean;

/**
 * Mutable holder for one video call's state. Fields are public and settable directly, so the
 * setters are not the only way values change. Nothing here checks ranges or keeps fields
 * consistent with each other.
 */
public class VideoCallState {
    public long getDuration() {
        return duration;
    }

    /**
     * Boxed Long, so this returns null until a user id has been set, and unboxing it to a
     * primitive long would then throw.
     */
    public Long getUserId() {
        return userId;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getMode() {
        return mode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AgreeBean.VideoBean getVideo() {
        return video;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * The hidden and count fields have setters but no getters here, so they are only readable
     * through the public fields.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideo(AgreeBean.VideoBean video) {
        this.video = video;
    }

    public long duration;
    public Long userId;
    public boolean speaking;
    public boolean enabled;
    public boolean muted;
    public int mode;
    public long timestamp;
    public AgreeBean.VideoBean video;
    public boolean hidden;
    public int count;

    // The order and call paths name these fields by what they hold: the call id is kept in
    // duration, the peer's id in timestamp, the direction (0 when the signed-in user pays) in mode
    // and the call's origin in count.
    public long getCallId() {
        return duration;
    }

    public void setCallId(long callId) {
        this.duration = callId;
    }

    public long getRemoteUserId() {
        return timestamp;
    }

    public void setDirection(int direction) {
        this.mode = direction;
    }

    public void setFrom(int from) {
        this.count = from;
    }

    // Started (the first remote frame arrived) is kept in speaking, which the match screen reads
    // to pick its connected layout.
    public boolean isStarted() {
        return speaking;
    }

    public void setStarted(boolean started) {
        this.speaking = started;
    }
}

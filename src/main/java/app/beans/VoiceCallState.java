/*
 * Holds the state of a voice call. Through its fields it records call id, user id, speaking,
 * enabled and muted flags, mode, origin, remote id and an AgreeBean.VoiceBean. Each alias accessor
 * below reads or writes the same field as one of the plain accessors. Because of that, setCallId
 * and setDuration overwrite each other, and so do setDirection and setMode, and setFrom and
 * setCount.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.AgreeBean;

public class VoiceCallState {
    /**
     * Returns whatever setDuration or setCallId last stored, since both write the same field.
     */
    public long getDuration() {
        return duration;
    }


    /**
     * userId is a boxed Long, separate from the remote id kept in timestamp. It stays null until
     * setUserId is called.
     */
    public Long getUserId() {
        return userId;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }


    public boolean isSpeaking() {
        return speaking;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Always equals getRemoteUserId, because both read timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public AgreeBean.VoiceBean getVoice() {
        return voice;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Writes the same field as setFrom, so the last of the two calls wins.
     */
    public void setCount(int count) {
        this.count = count;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    /**
     * Writes the same field as setDirection, so the last of the two calls wins.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVoice(AgreeBean.VoiceBean voice) {
        this.voice = voice;
    }

    public long duration;
    public Long userId;
    public boolean speaking;
    public boolean enabled;
    public boolean muted;
    public int mode;
    public int count;
    public long timestamp;
    public AgreeBean.VoiceBean voice;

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
}

/*
 * Serializable record of a user's avatar, nickname and location, with a timestamp and a sequence
 * number, exposed through public fields, getters and setters.
 */
package app.voice.model;

import java.io.Serializable;

public class Snapshot implements Serializable {

    public long timestamp;
    public String avatar;//头像
    public String nickname;//昵称
    public String location;
    /**
     * Has a setter but no getter, so it is read through the public field.
     */
    public long sequence;

    public long getTimestamp() {
        return timestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLocation() {
        return location;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}

/*
 * Chat item recording whether a group was muted or unmuted; its seat number matches
 * GroupMuteProvider's item type.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class GroupMuteMessage extends RoomMemberItem {
    public final boolean mMuted;

    public GroupMuteMessage(boolean muted) {
        setSeatNo(100016);
        this.mMuted = muted;
    }

    public boolean isMuted2() {
        return mMuted;
    }
}

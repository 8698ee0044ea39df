/*
 * Mutable item for one entry in a chat-style list. It carries display data (title, avatar, label,
 * sort order), seat state (seat number, locked, speaking, muted, hosting) and two dress
 * decorations. Fields are public as well as exposed through accessors, so writes can bypass the
 * setters. Derived getters read the attached TUser and fall back to neutral values (0, false, "",
 * null) when none is set. The extra int is kept on the attached V2TIMMessage, not in this object.
 */
package app.lantaren.model;

import android.net.Uri;

import chat.ChatItem;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.UUID;

public class RoomMemberItem implements ChatItem {
    /**
     * Random per instance unless replaced through setUuid, so two items built for the same user
     * get different ids.
     */
    public String uuid = UUID.randomUUID().toString();
    public int sortOrder = 0;
    public String title;
    public Uri avatarUri;
    public Object payload;
    /**
     * Has a getter but no setter, so only direct field writes change it.
     */
    public boolean expanded = false;
    public boolean selected;
    public V2TIMMessage message;
    public String label;
    public int level;
    public int rank;
    public boolean hosting;
    public long joinTime;
    public TUser user;
    public int seatNo;
    public boolean locked;
    /**
     * Written through setSpeaking but has no getter, so readers use the field directly.
     */
    public boolean speaking;
    public boolean muted;
    public ConfigBean.DressBean headDress;
    public ConfigBean.DressBean carDress;

    public String getTitle() {
        return title;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public Object getPayload() {
        return payload;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHeadDress(ConfigBean.DressBean headDress) {
        this.headDress = headDress;
    }

    public ConfigBean.DressBean getHeadDress() {
        return headDress;
    }

    public ConfigBean.DressBean getCarDress() {
        return carDress;
    }

    public void setCarDress(ConfigBean.DressBean carDress) {
        this.carDress = carDress;
    }

    /**
     * A null user returns 0 before isLevelVisible is consulted. For example, a user with charm
     * level 5 whose show flag is false also yields 0.
     */
    public int getVisibleCharmLevel() {
        if (null == user)
            return 0;

        return isLevelVisible() ? user.getCharmLvl() : 0;
    }

    public boolean isVip() {
        return null == user ? false : user.isVip();
    }

    /**
     * Stores the value as the message's local custom int, so it stays with that message object.
     * With no message set, the write is dropped and getMessageExtra returns 0.
     */
    public void setMessageExtra(int v) {
        if (message == null) {
            return;
        }
        message.setLocalCustomInt(v);
    }

    public int getMessageExtra() {
        return message == null ? 0 : message.getLocalCustomInt();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatarUri(Uri avatar) {
        this.avatarUri = avatar;
    }

    public void setPayload(Object obj) {
        this.payload = obj;
    }

    public void setLabel(String v) {
        this.label = v;
    }

    public String getLabel() {
        return label;
    }

    public TUser getUser() {
        return this.user;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    // 2 is returned when no user is attached
    public int getGender() {
        return null == this.user ? 2 : this.user.getGender();
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setHosting(boolean hosting) {
        this.hosting = hosting;
    }

    public void setUuid(String v) {
        this.uuid = v;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHosting() {
        return hosting;
    }

    /**
     * Same gating as getVisibleCharmLevel: a hidden or missing level flag reports 0, not the real
     * level.
     */
    public int getVisibleLevel() {
        if (null == user)
            return 0;

        return isLevelVisible() ? user.getLevel() : 0;
    }

    // Levels are shown only when the user has chosen to show them
    public boolean isLevelVisible() {
        // getIsShowMyLevel is compared to null, so it is a boxed Boolean. The null check treats an
        // unset flag as hidden instead of letting unboxing throw NullPointerException.
        return null == user ? false : (user.getIsShowMyLevel() == null ? false : user.getIsShowMyLevel());
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long v) {
        this.joinTime = v;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSpeaking(boolean b) {
        this.speaking = b;
    }

    public void setMuted(boolean b) {
        this.muted = b;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public String getShowName() {
        // Returns "" rather than null when no user is attached, so callers can display the result
        // without a null check.
        return null == user ? "" : user.getShowName();
    }

    public Integer getUserAge() {
        // Boxed so that null can mean no user. A caller that unboxes the result into an int will
        // throw when no user is attached.
        return null == user ? null : user.getAge();
    }

    public void setMessage(V2TIMMessage message) {
        this.message = message;
    }

    public V2TIMMessage getMessage() {
        return this.message;
    }
}

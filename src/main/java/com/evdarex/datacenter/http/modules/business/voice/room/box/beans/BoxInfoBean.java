/*
 * Describes one box: its id, the gift id and gift count it holds, how many users opened it, its
 * state, and two TUser fields for the box's user and its winner.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class BoxInfoBean {
    /**
     * State values run 0 to 2; an unset state reads as 0 and so matches BOX_STATE_CAN_OPEN.
     */
    public static final int BOX_STATE_CAN_OPEN = 0;                             //可开启
    public static final int BOX_STATE_REWARD = 1;                               //已开奖
    public static final int BOX_STATE_EXPIRED = 2;                              //已过期

    private long giftId;
    private int giftNum;
    private long id;
    private int openUsers;
    private int state;
    private TUser user;
    /**
     * Null until setWinner is called and separate from user, so callers should check it for null
     * before reading it.
     */
    private TUser winner;

    public long getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getId() {
        return id;
    }

    public int getOpenUsers() {
        return openUsers;
    }

    public int getState() {
        return state;
    }

    public TUser getUser() {
        return user;
    }

    public TUser getWinner() {
        return winner;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOpenUsers(int openUsers) {
        this.openUsers = openUsers;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    public void setWinner(TUser winner) {
        this.winner = winner;
    }
}

/*
 * Holds a user's profile fields for display: a TUser, nickname, city, avatar, gender, age and
 * signature. It also holds the followed, online, friend, vip and blocked flags. Every field is
 * public.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class UserInfo {
    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public TUser getUser() {
        return user;
    }

    /**
     * age is a boxed Integer that is null until set, so unboxing it into an int without a check
     * throws a NullPointerException.
     */
    public Integer getAge() {
        return age;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    /**
     * signature has a setter but no getter, so it is read through the public field.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public TUser user;
    public String nickname;
    public String city;
    public String avatar;
    /**
     * gender is a plain int whose values are not checked here. The five boolean flags default to
     * false until their setters are called.
     */
    public int gender;
    public Integer age;
    public String signature;
    public boolean followed;
    public boolean online;
    public boolean friend;
    public boolean vip;
    public boolean blocked;
}

/*
 * Holds one user's profile as a Parcelable, so it can be written into an Android Parcel: names,
 * portrait, gender, birthday, levels, VIP value and verification flags. writeToParcel and the
 * private Parcel constructor must handle the fields in exactly the same order and with matching
 * types, or every later field is misread. newInstance builds a placeholder for a known user id,
 * and the copy constructor clones another instance field by field. equals, hashCode and toString
 * all cover the same seventeen fields and leave out isShowMyLevel and showMedal.
 */
package com.evdarex.datacenter.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Objects;

import app.common.util.AgeCalculator;

@Keep
public class TUser implements Parcelable {
    /**
     * Rebuilds a user from a Parcel through the private constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<TUser> CREATOR = new Creator<TUser>() {
        @Override
        public TUser createFromParcel(Parcel parcel) {
            return new TUser(parcel);
        }

        @Override
        public TUser[] newArray(int size) {
            return new TUser[size];
        }
    };

    /**
     * Builds a placeholder for a user known only by id: empty nickname, gender 2, level and charm
     * level 0, isShowMyLevel true, showMedal false, and every other optional field null or false.
     * Arguments follow the full constructor's order, where isRealPerson comes before
     * isShowMyLevel.
     */
    public static TUser newInstance(long userId) {
        return new TUser(userId,
                "",
                null,
                null,
                2,
                null,
                null,
                null,
                null,
                null,
                null,
                0,
                0,
                null,
                false,
                false,
                false,
                true,
                false);
    }

    private long userId;                                //用户id
    private String nickName;                            //昵称
    private String chatNo;                              //聊天号
    private String portrait;                            //头像Uri
    private int gender;                                 //性别
    private String sign;                                //个性签名
    private String region;                              //地区
    private Long birthday;                              //生日
    private String job;                                 //职业
    private Integer star;                               //星座
    private String remark;                              //备注
    private int level;                                  //等级
    private int charmLvl;                               //魅力等级
    /**
     * Null means no VIP value; inside a Parcel it travels as -1, see writeToParcel.
     */
    private Integer vip;                                //VIP等级
    private boolean isCertified;                        //是否实名认证
    private boolean isShowMyLevel;                      //是否显示等级
    private boolean isCharged;                          //是否有消费等级
    private boolean isRealPerson;                       //是否真人认证
    /**
     * Boxed, so it can be null, unlike isShowMyLevel, which is a primitive field even though its
     * getter returns Boolean.
     */
    private Boolean showMedal;                          //个人主页是否显示勋章

    public TUser() {
    }

    /**
     * Reads values in the order writeToParcel writes them; reordering either side alone shifts
     * every later value. For example, the flags after vip come back as isCertified, isCharged,
     * isShowMyLevel, showMedal, isRealPerson, not in field-declaration order.
     */
    private TUser(Parcel parcel) {
        this.userId = parcel.readLong();
        this.nickName = parcel.readString();
        this.chatNo = parcel.readString();
        this.portrait = parcel.readString();
        this.gender = parcel.readInt();
        this.sign = parcel.readString();
        this.region = parcel.readString();
        // readValue pairs with writeValue, so a null birthday or star comes back as null rather
        // than 0.
        this.birthday = (Long) parcel.readValue(Long.class.getClassLoader());
        this.job = parcel.readString();
        this.star = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.remark = parcel.readString();
        this.level = parcel.readInt();
        this.charmLvl = parcel.readInt();
        // vip is read as a plain int and -1 is taken as the null marker, so a real vip value of -1
        // would also come back as null.
        this.vip = parcel.readInt();
        if (this.vip == -1) {
            this.vip = null;
        }
        this.isCertified = parcel.readByte() == 1;
        this.isCharged = parcel.readByte() == 1;
        this.isShowMyLevel = parcel.readByte() == 1;
        // A null showMedal was written as 0, so after a round trip it is false, not null.
        this.showMedal = parcel.readByte() == 1;
        this.isRealPerson = parcel.readByte() == 1;
    }

    /**
     * isShowMyLevel is unboxed into a primitive field, so it must not be null, while showMedal is
     * stored boxed and may be null. Note the flag order: isCertified, isCharged, isRealPerson,
     * then isShowMyLevel and showMedal.
     */
    public TUser(long userId,
                 String nickName,
                 String chatNo,
                 String portrait,
                 int gender,
                 String sign,
                 String region,
                 Long birthday,
                 String job,
                 Integer star,
                 String remark,
                 int level,
                 int charmLevel,
                 Integer vip,
                 boolean isCertified,
                 boolean isCharged,
                 boolean isRealPerson,
                 Boolean isShowMyLevel,
                 Boolean showMedal) {
        this.userId = userId;
        this.nickName = nickName;
        this.chatNo = chatNo;
        this.portrait = portrait;
        this.gender = gender;
        this.sign = sign;
        this.region = region;
        this.birthday = birthday;
        this.job = job;
        this.star = star;
        this.remark = remark;
        this.level = level;
        this.charmLvl = charmLevel;
        this.vip = vip;
        this.isCertified = isCertified;
        this.isCharged = isCharged;
        this.isRealPerson = isRealPerson;
        this.isShowMyLevel = isShowMyLevel;
        this.showMedal = showMedal;
    }

    /**
     * Copies all nineteen fields from user, which must not be null; strings and boxed numbers are
     * immutable, so sharing them keeps the copy independent of later setter calls on either
     * object.
     */
    public TUser(TUser user) {
        this.userId = user.getUserId();
        this.nickName = user.getNickName();
        this.chatNo = user.getChatNo();
        this.portrait = user.getPortrait();
        this.gender = user.getGender();
        this.sign = user.getSign();
        this.region = user.getRegion();
        this.birthday = user.getBirthday();
        this.job = user.getJob();
        this.star = user.getStar();
        this.remark = user.getRemark();
        this.level = user.getLevel();
        this.charmLvl = user.getCharmLvl();
        this.vip = user.getVip();
        this.isCertified = user.getIsCertified();
        this.isCharged = user.getIsCharged();
        this.isRealPerson = user.getIsRealPerson();
        this.isShowMyLevel = user.getIsShowMyLevel();
        this.showMedal = user.getShowMedal();
    }

    /**
     * Null when the birthday is unknown; otherwise the age AgeCalculator derives from the stored
     * birthday value.
     */
    public Integer getAge() {
        if (this.birthday != null) {
            return AgeCalculator.calculateAge(birthday);
        } else {
            return null;
        }
    }

    public Long getBirthday() {
        return birthday;
    }

    public int getCharmLvl() {
        return charmLvl;
    }

    public String getChatNo() {
        return chatNo;
    }

    public int getGender() {
        return gender;
    }

    public boolean getIsCertified() {
        return isCertified;
    }

    public boolean getIsCharged() {
        return isCharged;
    }

    public boolean getIsRealPerson() {
        return isRealPerson;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Boolean getIsShowMyLevel() {
        return isShowMyLevel;
    }

    public String getJob() {
        return job;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public Boolean getShowMedal() {
        return showMedal;
    }

    /**
     * Prefers the remark and falls back to nickName when the remark is null or empty; for example,
     * remark "" with nickName "nick" yields "nick". Returns null when both are missing.
     */
    public String getShowName() {
        String shortName;
        if (TextUtils.isEmpty(remark)) {
            shortName = nickName;
        } else {
            shortName = remark;
        }
        return shortName;
    }

    public String getSign() {
        return sign;
    }

    public Integer getStar() {
        return star;
    }

    public long getUserId() {
        return userId;
    }

    public Integer getVip() {
        return vip;
    }

    /**
     * True only for a non-null vip above zero: null, 0 or -2 give false, while 3 gives true.
     */
    public boolean isVip() {
        return this.vip != null && this.vip > 0;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCharmLvl(int charmLvl) {
        this.charmLvl = charmLvl;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    public void setIsCharged(boolean isCharged) {
        this.isCharged = isCharged;
    }

    public void setIsRealPerson(boolean isRealPerson) {
        this.isRealPerson = isRealPerson;
    }

    public void setIsShowMyLevel(boolean isShowMyLevel) {
        this.isShowMyLevel = isShowMyLevel;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowMedal(Boolean showMedal) {
        this.showMedal = showMedal;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hashes the same seventeen fields that equals compares, which keeps the two consistent;
     * because every field has a setter, changing one on an instance held in a HashSet or used as a
     * HashMap key makes it impossible to find there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                this.userId,
                this.nickName,
                this.chatNo,
                this.portrait,
                this.gender,
                this.sign,
                this.region,
                this.birthday,
                this.job,
                this.star,
                this.remark,
                this.level,
                this.charmLvl,
                this.vip,
                this.isCertified,
                this.isCharged,
                this.isRealPerson
        );
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a TUser; two users that
     * differ only in isShowMyLevel or showMedal compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TUser user = (TUser) o;
            return this.userId == user.userId &&
                    this.gender == user.gender &&
                    this.level == user.level &&
                    this.charmLvl == user.charmLvl &&
                    this.isCertified == user.isCertified &&
                    this.isCharged == user.isCharged &&
                    this.isRealPerson == user.isRealPerson &&
                    Objects.equals(this.nickName, user.nickName) &&
                    Objects.equals(this.chatNo, user.chatNo) &&
                    Objects.equals(this.portrait, user.portrait) &&
                    Objects.equals(this.sign, user.sign) &&
                    Objects.equals(this.region, user.region) &&
                    Objects.equals(this.birthday, user.birthday) &&
                    Objects.equals(this.job, user.job) &&
                    Objects.equals(this.star, user.star) &&
                    Objects.equals(this.remark, user.remark) &&
                    Objects.equals(this.vip, user.vip);
        } else {
            return false;
        }
    }

    /**
     * Numeric and boolean fields are also printed inside quotes, for example level='3'.
     */
    @Override
    public String toString() {
        return "TUser{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", chatNo='" + chatNo + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", region='" + region + '\'' +
                ", birthday='" + birthday + '\'' +
                ", job='" + job + '\'' +
                ", star='" + star + '\'' +
                ", remark='" + remark + '\'' +
                ", level='" + level + '\'' +
                ", charmLvl='" + charmLvl + '\'' +
                ", vip='" + vip + '\'' +
                ", isCertified='" + isCertified + '\'' +
                ", isCharged='" + isCharged + '\'' +
                ", isRealPerson='" + isRealPerson + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(this.userId);
        parcel.writeString(this.nickName);
        parcel.writeString(this.chatNo);
        parcel.writeString(this.portrait);
        parcel.writeInt(this.gender);
        parcel.writeString(this.sign);
        parcel.writeString(this.region);
        parcel.writeValue(this.birthday);
        parcel.writeString(this.job);
        parcel.writeValue(this.star);
        parcel.writeString(this.remark);
        parcel.writeInt(this.level);
        parcel.writeInt(this.charmLvl);
        // writeInt cannot carry null, so a missing vip is encoded as -1 and decoded back to null
        // by the Parcel constructor.
        parcel.writeInt(this.vip != null ? this.vip : -1);
        parcel.writeByte((byte) (isCertified ? 1 : 0));
        parcel.writeByte((byte) (isCharged ? 1 : 0));

        // The flags go out as isCertified, isCharged, isShowMyLevel, showMedal, isRealPerson,
        // which is not declaration order; the reader follows this exact order.
        parcel.writeByte((byte) (isShowMyLevel ? 1 : 0));
        // A null showMedal is written as 0, the same as false.
        parcel.writeByte((byte) ((showMedal != null && showMedal) ? 1 : 0));
        parcel.writeByte((byte) (isRealPerson ? 1 : 0));
    }
}

/*
 * Extends a parent configuration bean with hall settings and carries all of them through an
 * Android Parcel. The Parcel constructor and writeToParcel first hand the stream to the parent
 * class. Then they read or write this class's fields one at a time, in one shared order. Any field
 * added, removed or moved must change both methods the same way, or every later value is read from
 * the wrong place. Nullable boxed values go through writeValue and readValue so that null survives
 * the round trip. canShow compares a given intimacy value against the stored intimacy threshold.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Shares its simple name with the parent, so the parent is referenced by its full package name.
 */
@Keep
public class ConfigBean extends com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean
{
    /**
     * Rebuilds this subclass from a Parcel through the Parcel constructor. A parcel written by
     * this class must be read with this creator, not the parent's, because the extra fields follow
     * the parent's data.
     */
    public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>()
    {
        @Override
        public ConfigBean createFromParcel(Parcel source)
        {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size)
        {
            return new ConfigBean[size];
        }
    };

    //充值页充值描述文字
    private String chatTips;
    //会员商品列表配置
    private int vipShopId;
    //苹果会员商品列表配置
    private int appleVipShopId;
    //禮物解鎖金額
    private Long giftTipsLimit;
    //提現比例
    private int withdrawRatio;
    //每日开宝箱的赠送礼物id
    private int heartbeatGiftShopId;
    //浏览用户详情的时间限制
    private Long browseUserDetailTime;
    //礼物版本号
    private int giftVersion;
    //女性礼物折扣
    private float giftFemaleDiscount;
    //未读消息条数
    private int unreadMessageCount;
    //过滤房间微信提示
    private boolean wechatSwitch;
    //是否存储消息
    private Boolean messageStorage;
    //是否开启砸蛋
    private Boolean smash;
    //首页blog索引
    private Integer homeIndex;
    //动态指定blog
    private String dynamic;
    //动态索引
    private Integer dynamicIndex;
    //主页blog
    private String home;
    //发连接后等待对方接受时间
    private int wechatVideoTimeLimit;
    //交互时长
    private int interactionTime;
    //显示门槛
    private Double intimacy;
    /**
     * A primitive int with no null state; unset reads as 0.
     */
    private int exchangeShopId;

    public int getExchangeShopId() {
        return exchangeShopId;
    }

    //公告队列长度
    private int noticeQueueSize;

    /**
     * Reads as 0 when unset. This field and exchangeShopId are the last two values in the parcel
     * layout.
     */
    public int getNoticeQueueSize() {
        return noticeQueueSize;
    }


    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public ConfigBean() {
    }

    /**
     * The read order mirrors writeToParcel exactly. The one spot where it departs from the field
     * declaration order is marked below.
     */
    public ConfigBean(Parcel in)
    {
        // The parent's fields come first in the stream, so the parent must consume them before
        // this class reads its own.
        super(in);
        chatTips = in.readString();
        vipShopId = in.readInt();
        appleVipShopId = in.readInt();
        withdrawRatio = in.readInt();
        heartbeatGiftShopId = in.readInt();
        // readValue returns null when null was written, which keeps the boxed Long able to mean
        // "unset".
        browseUserDetailTime = (Long) in.readValue(Long.class.getClassLoader());
        giftVersion = in.readInt();
        giftFemaleDiscount = in.readFloat();
        unreadMessageCount = in.readInt();
        // Decodes the single byte written by writeToParcel: 1 becomes true, and any other byte
        // becomes false.
        wechatSwitch = in.readByte() == 1;
        messageStorage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        smash = (Boolean) in.readValue(Boolean.class.getClassLoader());
        homeIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        dynamic = in.readString();
        dynamicIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        home = in.readString();
        wechatVideoTimeLimit = in.readInt();
        interactionTime = in.readInt();
        // Read here although declared near the top; keep this position matched with the writer.
        giftTipsLimit = (Long) in.readValue(Long.class.getClassLoader());
        // Null here means no threshold is set, and canShow treats that case as always showable.
        intimacy = (Double) in.readValue(Double.class.getClassLoader());
        // The two trailing primitives are read last, matching the end of writeToParcel.
        exchangeShopId = in.readInt();
        noticeQueueSize = in.readInt();
    }

    /**
     * The intimacy parameter hides the field, so the stored threshold is read through
     * getIntimacy(). Example: with a threshold of 5.0, an argument of 3.0 gives false and 5.0 or
     * 7.5 gives true. With a threshold of null, 0 or any negative number, every non-null argument
     * gives true.
     */
    public boolean canShow(Double intimacy) {
        // A null argument gives false even when there is no threshold. This check runs before the
        // threshold check, so it takes priority.
        if (intimacy == null) return false;
        boolean canShow = false;
        // A missing or non-positive threshold means no gate. The null test comes first so that
        // unboxing in the <= comparison cannot throw.
        if (getIntimacy() == null || getIntimacy() <= 0) {
            return true;
        }
        // Inclusive: a value equal to the threshold passes.
        if (intimacy >= getIntimacy()) {
            canShow =true;
        }
        return canShow;
    }

    public int getAppleVipShopId() {
        return appleVipShopId;
    }

    public Long getBrowseUserDetailTime() {
        return browseUserDetailTime;
    }

    public String getChatTips() {
        return chatTips;
    }

    public String getDynamic() {
        return dynamic;
    }

    public Integer getDynamicIndex() {
        return dynamicIndex;
    }

    /**
     * A float that reads as 0.0 when unset.
     */
    public float getGiftFemaleDiscount() {
        return giftFemaleDiscount;
    }

    public Long getGiftTipsLimit() {
        return giftTipsLimit;
    }

    public int getGiftVersion() {
        return giftVersion;
    }

    public int getHeartbeatGiftShopId()
    {
        return heartbeatGiftShopId;
    }

    public String getHome() {
        return home;
    }

    public Integer getHomeIndex() {
        return homeIndex;
    }

    public int getInteractionTime() {
        return interactionTime;
    }

    public Double getIntimacy() {
        return intimacy;
    }

    public Boolean getMessageStorage() {
        return messageStorage;
    }

    public Boolean getSmash() {
        return smash;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getVipShopId() {
        return vipShopId;
    }

    public int getWechatVideoTimeLimit() {
        return wechatVideoTimeLimit;
    }

    public int getWithdrawRatio() {
        return withdrawRatio;
    }

    /**
     * Named isWechatSwitch, while the other boolean-style getters here return boxed values named
     * getMessageStorage and getSmash.
     */
    public boolean isWechatSwitch() {
        return wechatSwitch;
    }

    public void setAppleVipShopId(int appleVipShopId) {
        this.appleVipShopId = appleVipShopId;
    }

    public void setBrowseUserDetailTime(Long browseUserDetailTime) {
        this.browseUserDetailTime = browseUserDetailTime;
    }

    public void setChatTips(String chatTips) {
        this.chatTips = chatTips;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public void setDynamicIndex(Integer dynamicIndex) {
        this.dynamicIndex = dynamicIndex;
    }

    public void setGiftFemaleDiscount(float giftFemaleDiscount) {
        this.giftFemaleDiscount = giftFemaleDiscount;
    }

    public void setGiftTipsLimit(Long giftTipsLimit) {
        this.giftTipsLimit = giftTipsLimit;
    }

    public void setGiftVersion(int giftVersion) {
        this.giftVersion = giftVersion;
    }

    public void setHeartbeatGiftShopId(int heartbeatGiftShopId)
    {
        this.heartbeatGiftShopId = heartbeatGiftShopId;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setHomeIndex(Integer homeIndex) {
        this.homeIndex = homeIndex;
    }

    public void setInteractionTime(int interactionTime) {
        this.interactionTime = interactionTime;
    }

    public void setIntimacy(Double intimacy) {
        this.intimacy = intimacy;
    }

    public void setMessageStorage(Boolean messageStorage) {
        this.messageStorage = messageStorage;
    }

    public void setSmash(Boolean smash) {
        this.smash = smash;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setVipShopId(int vipShopId) {
        this.vipShopId = vipShopId;
    }

    public void setWechatSwitch(boolean wechatSwitch) {
        this.wechatSwitch = wechatSwitch;
    }

    public void setWechatVideoTimeLimit(int wechatVideoTimeLimit) {
        this.wechatVideoTimeLimit = wechatVideoTimeLimit;
    }

    public void setWithdrawRatio(int withdrawRatio) {
        this.withdrawRatio = withdrawRatio;
    }

    // Write order must match the Parcel constructor's read order
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parent must write first, matching the super(in) call at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(chatTips);
        dest.writeInt(vipShopId);
        dest.writeInt(appleVipShopId);
        dest.writeInt(withdrawRatio);
        dest.writeInt(heartbeatGiftShopId);
        dest.writeValue(browseUserDetailTime);
        dest.writeInt(giftVersion);
        dest.writeFloat(giftFemaleDiscount);
        dest.writeInt(unreadMessageCount);
        // Written as a byte, 1 or 0, because the Parcel constructor reads it back with readByte.
        dest.writeByte((byte) (wechatSwitch ? 1 : 0));
        // writeValue keeps a null messageStorage; smash below is the same.
        dest.writeValue(messageStorage);
        dest.writeValue(smash);
        // writeValue keeps a null homeIndex, as for dynamicIndex.
        dest.writeValue(homeIndex);
        dest.writeString(dynamic);
        dest.writeValue(dynamicIndex);
        dest.writeString(home);
        dest.writeInt(wechatVideoTimeLimit);
        dest.writeInt(interactionTime);
        // writeValue keeps a null giftTipsLimit.
        dest.writeValue(giftTipsLimit);
        // Boxed, so writeValue keeps null. canShow relies on that to tell "no threshold" apart
        // from a threshold of zero.
        dest.writeValue(intimacy);
        dest.writeInt(exchangeShopId);
        dest.writeInt(noticeQueueSize);
    }
}

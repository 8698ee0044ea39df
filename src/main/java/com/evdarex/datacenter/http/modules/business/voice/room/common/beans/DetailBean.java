/*
 * Holds the state of one voice room as a single object: mode and game, owner and top contributors,
 * the caller's own status, room settings, Agora channel and MQTT connection details, pond counts,
 * seats and PK state. Each nested type is a plain holder with getters and setters and no checks,
 * so any field can be null, zero or false when not set. SeatBean is the only one with behaviour:
 * it sorts by seat number and can be flattened into an Android Parcel and rebuilt from it. @Keep
 * on each class stops code shrinking from removing or renaming it.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.DressBaseInfo;
import com.evdarex.datacenter.notify.base.SeatDressBaseInfo;

import java.util.Objects;

/**
 * 房间详情
 */
@Keep
public class DetailBean {
    /**
     * mode is meant to hold one of these two codes, but nothing here checks it, so other values
     * pass through unchanged.
     */
    public static final int MODE_NORMAL = 0;//普通模式
    public static final int MODE_GAME = 1;//游戏模式

    /**
     * Codes compared against GameBean.id; the class does not link id to these values itself.
     */
    public static final int GAME_ID_SING = 1;//唱歌
    public static final int GAME_ID_GUESS = 2;//猜拳

    private int mode;// 房间模式 普通模式:0 游戏模式:1
    /**
     * Left null unless set, so check it before reading the game id.
     */
    private GameBean game;// 游戏模式时返回
    /**
     * Arrays here and below are stored and returned as the same reference, and may be null or
     * empty.
     */
    private TUser[] wealths;// 贡献榜用户
    private TUser owner;// 房主信息
    private String sysNotice;// 系统消息
    private MyBean my;
    private RoomBean room;
    private AgoraBean agora;
    private MQTTBean mqtt;
    private PondBean[] ponds; // 魔法池
    private SeatBean[] seats; // 麦位
    private PKBean pk;

    /**
     * Getters return the stored reference directly, so changing a returned array or nested bean
     * changes this object too.
     */
    public AgoraBean getAgora() {
        return agora;
    }

    public GameBean getGame() {
        return game;
    }

    public int getMode() {
        return mode;
    }

    public MQTTBean getMqtt() {
        return mqtt;
    }

    public MyBean getMy() {
        return my;
    }

    public TUser getOwner() {
        return owner;
    }

    public PKBean getPk() {
        return pk;
    }

    public PondBean[] getPonds() {
        return ponds;
    }

    public RoomBean getRoom() {
        return room;
    }

    public SeatBean[] getSeats() {
        return seats;
    }

    public String getSysNotice() {
        return sysNotice;
    }

    public TUser[] getWealths() {
        return wealths;
    }

    /**
     * Setters store the argument as given, with no null or range checks.
     */
    public void setAgora(AgoraBean agora) {
        this.agora = agora;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMqtt(MQTTBean mqtt) {
        this.mqtt = mqtt;
    }

    public void setMy(MyBean my) {
        this.my = my;
    }

    public void setOwner(TUser owner) {
        this.owner = owner;
    }

    public void setPk(PKBean pk) {
        this.pk = pk;
    }

    public void setPonds(PondBean[] ponds) {
        this.ponds = ponds;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setSeats(SeatBean[] seats) {
        this.seats = seats;
    }

    public void setSysNotice(String sysNotice) {
        this.sysNotice = sysNotice;
    }

    public void setWealths(TUser[] wealths) {
        this.wealths = wealths;
    }

    /**
     * 游戏
     */
    @Keep
    public static class GameBean {
        /**
         * Reads 0 when not set, which matches neither GAME_ID_SING nor GAME_ID_GUESS.
         */
        private int id;// 房间游戏

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * 魔法池粒子数量
     */
    @Keep
    public static class PondBean {
        /**
         * level and num together decide equality, so two ponds with the same level but different
         * num are not equal.
         */
        private int level;// 魔法池id
        private int num;// 魔法池对应的grain数量

        @Override
        public boolean equals(Object o) {
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // PondBean.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PondBean pondBean = (PondBean) o;
            return level == pondBean.level &&
                    num == pondBean.num;
        }

        public int getLevel() {
            return level;
        }

        public int getNum() {
            return num;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal ponds always hash alike and
            // PondBean works as a key in hash sets and maps.
            return Objects.hash(level, num);
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * 声网server信息
     */
    @Keep
    public static class AgoraBean {
        /**
         * Both values are plain strings with no check for null or empty.
         */
        private String channel;// 频道
        private String token;// token

        public String getChannel() {
            return channel;
        }

        public String getToken() {
            return token;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * mqtt信息
     */
    @Keep
    public static class MQTTBean {
        /**
         * Stored as a long only; the class never compares it with the current time, so callers
         * decide when the token has expired.
         */
        private long expireTime;// token超时时间戳
        private String clientId;// 订阅id
        private String serverUrl;// 服务器地址
        /**
         * Kept as a String, so a caller needing a number must parse it and handle text that is not
         * a valid port.
         */
        private String port;// 端口
        private String token;// token
        private String username;// 用户名

        public String getClientId() {
            return clientId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getPort() {
            return port;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * 用户自己信息
     */
    @Keep
    public static class MyBean {
        /**
         * A MyBean whose role was never set reads 0, which equals ROLE_TYPE_OWNER.
         */
        public static final int ROLE_TYPE_OWNER = 0;// 房主
        public static final int ROLE_TYPE_MANAGER = 1;// 管理员
        public static final int ROLE_TYPE_MEMBER = 2;// 成员

        private boolean isBlack;
        private boolean isChatBan;
        private boolean isCollect;
        private int role;// 成员角色 0房主1管理2成员

        /**
         * Accessors keep the is prefix, as in getIsBlack, matching the field names rather than the
         * usual isBlack form.
         */
        public boolean getIsBlack() {
            return isBlack;
        }

        public boolean getIsChatBan() {
            return isChatBan;
        }

        public boolean getIsCollect() {
            return isCollect;
        }

        public int getRole() {
            return role;
        }

        public void setIsBlack(boolean isBlack) {
            this.isBlack = isBlack;
        }

        public void setIsChatBan(boolean isChatBan) {
            this.isChatBan = isChatBan;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

    /**
     * 房间信息
     */
    @Keep
    public static class RoomBean {
        /**
         * Codes for type below; nothing here rejects other values.
         */
        public static final int ROOM_TYPE_WO = 0;// 窝
        public static final int ROOM_TYPE_TING = 1;// 厅
        public static final int ROOM_TYPE_BROADCASTER = 2;// 主播窝

        /**
         * A separate code set from ROOM_TYPE_*; no field in this class is tied to these constants
         * by code.
         */
        public static final int BROADCASTER_APPLY_TYPE_FREE = 0;// 主页空闲麦位
        public static final int BROADCASTER_APPLY_TYPE_ORDER = 1;// 接单中

        private long id;
        private long hot;
        private String cover;// 房间头像
        private String topic;// 分类
        private String desc;// 房间简介
        private String name;// 房间名
        private String notice;// 房公告
        private boolean hasPassword;// 是否有密码
        private int onlineNum;// 在线人数
        private String luckyNo;// 靓号
        private boolean isMicBan;// 是否开启禁麦(true开启禁麦)
        private boolean isOpen;// 是否开启房间
        private String bgImg;// 背景图
        private int seat;// 麦位
        private boolean isCounterOpen;// 是否打开计时器
        /**
         * timerEndTime is a primitive that reads 0 when absent, while endTime below is a boxed
         * Long that can be null.
         */
        private long timerEndTime;// 计时器结束时间
        private int type;// 房间类型 0 窝 1 厅 2 接单房
        private int micUseType;// 麦位使用类型
        private boolean isScreenOpen;//房间手机直播是否开启
        private Long endTime;//直播结束时间

        public String getBgImg() {
            return bgImg;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * May return null; unboxing it straight into a long throws NullPointerException.
         */
        public Long getEndTime() {
            return endTime;
        }

        public boolean getHasPassword() {
            return hasPassword;
        }

        public long getHot() {
            return hot;
        }

        public long getId() {
            return id;
        }

        public boolean getIsCounterOpen() {
            return isCounterOpen;
        }

        public boolean getIsMicBan() {
            return isMicBan;
        }

        public boolean getIsOpen() {
            return isOpen;
        }

        public boolean getIsScreenOpen() {
            return isScreenOpen;
        }

        public String getLuckyNo() {
            return luckyNo;
        }

        public int getMicUseType() {
            return micUseType;
        }

        public String getName() {
            return name;
        }

        public String getNotice() {
            return notice;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public int getSeat() {
            return seat;
        }

        public long getTimerEndTime() {
            return timerEndTime;
        }

        public String getTopic() {
            return topic;
        }

        public int getType() {
            return type;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setHasPassword(boolean hasPassword) {
            this.hasPassword = hasPassword;
        }

        public void setHot(long hot) {
            this.hot = hot;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsCounterOpen(boolean isCounterOpen) {
            this.isCounterOpen = isCounterOpen;
        }

        public void setIsMicBan(boolean isMicBan) {
            this.isMicBan = isMicBan;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsScreenOpen(boolean isScreenOpen) {
            this.isScreenOpen = isScreenOpen;
        }

        public void setLuckyNo(String luckyNo) {
            this.luckyNo = luckyNo;
        }

        public void setMicUseType(int micUseType) {
            this.micUseType = micUseType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public void setTimerEndTime(long timerEndTime) {
            this.timerEndTime = timerEndTime;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * 麦位信息
     */
    @Keep
    public static class SeatBean implements Comparable<SeatBean> , Parcelable {
        /**
         * seatNo is the sort key for compareTo and the first value written to the Parcel.
         */
        private int seatNo;
        private TUser user;
        private boolean isBoss;//是否是老板座
        private long count;// 净增打榜数量
        private boolean isLock;// 锁麦
        /**
         * isMicOff and isMicBan are boxed so they have three states (true, false, or null for not
         * given), and the Parcel code keeps all three.
         */
        private Boolean isMicOff;
        private Boolean isMicBan;//  是否禁麦
        /**
         * Nullable; in the Parcel it is preceded by a flag byte saying whether a value follows.
         */
        private Long giftId;// 麦位特效id
        private DressBaseInfo[] dresses;// 房间装扮
        private SeatDressBaseInfo[] seatDresses; // 麦位装扮

        @Override
        public int compareTo(SeatBean seatBean) {
            // Sorts seats in ascending seatNo order; for seat 3 against seat 5 this returns 3 - 5
            // = -2, so seat 3 comes first.
            return this.seatNo - seatBean.seatNo;
        }

        @Override
        public int describeContents() {
            // Returns 0 to report no file descriptors among the written contents.
            return 0;
        }

        public long getCount() {
            return count;
        }

        public DressBaseInfo[] getDresses() {
            return dresses;
        }

        public Long getGiftId() {
            return giftId;
        }

        public boolean getIsBoss() {
            return isBoss;
        }

        public boolean getIsLock() {
            return isLock;
        }

        public Boolean getIsMicBan() {
            return isMicBan;
        }

        public Boolean getIsMicOff() {
            return isMicOff;
        }

        public SeatDressBaseInfo[] getSeatDresses() {
            return seatDresses;
        }

        public int getSeatNo() {
            return seatNo;
        }

        public TUser getUser() {
            return user;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setDresses(DressBaseInfo[] dresses) {
            this.dresses = dresses;
        }

        public void setGiftId(Long giftId) {
            this.giftId = giftId;
        }

        public void setIsBoss(boolean isBoss) {
            this.isBoss = isBoss;
        }

        public void setIsLock(boolean isLock) {
            this.isLock = isLock;
        }

        public void setIsMicBan(Boolean isMicBan) {
            this.isMicBan = isMicBan;
        }

        public void setIsMicOff(Boolean isMicOff) {
            this.isMicOff = isMicOff;
        }

        public void setSeatDresses(SeatDressBaseInfo[] seatDresses) {
            this.seatDresses = seatDresses;
        }

        public void setSeatNo(int seatNo) {
            this.seatNo = seatNo;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is fixed: seatNo, user, count, isBoss, isLock, isMicOff, isMicBan,
            // giftId, dresses, seatDresses. It differs from the field order and must match the
            // private constructor exactly.
            dest.writeInt(this.seatNo);
            // TUser is written as a Parcelable, so it is read back with its own class loader.
            dest.writeParcelable(this.user, flags);
            dest.writeLong(this.count);
            // Primitive booleans go out as one byte: 1 for true, 0 for false.
            dest.writeByte(this.isBoss ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
            // 2 表示 null
            dest.writeByte(this.isMicOff == null ? 2 : (byte) (this.isMicOff ? 1 : 0));
            // Same three-way byte as isMicOff: Boolean.TRUE writes 1, Boolean.FALSE writes 0 and
            // null writes 2.
            dest.writeByte(this.isMicBan == null ? 2 : (byte) (this.isMicBan ? 1 : 0));
            // A null giftId writes only the byte 0; a value such as 42 writes the byte 1 and then
            // 42 as a long.
            if (this.giftId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.giftId);
            }
            // writeTypedArray records a null array as length -1, so createTypedArray later returns
            // null and a missing array stays null.
            dest.writeTypedArray(this.dresses, flags);
            dest.writeTypedArray(this.seatDresses, flags);
        }

        /**
         * Public no-argument constructor; fields start as 0, false and null.
         */
        public SeatBean() {
        }

        /**
         * Reads values in the same order writeToParcel writes them. A change on one side must be
         * mirrored on the other, or every later field is read from the wrong bytes.
         */
        private SeatBean(Parcel in) {
            this.seatNo = in.readInt();
            this.user = in.readParcelable(TUser.class.getClassLoader());
            this.count = in.readLong();
            // Only byte 1 gives true; any other byte gives false.
            this.isBoss = in.readByte() == 1;
            this.isLock = in.readByte() == 1;
            byte micOffTemp = in.readByte();
            // Byte 2 restores null, 1 gives true and any other byte gives false.
            this.isMicOff = micOffTemp == 2 ? null : micOffTemp == 1;
            byte micBanTemp = in.readByte();
            this.isMicBan = micBanTemp == 2 ? null : micBanTemp == 1;
            // The long is read only when the flag byte is 1; otherwise giftId stays null, matching
            // what was written.
            if (in.readByte() == 1) {
                this.giftId = in.readLong();
            }
            // Element types are rebuilt through their own CREATOR fields, so DressBaseInfo and
            // SeatDressBaseInfo must be Parcelable.
            this.dresses = in.createTypedArray(DressBaseInfo.CREATOR);
            this.seatDresses = in.createTypedArray(SeatDressBaseInfo.CREATOR);
        }

        /**
         * Android finds this public static final field named CREATOR by reflection when rebuilding
         * a SeatBean from a Parcel.
         */
        public static final Parcelable.Creator<SeatBean> CREATOR = new Parcelable.Creator<SeatBean>() {
            @Override
            public SeatBean createFromParcel(Parcel source) {
                return new SeatBean(source);
            }

            @Override
            public SeatBean[] newArray(int size) {
                // Gives the Parcel machinery an empty array of the requested size to fill.
                return new SeatBean[size];
            }
        };
    }

    /**
     * PK状态
     */
    @Keep
    public static class PKBean {

        /**
         * phase is meant to hold one of these four codes; an unset phase reads 0, which is
         * PK_PHASE_IDLE.
         */
        public static final int PK_PHASE_IDLE = 0;// 空闲
        public static final int PK_PHASE_READY = 1;// 准备/邀请中
        public static final int PK_PHASE_PK = 2;// PK中
        public static final int PK_PHASE_PUNISHMENT = 3;// 惩罚中

        /**
         * The sign gives the winner: -1 is red, +1 is blue and 0 is a draw.
         */
        public static final int PK_RESULT_RED_WIN = -1;// 红队胜利
        public static final int PK_RESULT_BLUE_WIN = 1;// 蓝队胜利
        public static final int PK_RESULT_DRAW = 0;// 平局

        private int phase;// pk阶段
        private String punish;// pk结束惩罚信息
        /**
         * Boxed Integer, so null (no result) is kept apart from PK_RESULT_DRAW (0); check for null
         * before comparing it with the constants.
         */
        private Integer result;// pk结果 2正赛 3惩罚赛
        /**
         * Primitive counters that read 0 when absent, so a missing score looks the same as a score
         * of zero.
         */
        private long blueNum;// pk阶段 蓝队打榜数量 2正赛 3惩罚赛
        private long redNum;// pk阶段 红队打榜数量 2正赛 3惩罚赛
        /**
         * Stored as given; the class does not check that startTime comes before endTime.
         */
        private long startTime;// 开始时间 2正赛 3惩罚赛
        private long endTime;// 结束时间 2正赛 3惩罚赛

        public long getBlueNum() {
            return blueNum;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getPhase() {
            return phase;
        }

        public String getPunish() {
            return punish;
        }

        public long getRedNum() {
            return redNum;
        }

        public Integer getResult() {
            return result;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setBlueNum(long blueNum) {
            this.blueNum = blueNum;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPhase(int phase) {
            this.phase = phase;
        }

        public void setPunish(String punish) {
            this.punish = punish;
        }

        public void setRedNum(long redNum) {
            this.redNum = redNum;
        }

        public void setResult(Integer result) {
            this.result = result;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}

/*
 * Groups the data for one live view into a single holder: an anchor profile, live-room state, MQTT
 * connection data, PK match state and two boolean flags. Each section is its own static nested
 * class, and every class is a plain field store with getters and setters and no logic. Several int
 * fields are matched against the named constants next to them. Because int fields start at 0, a
 * field that is never set reads as whichever constant equals 0. Inside this class, the name
 * LiveInfoBean means the nested class, not the package-level class with the same name.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class DetailBean {
    private AnchorInfoBean anchorInfo;
    /**
     * The accessors are named getIsBlack and setIsBlack, so under JavaBeans naming the property is
     * isBlack, which matches the field name; getIsFocus works the same way.
     */
    private boolean isBlack;
    private boolean isFocus;
    /**
     * Typed as the nested DetailBean.LiveInfoBean. It shadows the package-level LiveInfoBean and
     * has a different set of fields.
     */
    private LiveInfoBean liveInfo;
    private MqttInfoBean mqttInfo;
    /**
     * Stays null until setPkInfo runs; like the other object fields here, nothing gives it a
     * default value.
     */
    private PkInfoBean pkInfo;

    public AnchorInfoBean getAnchorInfo() {
        return anchorInfo;
    }

    public boolean getIsBlack() {
        return isBlack;
    }

    public boolean getIsFocus() {
        return isFocus;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public MqttInfoBean getMqttInfo() {
        return mqttInfo;
    }

    public PkInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setAnchorInfo(AnchorInfoBean anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setMqttInfo(MqttInfoBean mqttInfo) {
        this.mqttInfo = mqttInfo;
    }

    public void setPkInfo(PkInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    /**
     * State of one PK match: a phase, two scores, a result code, a start time and an end time,
     * plus a target user typed as UserInfoBean.
     */
    @Keep
    public static class PkInfoBean {
        /**
         * The phase field is compared with these two values. A phase that is never set stays 0,
         * which matches neither of them.
         */
        public static final int PK_PHASE_PK = 1;
        public static final int PK_PHASE_PUNISHMENT = 2;

        /**
         * Result codes use a signed scale of 1, 0 and -1. A result that is never set keeps the
         * default of 0 and so reads as PK_RESULT_DRAW.
         */
        public static final int PK_RESULT_WIN = 1;
        public static final int PK_RESULT_DRAW = 0;
        public static final int PK_RESULT_LOSE = -1;

        private long endTime;
        /**
         * hisScore and myScore are plain ints with no bounds or relation enforced here. result is
         * a separate field and is not computed from them.
         */
        private int hisScore;
        private int myScore;
        private int phase;
        private String pkId;
        private int result;
        /**
         * startTime and endTime are stored exactly as given; nothing here requires endTime to come
         * after startTime.
         */
        private long startTime;
        private UserInfoBean targetUser;

        public long getEndTime() {
            return endTime;
        }

        public int getHisScore() {
            return hisScore;
        }

        public int getMyScore() {
            return myScore;
        }

        public int getPhase() {
            return phase;
        }

        public String getPkId() {
            return pkId;
        }

        public int getResult() {
            return result;
        }

        public long getStartTime() {
            return startTime;
        }

        public UserInfoBean getTargetUser() {
            return targetUser;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setHisScore(int hisScore) {
            this.hisScore = hisScore;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public void setPhase(int phase) {
            this.phase = phase;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTargetUser(UserInfoBean targetUser) {
            this.targetUser = targetUser;
        }
    }

    /**
     * MQTT connection data: a server URL string, a username and an array of per-topic entries.
     */
    @Keep
    public static class MqttInfoBean {
        private String serverUrl;
        /**
         * getTopicInfos returns this same array, so any change made through the returned reference
         * also shows in the bean.
         */
        private TopicInfoBean[] topicInfos;
        private String username;

        public String getServerUrl() {
            return serverUrl;
        }

        public TopicInfoBean[] getTopicInfos() {
            return topicInfos;
        }

        public String getUsername() {
            return username;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public void setTopicInfos(TopicInfoBean[] topicInfos) {
            this.topicInfos = topicInfos;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * One topic entry: a topic string, a type, a client id, a token and a long expireTime.
         * RefreshMqttTokenBean has the same expireTime, token and type fields with the same types.
         */
        @Keep
        public static class TopicInfoBean {
            private String clientId;
            private long expireTime;
            private String token;
            private String topic;
            private String type;

            public String getClientId() {
                return clientId;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public String getToken() {
                return token;
            }

            public String getTopic() {
                return topic;
            }

            public String getType() {
                return type;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Live-room state for this view. It is a separate type from the package-level LiveInfoBean,
     * which has a cover and a title but no state codes.
     */
    @Keep
    public static class LiveInfoBean {
        /**
         * liveState is matched against these values; a liveState that is never set is 0 and reads
         * as LIVE_STATE_NO.
         */
        public static final int LIVE_STATE_NO = 0;
        public static final int LIVE_STATE_LIVING = 1;

        /**
         * videoState has three named values; a videoState that is never set is 0 and so reads as
         * VIDEO_STATE_PUSH.
         */
        public static final int VIDEO_STATE_PUSH = 0;
        public static final int VIDEO_STATE_PULL = 1;
        public static final int VIDEO_STATE_INTERRUPT = 2;

        private int liveState;
        private boolean quiet;
        private String roomId;
        private int videoState;
        /**
         * viewNum and viewedNum are separate ints, each set through its own setter, and neither is
         * derived from the other.
         */
        private int viewNum;
        /**
         * Holds several URL strings in one array. It is null until set, and the getter returns the
         * stored array itself.
         */
        private String[] viewUrl;
        private int viewedNum;

        public int getLiveState() {
            return liveState;
        }

        public boolean getQuiet() {
            return quiet;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getVideoState() {
            return videoState;
        }

        public int getViewNum() {
            return viewNum;
        }

        public String[] getViewUrl() {
            return viewUrl;
        }

        public int getViewedNum() {
            return viewedNum;
        }

        public void setLiveState(int liveState) {
            this.liveState = liveState;
        }

        public void setQuiet(boolean quiet) {
            this.quiet = quiet;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setVideoState(int videoState) {
            this.videoState = videoState;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public void setViewUrl(String[] viewUrl) {
            this.viewUrl = viewUrl;
        }

        public void setViewedNum(int viewedNum) {
            this.viewedNum = viewedNum;
        }
    }

    /**
     * Anchor profile for this view: a long userId, a chatNo string, display strings, coin as a
     * long, and gender, level and vip as ints that have no named constants.
     */
    @Keep
    public static class AnchorInfoBean {
        private String chatNo;
        private long coin;
        private int gender;
        private int level;
        private String nickName;
        private String portrait;
        private String region;
        private String remark;
        private String sign;
        private long userId;
        private int vip;

        public String getChatNo() {
            return chatNo;
        }

        public long getCoin() {
            return coin;
        }

        public int getGender() {
            return gender;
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

        public String getSign() {
            return sign;
        }

        public long getUserId() {
            return userId;
        }

        public int getVip() {
            return vip;
        }

        public void setChatNo(String chatNo) {
            this.chatNo = chatNo;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public void setGender(int gender) {
            this.gender = gender;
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

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}

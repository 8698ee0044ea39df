/*
 * Holds a snapshot of a round-based singing game. It has a state code with the time it started and
 * ends, the round number out of a total, the seat count, the player list, the current singer and
 * the current song. Nested beans carry each player's seat and scores, and the song's name, artist
 * and two lyric-plus-url parts. Accessors only store and return values, and nothing checks one
 * field against another.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.sing.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class DetailBean {
    /**
     * The nine state codes run 1 to 9 in the order listed. An unset state field is 0, which
     * matches none of them.
     */
    public static final int STATE_WAITING = 1; // 1-等待
    public static final int STATE_READY = 2; // 2-准备
    public static final int STATE_START_COUNTDOWN = 3; // 3-开始倒计时
    public static final int STATE_SYSTEM_PLAYING = 4; // 4-系统播放
    public static final int STATE_RUSHING = 5; // 5-抢歌
    public static final int STATE_PLAYER_SINGING = 6; // 6-玩家演唱
    public static final int STATE_ROUND_RESULT = 7; // 7-单轮结果
    public static final int STATE_SWITCHING = 8; // 8-切换中
    public static final int STATE_GAME_RESULT = 9; // 9-游戏结果

    /**
     * Stays null until set. Nothing ties its length to seats.
     */
    private PlayerBean[] players;
    /**
     * Nothing keeps round within 1 to totalRound; both default to 0.
     */
    private int round;
    private int seats;
    /**
     * A wrapper type, so null can stand apart from true and false.
     */
    private Boolean singSuccess;
    /**
     * A nullable Long, separate from SongBean.singer, which is a String.
     */
    private Long singer;
    private SongBean song;
    /**
     * Holds one of the STATE_ codes above. Comparing it to a constant selects the current phase.
     */
    private int state;
    /**
     * The time left in a state is stateEndTime minus the current time in the same unit. With a
     * start of 1000 and an end of 16000, the state lasts 15000.
     */
    private long stateEndTime;
    private long stateStartTime;
    private int totalRound;

    public PlayerBean[] getPlayers() {
        return players;
    }

    public int getRound() {
        return round;
    }

    public int getSeats() {
        return seats;
    }

    public Boolean getSingSuccess() {
        return singSuccess;
    }

    public Long getSinger() {
        return singer;
    }

    public SongBean getSong() {
        return song;
    }

    public int getState() {
        return state;
    }

    public long getStateEndTime() {
        return stateEndTime;
    }

    public long getStateStartTime() {
        return stateStartTime;
    }

    public int getTotalRound() {
        return totalRound;
    }

    public void setPlayers(PlayerBean[] players) {
        this.players = players;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setSingSuccess(Boolean singSuccess) {
        this.singSuccess = singSuccess;
    }

    public void setSinger(Long singer) {
        this.singer = singer;
    }

    public void setSong(SongBean song) {
        this.song = song;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateEndTime(long stateEndTime) {
        this.stateEndTime = stateEndTime;
    }

    public void setStateStartTime(long stateStartTime) {
        this.stateStartTime = stateStartTime;
    }

    public void setTotalRound(int totalRound) {
        this.totalRound = totalRound;
    }

    @Keep
    public static class PlayerBean {
        /**
         * count and successCount are kept separately. For example, 5 and 3 would give 3 out of 5,
         * and nothing here keeps successCount at or below count.
         */
        private int count;
        private boolean isOut;
        private boolean isOver;
        private boolean isReady;
        private int rank;
        /**
         * Nothing here checks seatNo against the outer seats value or against other players.
         */
        private int seatNo;
        private int successCount;
        private TUser user;

        public int getCount() {
            return count;
        }

        public boolean getIsOut() {
            return isOut;
        }

        public boolean getIsOver() {
            return isOver;
        }

        public boolean getIsReady() {
            return isReady;
        }

        public int getRank() {
            return rank;
        }

        public int getSeatNo() {
            return seatNo;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public TUser getUser() {
            return user;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setIsOut(boolean isOut) {
            this.isOut = isOut;
        }

        public void setIsOver(boolean isOver) {
            this.isOver = isOver;
        }

        public void setIsReady(boolean isReady) {
            this.isReady = isReady;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSeatNo(int seatNo) {
            this.seatNo = seatNo;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    @Keep
    public static class SongBean {
        private String name;
        private String singer;
        /**
         * Stays null until set, as does user below.
         */
        private SysBean sys;
        private UserBean user;

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }

        public SysBean getSys() {
            return sys;
        }

        public UserBean getUser() {
            return user;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setSys(SysBean sys) {
            this.sys = sys;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        @Keep
        public static class SysBean {
            private String[] lyric;
            private String url;

            public String[] getLyric() {
                return lyric;
            }

            public String getUrl() {
                return url;
            }

            public void setLyric(String[] lyric) {
                this.lyric = lyric;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        @Keep
        public static class UserBean {
            private String[] lyric;
            private String url;

            public String[] getLyric() {
                return lyric;
            }

            public String getUrl() {
                return url;
            }

            public void setLyric(String[] lyric) {
                this.lyric = lyric;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

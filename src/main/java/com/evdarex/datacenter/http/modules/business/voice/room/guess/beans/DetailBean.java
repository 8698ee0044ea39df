/*
 * Holds one snapshot of a guessing round: a state code with its start and end times, the topic,
 * the seat count, the current player and answerer ids, and an array of per-seat PlayerBean
 * entries. Each member only stores and returns values. Nothing checks the state against the
 * constants, and nothing ties the seat count to the array length.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.guess.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class DetailBean {
    /**
     * The state values run from 1 to 7; a fresh instance has state 0, which matches none of them
     * until setState assigns one.
     */
    public static final int STATE_WAITING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_START_COUNTDOWN = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_RESULT = 5;
    public static final int STATE_PLAY_END = 6;
    public static final int STATE_GAME_RESULT = 7;

    /**
     * Boxed Long, unlike the other ids, so null can mean no answerer while 0 stays a distinct
     * value; unboxing a null here throws NullPointerException.
     */
    private Long answerer;
    private long playEndTime;
    /**
     * Boxed Long like answerer, so it may be null.
     */
    private Long player;
    private PlayerBean[] players;
    /**
     * Not linked to players.length; a seat count of 6 with a four-entry array is stored as is.
     */
    private int seats;
    private int state;
    /**
     * Nothing enforces stateStartTime <= stateEndTime or any relation to playEndTime.
     */
    private long stateEndTime;
    private long stateStartTime;
    private String topic;
    /**
     * Stored apart from topic; setting one leaves the other unchanged.
     */
    private int topicId;

    public Long getAnswerer() {
        return answerer;
    }

    public long getPlayEndTime() {
        return playEndTime;
    }

    public Long getPlayer() {
        return player;
    }

    public PlayerBean[] getPlayers() {
        return players;
    }

    public int getSeats() {
        return seats;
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

    public String getTopic() {
        return topic;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setAnswerer(Long answerer) {
        this.answerer = answerer;
    }

    public void setPlayEndTime(long playEndTime) {
        this.playEndTime = playEndTime;
    }

    public void setPlayer(Long player) {
        this.player = player;
    }

    public void setPlayers(PlayerBean[] players) {
        this.players = players;
    }

    public void setSeats(int seats) {
        this.seats = seats;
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

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Per-seat state. seatNo is a plain int with no uniqueness check across the players array.
     */
    @Keep
    public static class PlayerBean {
        private int answer;
        private int guess;
        /**
         * Paired with getIsOut/setIsOut so bean introspection sees properties named isOut and
         * isReady, matching the fields.
         */
        private boolean isOut;
        private boolean isReady;
        private int pass;
        /**
         * Rank and score are separate ints, and nothing derives rank from score.
         */
        private int rank;
        private int score;
        private int seatNo;
        /**
         * May be null until setUser runs.
         */
        private TUser user;

        public int getAnswer() {
            return answer;

        }

        public int getGuess() {
            return guess;
        }

        public boolean getIsOut() {
            return isOut;
        }

        public boolean getIsReady() {
            return isReady;
        }

        public int getPass() {
            return pass;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public int getSeatNo() {
            return seatNo;
        }

        public TUser getUser() {
            return user;
        }

        public void setAnswer(int answer) {
            this.answer = answer;
        }

        public void setGuess(int guess) {
            this.guess = guess;
        }

        public void setIsOut(boolean out) {
            isOut = out;
        }

        public void setIsReady(boolean ready) {
            isReady = ready;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSeatNo(int seatNo) {
            this.seatNo = seatNo;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}

/*
 * Holds a snapshot of a sing room round, with its song, timing, scoring and players, exposed as
 * public fields with bean accessors.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.LikeInfoBean;

import java.util.List;

public class SingRoomDetail {

    public String title;
    /**
     * Stays false until setReady is called.
     */
    public boolean ready;
    /**
     * No range check is applied to ratio here.
     */
    public double ratio;
    public LikeInfoBean likeInfo;
    public DetailBean.SongBean song;
    /**
     * finished is a boxed Boolean, so it can be null as well as true or false; unboxing a null
     * value throws NullPointerException.
     */
    public Boolean finished;
    public int round;
    public long startTime;
    public long endTime;
    public int score;
    public int rank;
    /**
     * level, round and playerCount have setters but no getters, so they are read through the
     * public fields.
     */
    public int level;
    /**
     * deadline is a nullable Long, while startTime and endTime are primitive longs that default to
     * 0 when never set.
     */
    public Long deadline;
    public List<DetailBean.PlayerBean> players;
    /**
     * playerCount is set apart from players, so nothing here keeps it equal to the list size.
     */
    public int playerCount;

    public String getTitle() {
        return title;
    }

    public boolean getReady() {
        return ready;
    }

    public double getRatio() {
        return ratio;
    }

    public LikeInfoBean getLikeInfo() {
        return likeInfo;
    }

    public List<DetailBean.PlayerBean> getPlayers() {
        return players;
    }

    public Long getDeadline() {
        return deadline;
    }

    public DetailBean.SongBean getSong() {
        return song;
    }

    public int getScore() {
        return score;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRank() {
        return rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setLikeInfo(LikeInfoBean likeInfo) {
        this.likeInfo = likeInfo;
    }

    public void setPlayers(List<DetailBean.PlayerBean> players) {
        this.players = players;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public void setSong(DetailBean.SongBean song) {
        this.song = song;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

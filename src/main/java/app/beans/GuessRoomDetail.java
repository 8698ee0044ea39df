/*
 * Holds a snapshot of one guess room round, with its timing, scoring and player list, as public
 * fields with bean accessors.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.LikeInfoBean;

import java.util.List;

public class GuessRoomDetail {

    public String title;
    public int round;
    /**
     * bonus and deadline are boxed Long, so null can mean no value, unlike the primitive times
     * below, which default to 0.
     */
    public Long bonus;
    public LikeInfoBean likeInfo;
    public Long deadline;
    public boolean finished;
    /**
     * startTime and endTime are set independently; nothing here checks that endTime comes after
     * startTime.
     */
    public long startTime;
    public long endTime;
    /**
     * serverTime, bonus and playerCount have setters but no getters, so readers use the public
     * fields.
     */
    public long serverTime;
    public int score;
    /**
     * players and playerCount are set separately, so nothing keeps playerCount equal to
     * players.size().
     */
    public List<DetailBean.PlayerBean> players;
    public int playerCount;
    /**
     * No range is enforced on ratio here.
     */
    public double ratio;

    public boolean getFinished() {
        return finished;
    }

    public double getRatio() {
        return ratio;
    }

    public LikeInfoBean getLikeInfo() {
        return likeInfo;
    }

    public Long getDeadline() {
        return deadline;
    }

    public List<DetailBean.PlayerBean> getPlayers() {
        return players;
    }

    public int getRound() {
        return round;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public void setBonus(Long bonus) {
        this.bonus = bonus;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setLikeInfo(LikeInfoBean likeInfo) {
        this.likeInfo = likeInfo;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public void setPlayers(List<DetailBean.PlayerBean> players) {
        this.players = players;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

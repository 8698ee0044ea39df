/*
 * A plain ranking row holding the cover, the users involved, a count, rank, link, duration and
 * intimacy value, with the getters and setters it exposes and a field-by-field toString.
 */
package ranking;

import com.evdarex.datacenter.db.entity.TUser;

public class HomeRankListBean {

    /**
     * No setter exists for cover or id, so they can be set only through the public fields.
     */
    public String cover;
    public TUser user;
    public long num;
    public String showId;
    public long id;
    public int rank;
    public TUser otherUser;
    public String url;
    /**
     * duration, showId and id have no getter here. They are read through the public fields or
     * toString.
     */
    public long duration;
    public double intimacy;

    public String getCover() {
        return cover;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public long getNum() {
        return num;
    }

    public TUser getOtherUser() {
        return otherUser;
    }

    public int getRank() {
        return rank;
    }

    public String getUrl() {
        return url;
    }

    public TUser getUser() {
        return user;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setOtherUser(TUser otherUser) {
        this.otherUser = otherUser;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // All ten fields are printed in declaration order, with the string fields in single quotes
        // and null values shown as null.
        return "HomeRankListBean{" +
                "cover='" + cover + '\'' +
                ", user=" + user +
                ", num=" + num +
                ", showId='" + showId + '\'' +
                ", id=" + id +
                ", rank=" + rank +
                ", otherUser=" + otherUser +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", intimacy=" + intimacy +
                '}';
    }
}

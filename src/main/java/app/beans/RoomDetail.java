/*
 * Holds a room snapshot: a copy-on-write list of mixed CompositeKey subclasses, the member list,
 * beans for room, PK, my and game, and a state int. RoomMember is Parcelable: writeToParcel emits
 * its fields in a fixed order, and the Parcel constructor reads them back in that same order, so
 * any new field must be added at the same position on both sides.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomDetail {

    /**
     * Being copy-on-write, iteration works on a fixed snapshot and does not throw
     * ConcurrentModificationException when entries are added or removed meanwhile; elements may be
     * any CompositeKey subclass.
     */
    public CopyOnWriteArrayList<CompositeKey> entries;
    public List<RoomMember> members;
    public DetailBean.RoomBean room;
    public DetailBean.PKBean pk;
    public DetailBean.MyBean my;
    public DetailBean.GameBean game;
    public int state;

    public CopyOnWriteArrayList<CompositeKey> getEntries() {
        return entries;
    }

    public int getState() {
        return state;
    }

    public DetailBean.MyBean getMy() {
        return my;
    }

    public DetailBean.PKBean getPk() {
        return pk;
    }

    public DetailBean.RoomBean getRoom() {
        return room;
    }

    public List<RoomMember> getMembers() {
        return members;
    }

    public void setGame(DetailBean.GameBean game) {
        this.game = game;
    }

    public void setEntries(CopyOnWriteArrayList<CompositeKey> entries) {
        this.entries = entries;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMembers(List<RoomMember> members) {
        this.members = members;
    }

    /**
     * One room member; sorts ascending by rank and is passed between components through a Parcel.
     */
    public static class RoomMember implements Comparable<RoomMember>, Parcelable {
        public TUser user;
        public long score;
        public boolean muted;
        public boolean online;
        public Boolean vip;
        public Boolean admin;
        public Long banUntil;
        public List<DressCatalog> titles;
        public List<DressSlot> badges;
        public int rank;

        @Override
        public int compareTo(RoomMember o) {
            // Subtraction gives ascending rank order; for example, rank 1 sorts before rank 3
            // because 1 - 3 is negative.
            return rank - o.rank;
        }

        public Boolean getVip() {
            return vip;
        }

        public List<DressSlot> getBadges() {
            return badges;
        }

        public int getRank() {
            return rank;
        }

        public TUser getUser() {
            return user;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setTitles(List<DressCatalog> titles) {
            this.titles = titles;
        }

        public void setBanUntil(Long banUntil) {
            this.banUntil = banUntil;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setAdmin(Boolean admin) {
            this.admin = admin;
        }

        public void setVip(Boolean vip) {
            this.vip = vip;
        }

        public void setBadges(List<DressSlot> badges) {
            this.badges = badges;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rank);
            dest.writeParcelable(user, flags);
            dest.writeLong(score);
            dest.writeByte((byte) (muted ? 1 : 0));
            dest.writeByte((byte) (online ? 1 : 0));
            // Encodes a nullable Boolean in one byte: 2 for null, 1 for true and 0 for false, and
            // the reader maps these back the same way.
            dest.writeByte((byte) (vip == null ? 2 : (vip ? 1 : 0)));
            dest.writeByte((byte) (admin == null ? 2 : (admin ? 1 : 0)));
            // A presence byte comes before banUntil so the reader knows whether a long follows; a
            // null value stays null after reading.
            if (banUntil == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(banUntil);
            }
            // writeTypedList accepts a null list, and createTypedArrayList on the reading side
            // gives back null for it.
            dest.writeTypedList(titles);
            dest.writeTypedList(badges);
        }

        /**
         * Lets code build members and fill them through setters; the Parcel constructor is used by
         * CREATOR.
         */
        public RoomMember() {
        }

        public static final Creator<RoomMember> CREATOR = new Creator<RoomMember>() {
            @Override
            public RoomMember createFromParcel(Parcel in) {
                return new RoomMember(in);
            }

            @Override
            public RoomMember[] newArray(int size) {
                return new RoomMember[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel wrote them; changing the order on one
         * side only would shift every later field.
         */
        public RoomMember(Parcel in) {
            rank = in.readInt();
            user = in.readParcelable(TUser.class.getClassLoader());
            score = in.readLong();
            // Any byte other than 1 reads as false.
            muted = in.readByte() == (byte) 1;
            online = in.readByte() == (byte) 1;
            byte vipByte = in.readByte();
            vip = vipByte == (byte) 2 ? null : vipByte == (byte) 1;
            byte adminByte = in.readByte();
            admin = adminByte == (byte) 2 ? null : adminByte == (byte) 1;
            // When the flag byte is 0, no long is read and banUntil stays null.
            if (in.readByte() == (byte) 1) {
                banUntil = in.readLong();
            }
            titles = in.createTypedArrayList(DressCatalog.CREATOR);
            badges = in.createTypedArrayList(DressSlot.CREATOR);
        }
    }
}

/*
 * Key for a room member, adding the user, a version number, a muted flag and a title list to the
 * inherited pair; every one of these takes part in equals and hashCode.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;
import java.util.Objects;

public class MemberKey extends CompositeKey {

    public TUser user;
    public long version;
    public boolean muted;
    public List<DressCatalog> titles;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setTitles(List<DressCatalog> titles) {
        this.titles = titles;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        MemberKey memberKey = (MemberKey) o;
        // Because version and muted are compared, the same member at a new version or with muted
        // toggled is a different key; titles compare with List.equals, element by element in
        // order.
        return version == memberKey.version && muted == memberKey.muted && Objects.equals(user, memberKey.user) && Objects.equals(titles, memberKey.titles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), user, version, muted, titles);
    }
}

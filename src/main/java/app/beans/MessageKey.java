/*
 * Key for a chat message: the inherited pair plus user, text and badge list, all compared in
 * equals and mixed into hashCode.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;
import java.util.Objects;

public class MessageKey extends CompositeKey {

    public TUser user;
    public String text;
    public List<DressCatalog> badges;

    public void setText(String text) {
        this.text = text;
    }

    public void setBadges(List<DressCatalog> badges) {
        this.badges = badges;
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
        MessageKey that = (MessageKey) o;
        // Objects.equals lets two null texts match, and the badge lists must hold equal elements
        // in the same order.
        return Objects.equals(user, that.user) && Objects.equals(text, that.text) && Objects.equals(badges, that.badges);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), user, text, badges);
    }
}

/*
 * Base for keys identified by a pair of longs: equals and hashCode use only primary and secondary,
 * and equality also requires the exact same runtime class, so keys of different subclasses never
 * compare equal.
 */
package app.beans;

import java.util.Objects;

/**
 * 复合键
 */
public abstract class CompositeKey {

    public long primary;
    public long secondary;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CompositeKey that = (CompositeKey) o;
        return primary == that.primary && secondary == that.secondary;
    }

    @Override
    public int hashCode() {
        return Objects.hash(primary, secondary);
    }

    public void setPrimary(long primary) {
        this.primary = primary;
    }

    public void setSecondary(long secondary) {
        this.secondary = secondary;
    }
}

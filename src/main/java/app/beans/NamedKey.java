/*
 * Adds a name to the inherited pair; two keys are equal only when both longs and the name match,
 * and a null name equals only another null name.
 */
package app.beans;

import java.util.Objects;

public class NamedKey extends CompositeKey {

    public String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NamedKey namedKey = (NamedKey) o;
        return Objects.equals(name, namedKey.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name);
    }
}

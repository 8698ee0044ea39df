/*
 * Serializable, mutable holder of a nullable Long; the no-argument constructor leaves it null.
 */
package app.event;

import java.io.Serializable;

public class LongHolder implements Serializable {
   public Long value;

   public LongHolder(Long value) {
        this.value = value;
   }

    public LongHolder() {
    }

    public Long getValue() {
        return value;
    }
}

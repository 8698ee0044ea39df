/*
 * Immutable wrapper around a Long that may be null.
 */
package app.event;

public class NullableLong {
   public final Long value;

   public NullableLong(Long value) {
      this.value = value;
   }

   public Long getValue() {
      return this.value;
   }
}

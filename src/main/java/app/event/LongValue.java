/*
 * Immutable wrapper around one long, read through field or getter.
 */
package app.event;

public class LongValue {
   public final long value;

   public long getValue() {
      return this.value;
   }

   public LongValue(long value) {
      this.value = value;
   }
}

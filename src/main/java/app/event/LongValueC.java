/*
 * Immutable wrapper around a single long, exposed by field and getter.
 */
package app.event;

public class LongValueC {
   public final long value;

   public long getValue() {
      return this.value;
   }

   public LongValueC(long value) {
      this.value = value;
   }
}

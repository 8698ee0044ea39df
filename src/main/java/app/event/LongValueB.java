/*
 * Immutable wrapper around one long, read through field or getter.
 */
package app.event;

public class LongValueB {
   public final long value;

   public long getValue() {
      return this.value;
   }

   public LongValueB(long value) {
      this.value = value;
   }
}

/*
 * Immutable pair of long start and end values; the constructor does not check their order.
 */
package app.event;

public class LongRange {
   public final long start;
   public final long end;

   public long getEnd() {
      return this.end;
   }

   public long getStart() {
      return this.start;
   }

   public LongRange(long start, long end) {
      this.start = start;
      this.end = end;
   }
}

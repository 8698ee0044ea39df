/*
 * Immutable pair of a long id and an int count.
 */
package app.event;

public class IdCount {
   public final long id;
   public final int count;

   public IdCount(long id, int count) {
      this.id = id;
      this.count = count;
   }
}

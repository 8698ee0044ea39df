/*
 * Immutable pair of a long timestamp and a boolean flag, each exposed through a getter.
 */
package app.event;

public class TimedFlag {
   public final long timestamp;
   public final boolean flag;

   public long getTimestamp() {
      return this.timestamp;
   }

   public boolean isFlag() {
      return this.flag;
   }

   public TimedFlag(long timestamp, boolean flag) {
      this.timestamp = timestamp;
      this.flag = flag;
   }
}

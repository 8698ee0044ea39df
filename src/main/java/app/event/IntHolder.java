/*
 * Mutable int holder; its public field may be changed after construction.
 */
package app.event;

public class IntHolder {
   public int value;

   public IntHolder(int value) {
      this.value = value;
   }
}

/*
 * Immutable carrier of a single boolean, read through the public field.
 */
package app.event;

public class FlagHolder {
   public final boolean flag;

   public FlagHolder(boolean flag) {
      this.flag = flag;
   }
}

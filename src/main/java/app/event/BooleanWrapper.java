/*
 * Immutable wrapper around one boolean, readable through either getFlag or isFlag.
 */
package app.event;

public class BooleanWrapper {
   public final boolean flag;

   public boolean getFlag() {
      return this.flag;
   }

   public BooleanWrapper(boolean flag) {
      this.flag = flag;
   }

   public boolean isFlag() {
      return this.flag;
   }
}

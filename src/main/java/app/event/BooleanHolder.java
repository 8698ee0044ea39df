/*
 * Mutable boolean holder; its field starts false and callers may overwrite it.
 */
package app.event;

public class BooleanHolder {
   public boolean value;

   public boolean getValue() {
      return this.value;
   }
}

/*
 * Immutable wrapper around one int value, with a matching getter method.
 */
package app.event;

public class IntValueD {
   public final int value;

   public int getValue() {
      return this.value;
   }

   public IntValueD(int value) {
      this.value = value;
   }
}

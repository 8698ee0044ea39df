/*
 * Immutable wrapper around one int value, with a matching getter method.
 */
package app.event;

public class IntValueE {
   public final int value;

   public int getValue() {
      return this.value;
   }

   public IntValueE(int value) {
      this.value = value;
   }
}

/*
 * Immutable wrapper around one int value, exposed through field and getter.
 */
package app.event;

public class IntValue {
   public final int value;

   public int getValue() {
      return this.value;
   }

   public IntValue(int value) {
      this.value = value;
   }
}

/*
 * Immutable wrapper holding one int, readable via field or getValue.
 */
package app.event;

public class IntValueF {
   public final int value;

   public int getValue() {
      return this.value;
   }

   public IntValueF(int value) {
      this.value = value;
   }
}

/*
 * Immutable wrapper holding one int, readable via field or getValue.
 */
package app.event;

public class IntValueG {
   public final int value;

   public int getValue() {
      return this.value;
   }

   public IntValueG(int value) {
      this.value = value;
   }
}

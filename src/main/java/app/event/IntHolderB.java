/*
 * Mutable int holder whose public field can change after construction.
 */
package app.event;

public class IntHolderB {
   public int value;

   public IntHolderB(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }
}

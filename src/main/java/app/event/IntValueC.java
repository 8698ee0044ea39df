/*
 * Final, immutable wrapper around one int, read through its public field.
 */
package app.event;

public final class IntValueC {
   public final int value;

   public IntValueC(int value) {
      this.value = value;
   }
}

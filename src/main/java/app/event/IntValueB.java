/*
 * Immutable wrapper around one int, read only through its public field.
 */
package app.event;

public class IntValueB {
   public final int value;

   public IntValueB(int value) {
      this.value = value;
   }
}

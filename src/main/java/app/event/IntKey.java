/*
 * Immutable wrapper around one int key, exposed through field and getter.
 */
package app.event;

public class IntKey {
   public final int key;

   public int getKey() {
      return this.key;
   }

   public IntKey(int key) {
      this.key = key;
   }
}

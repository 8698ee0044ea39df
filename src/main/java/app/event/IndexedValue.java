/*
 * Immutable pair of an int index and an untyped value; the value may be any object, including
 * null.
 */
package app.event;

public final class IndexedValue {
   public final int index;
   public final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   public int getIndex() {
      return this.index;
   }

   public Object getValue() {
      return this.value;
   }
}

/*
 * Mutable Boolean holder; the no-argument constructor sets false, while the other constructor
 * accepts null.
 */
package app.event;

public class NullableBoolean {
   public Boolean value;

   public Boolean getValue() {
      return this.value;
   }

   public NullableBoolean(Boolean value) {
      this.value = value;
   }

   public NullableBoolean() {
      this.value = false;
   }
}

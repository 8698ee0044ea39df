/*
 * Immutable wrapper around one int code, exposed through field and getter.
 */
package app.event;

public class IntCodeB {
   public final int code;

   public int getCode() {
      return this.code;
   }

   public IntCodeB(int code) {
      this.code = code;
   }
}

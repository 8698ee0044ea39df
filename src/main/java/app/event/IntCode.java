/*
 * Immutable wrapper around one int code, exposed through field and getter.
 */
package app.event;

public class IntCode {
   public final int code;

   public int getCode() {
      return this.code;
   }

   public IntCode(int code) {
      this.code = code;
   }
}

/*
 * Immutable carrier of one UserStatus value, exposed through the field and a getter.
 */
package app.event;

import app.banner.UserStatus;

public class ValueHolderB {
   public final UserStatus holder;

   public UserStatus getHolder() {
      return this.holder;
   }

   public ValueHolderB(UserStatus holder) {
      this.holder = holder;
   }
}

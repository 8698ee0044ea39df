/*
 * Immutable carrier of one Metrics value, exposed through field and getter.
 */
package app.event;

import app.banner.Metrics;

public class ValueHolderA {
   public final Metrics holder;

   public Metrics getHolder() {
      return this.holder;
   }

   public ValueHolderA(Metrics holder) {
      this.holder = holder;
   }
}

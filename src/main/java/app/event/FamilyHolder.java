/*
 * Immutable carrier of one MomentItem, read through the public family field.
 */
package app.event;

import app.beans.MomentItem;

public class FamilyHolder {
   public final MomentItem family;

   public FamilyHolder(MomentItem family) {
      this.family = family;
   }
}

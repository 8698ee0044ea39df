/*
 * Has no fields, so each instance conveys nothing but its class.
 */
package app.event;

public class EmptyHolderE {
   public EmptyHolderE() {
   }
}

/*
 * Immutable pair of two strings; getPayload and getSecond both return the second one.
 */
package app.event;

public class StringPair {
   public final String first;
   public final String second;

   public String getSecond() {
      return this.second;
   }

   public String getFirst() {
      return this.first;
   }

   public String getPayload() {
      return this.second;
   }

   public StringPair(String first, String second) {
      this.first = first;
      this.second = second;
   }
}

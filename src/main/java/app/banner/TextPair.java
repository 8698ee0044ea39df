/*
 * Mutable pair of strings compared by value: equals matches first with first and second with
 * second, treating two nulls as equal, and hashCode hashes the same two fields.
 */
package app.banner;

import java.util.Objects;

public class TextPair {
  public String first;
  public String second;

  public String getSecond() {
    return second;
  }

  public String getFirst() {
    return first;
  }

  public void setSecond(String second) {
    this.second = second;
  }

  public void setFirst(String first) {
    this.first = first;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    TextPair that = (TextPair) obj;
    return Objects.equals(first, that.first) && Objects.equals(second, that.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }
}

/*
 * Mutable pair of an integer index and a double value, with plain accessors.
 */
package app.banner;

public class Measurement {
  public int index;
  public double value;

  public int getIndex() {
    return index;
  }

  public double getValue() {
    return value;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setValue(double value) {
    this.value = value;
  }
}

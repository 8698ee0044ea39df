/*
 * Mutable record of a label, a double ratio and integer total and count, with value equality over
 * all four fields.
 */
package app.banner;

import java.util.Objects;

public class Metrics {
  public String label;
  public double ratio;
  public int total;
  public int count;

  public String getLabel() {
    return label;
  }

  public double getRatio() {
    return ratio;
  }

  public int getTotal() {
    return total;
  }

  public int getCount() {
    return count;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setRatio(double ratio) {
    this.ratio = ratio;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Metrics that = (Metrics) obj;
    // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, which agrees with the boxed
    // Double hashing that Objects.hash uses below.
    return count == that.count &&
        total == that.total &&
        Double.compare(that.ratio, ratio) == 0 &&
        Objects.equals(label, that.label);
  }

  @Override
  public int hashCode() {
    return Objects.hash(count, label, total, ratio);
  }
}

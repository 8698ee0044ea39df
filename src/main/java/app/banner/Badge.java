/*
 * Mutable badge record of an integer code, a label and an active flag, with value equality over
 * all three fields and a hash built from the same fields.
 */
package app.banner;

import java.util.Objects;

public class Badge {
  public int code;
  public String label;
  public boolean active;

  public String getLabel() {
    return label;
  }

  public int getCode() {
    return code;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCode(int code) {
    this.code = code;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain Badge.
    if (obj == null || getClass() != obj.getClass()) return false;
    Badge that = (Badge) obj;
    return code == that.code &&
        active == that.active &&
        Objects.equals(label, that.label);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, label, active);
  }
}

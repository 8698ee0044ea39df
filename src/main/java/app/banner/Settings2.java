/*
 * Mutable holder of visible and enabled flags, a name, an integer count and a double scale; equals
 * is not overridden, so instances compare by identity.
 */
package app.banner;

public class Settings2 {
  public boolean visible;
  public boolean enabled;
  public String name;
  public int count;
  public double scale;

  public int getCount() {
    return count;
  }

  public double getScale() {
    return scale;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}

/*
 * Holds two references to nested Label objects, each wrapping one text string; neither class
 * overrides equals, so pairs compare by identity.
 */
package app.banner;

public class LabelPair {
  public Label first;
  public Label second;

  public Label getFirst() {
    return first;
  }

  public Label getSecond() {
    return second;
  }

  public void setFirst(Label first) {
    this.first = first;
  }

  public void setSecond(Label second) {
    this.second = second;
  }

  public static class Label {
    public String text;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }
  }
}

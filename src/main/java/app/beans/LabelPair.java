/*
 * Holds two strings, first and second; each is public and stays null until set.
 */
package app.beans;

public class LabelPair {

    public String first;
    public String second;

    public LabelPair() {
    }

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
}

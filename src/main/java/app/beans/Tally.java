/*
 * Pairs a long total with a double ratio; nothing here ties the ratio to the total.
 */
package app.beans;

public class Tally {

    public long total;
    public double ratio;

    public long getTotal() {
        return total;
    }

    public double getRatio() {
        return ratio;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}

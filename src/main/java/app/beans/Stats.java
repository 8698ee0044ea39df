/*
 * A count and a total; count is an int and total a long, so the total can go past int range.
 */
package app.beans;

public class Stats {
    public int count;
    public long total;

    public long getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Final record of statistics values: total and size as longs, count and limit as ints, a float
 * ratio and a text label, all public and mutable. The ratio is stored as set and is not computed
 * from the other fields here.
 */
package app.beans;

public final class StatsRecord {
    public long total;
    public long size;
    public int count;
    public int limit;
    public float ratio;
    public String label;

    public long getTotal() {
        return total;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public float getRatio() {
        return ratio;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

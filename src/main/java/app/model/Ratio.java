/*
 * Holder of a label with a count, a limit and a weight.
 */
package app.model;

public class Ratio
{

    public String label;
    public int count;
    public int limit;
    /**
     * Starts at 0.4 unless the four-argument constructor or setWeight supplies another value.
     */
    public double weight = 0.4;

    public Ratio(String label, int count, int limit) {
        this.label = label;
        this.count = count;
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public double getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Same as the three-argument constructor, except that the weight is given instead of taking
     * the default.
     */
    public Ratio(String label, int count, int limit, double weight) {
        this.label = label;
        this.count = count;
        this.limit = limit;
        this.weight = weight;
    }
}

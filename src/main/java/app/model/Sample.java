/*
 * Holder of a name, a size, an index, a kind string and a rate.
 */
package app.model;

public class Sample
{
    public String name;
    public int size;
    public int index;
    /**
     * Starts at 0.7. The constructor never sets it, so it changes only through setRate or a direct
     * write to the field.
     */
    public double rate = 0.7;
    public String kind;

    /**
     * The constraint argument is what getKind later returns.
     */
    public Sample(String name, int size, int index, String constraint) {
        this.name = name;
        this.size = size;
        this.index = index;
        this.kind = constraint;
    }

    public String getKind()
    {
        return kind;
    }

    public int getIndex()
    {
        return index;
    }

    public int getSize() {
        return size;
    }

    public double getRate() {
        return rate;
    }

    public String getName() {
        return name;
    }

    public void setRate(double n) {
        rate = n;
    }
}

/*
 * Plain holder of a label with start, end and step integers.
 */
package app.model;

public class Item
{

    public int end;
    public int start;
    public String label;
    public int step;

    /**
     * The arguments come in the order label, start, end, step, which differs from the order the
     * fields are declared in.
     */
    public Item(String label, int start, int end, int step)
    {
        this.label = label;
        this.start = start;
        this.end = end;
        this.step = step;
    }

    public int getEnd()
    {
        return end;
    }

    public int getStart()
    {
        return start;
    }

    public String getLabel()
    {
        return label;
    }

    public int getStep()
    {
        return step;
    }
}

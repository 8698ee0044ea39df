/*
 * Abstract contract for a mutable data store: it adds values with a mode, exposes task, ratio and
 * rectangle collections, reads and writes named numeric values, and maps sample names to indexes.
 */
package app.source;

import app.model.Rect2;
import app.model.Ratio;
import app.model.Task;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DataSource
{
    public abstract void add(String s, double x, int mode);

    /**
     * Despite the names, getRatios returns Task elements and getEntries returns Ratio elements, so
     * go by the return types.
     */
    public abstract ArrayList<Task> getRatios();

    public abstract ArrayList<Ratio> getEntries();

    public abstract HashMap<String, Rect2> getRectMap();

    public abstract int getCount();

    public abstract void setMode(int step);

    public abstract ArrayList<Task> getSamples();


    public abstract double getValue3(String name);

    public abstract void setLoading(boolean loading);

    public abstract void setValue(String name, double value);

    public abstract void setRate(double rate);

    /**
     * Paired with indexOf, and both are keyed by the sample name string.
     */
    public abstract void setIndex(String sample, int index);

    public abstract int indexOf(String sample);

}

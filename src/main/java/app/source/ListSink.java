/*
 * Abstract contract for a collection of Sample objects with a count, a mode and a rate setter.
 */
package app.source;

import app.model.Sample;

import java.util.ArrayList;

public abstract class ListSink
{

    public abstract int getCount();
    public abstract ArrayList<Sample> getItems();
    public abstract void setMode(int mode);
    public abstract void add(Sample sample);

    public abstract void setRate(double v);

}

/*
 * Abstract contract for a collection of Label objects that can be counted, added to and switched
 * between modes.
 */
package app.source;

import app.model.Label;

import java.util.ArrayList;

public abstract class LabelSink
{

    public abstract int getCount();
    public abstract ArrayList<Label> getLabels();
    public abstract void setMode(int mode);
    public abstract void add(Label label);
}

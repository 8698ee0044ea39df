/*
 * Abstract contract for a source of Item lists and named rectangles, with named numeric values and
 * a loading flag.
 */
package app.source;

import app.model.Item;
import app.model.Rect2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ItemSource {

    public abstract void setValue(String name, double value);

    public abstract double getValue2(String name);

    public abstract void setLoading(boolean loading);

    public abstract ArrayList<Item> getItems();

    public abstract HashMap<String, Rect2> getRectMap();
}

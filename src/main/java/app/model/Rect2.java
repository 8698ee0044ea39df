/*
 * Four double edges of a rectangle, kept in public fields.
 */
package app.model;

public class Rect2
{

  
    public double left;
    public double top;
    public double right;
    public double bottom;

    /**
     * Takes left, top, right, bottom in that order. The right edge has no getter, so it can only
     * be read through the field.
     */
    public Rect2(double left, double top, double right, double bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double getLeft()
    {
        return left;
    }

    public double getBottom()
    {
        return bottom;
    }

    public double getTop() {
        return top;
    }
}

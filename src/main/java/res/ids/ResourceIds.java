/*
 * Four state indices 0 to 3, declared out of numeric order, and three fixed arrays of resource ids
 * of lengths 4, 8 and 5.
 */
package res.ids;

public final class ResourceIds {
    public static final int STATE_FIRST = 0;
    public static final int STATE_FOURTH = 3;
    public static final int STATE_SECOND = 1;
    public static final int STATE_THIRD = 2;

    public static final int[] cardAttrIds = {2130968816, 2130969113, 2130969357, 2130969862};
    public static final int[] textAttrIds = {2130968794, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969453};
    public static final int[] toastAttrIds = {2130968652, 2130968923, 2130968924, 2130968976, 2130969269};
}

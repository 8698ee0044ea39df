/*
 * Holds four fixed int arrays of literal constants, each listed in ascending order.
 */
package app.eventindex;

public final class TabLayoutStyleable {

    /**
     * Code that indexes these arrays depends on position, so inserting or reordering entries
     * changes what each index selects.
     */
    public static final int[] firstGroup = new int[]{
        2130968635,
        2130968640,
        2130968642,
        2130968643,
        2130968644,
        2130968648,
    };

    public static final int[] secondGroup = new int[]{
        2130968636,
        2130968637,
        2130968638,
        2130968639,
    };

    public static final int[] thirdGroup = new int[]{
        2130968633,
        2130968634,
        2130968641,
        2130968647,
        2130968649,
    };

    public static final int[] fourthGroup = new int[]{
        2130968645,
        2130968646,
    };
}

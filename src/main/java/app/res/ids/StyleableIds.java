/*
 * Holds seven index constants from 0 to 6 and three int arrays of 7, 7 and 16 entries, all built
 * once in the static initializer.
 */
package app.res.ids;

public final class StyleableIds {

    public static final int styleableIndexZero;
    public static final int styleableIndexOne;
    public static final int styleableIndexTwo;
    public static final int styleableIndexThree;
    public static final int styleableIndexFour;
    public static final int styleableIndexFive;
    public static final int styleableIndexSix;

    /**
     * final fixes only the array references; elements stay assignable, and any change is seen by
     * every reader.
     */
    public static final int[] styleableAttrsPrimary;
    public static final int[] styleableAttrsSecondary;
    public static final int[] styleableAttrsTertiary;

    static {
        // Indexes 0 through 6 cover every slot of the two 7-entry arrays.
        styleableIndexZero = 0;
        styleableIndexOne = 1;
        styleableIndexTwo = 2;
        styleableIndexThree = 3;
        styleableIndexFour = 4;
        styleableIndexFive = 5;
        styleableIndexSix = 6;
        // Each array is filled through a local and assigned to its field only when complete.
        int[] attrsPrimary = new int[7];

        attrsPrimary[0] = 2130969087;

        attrsPrimary[1] = 2130969088;

        attrsPrimary[2] = 2130969089;

        attrsPrimary[3] = 2130969090;

        attrsPrimary[4] = 2130969091;

        attrsPrimary[5] = 2130969092;

        attrsPrimary[6] = 2130969828;
        styleableAttrsPrimary = attrsPrimary;
        int[] attrsSecondary = new int[7];

        attrsSecondary[0] = 16842927;

        attrsSecondary[1] = 2130968975;

        attrsSecondary[2] = 2130969247;

        attrsSecondary[3] = 2130969249;

        attrsSecondary[4] = 2130969251;

        attrsSecondary[5] = 2130969252;

        attrsSecondary[6] = 2130969834;
        styleableAttrsSecondary = attrsSecondary;
        // Sixteen slots indexed 0 to 15; the index constants above reach only 0 to 6.
        int[] attrsTertiary = new int[16];

        attrsTertiary[0] = 2130968959;

        attrsTertiary[1] = 2130968960;

        attrsTertiary[2] = 2130968961;

        attrsTertiary[3] = 2130968962;

        attrsTertiary[4] = 2130968963;

        attrsTertiary[5] = 2130968964;

        attrsTertiary[6] = 2130968965;

        attrsTertiary[7] = 2130968966;

        attrsTertiary[8] = 2130968967;

        attrsTertiary[9] = 2130968968;

        attrsTertiary[10] = 2130968969;

        attrsTertiary[11] = 2130968970;

        attrsTertiary[12] = 2130968971;

        attrsTertiary[13] = 2130968972;

        attrsTertiary[14] = 2130968973;

        attrsTertiary[15] = 2130968974;
        styleableAttrsTertiary = attrsTertiary;
    }
}

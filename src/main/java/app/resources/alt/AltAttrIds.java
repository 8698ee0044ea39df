/*
 * Holds two int arrays and index constants for them, fixed at compile time. attrIds has 18 values
 * and attrIdsAlt has 22, and both list their values in ascending order.
 */
package app.resources.alt;

public final class AltAttrIds {
    /**
     * Same 18 values, in the same order, as AttrIds.attrIds in the main package.
     */
    public static final int[] attrIds = {
            2130969554,
            2130969555,
            2130969559,
            2130969560,
            2130969561,
            2130969562,
            2130969563,
            2130969564,
            2130969584,
            2130969597,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969604,
            2130969605,
            2130969606,
            2130969609
    };

    /**
     * These are compile-time constants, so code that reads them has the values inlined and must be
     * recompiled if they change.
     */
    public static final int attrIndex0 = 0;
    public static final int attrIndex1 = 1;
    public static final int attrIndex2 = 2;
    public static final int attrIndex3 = 3;
    public static final int attrIndex4 = 4;
    public static final int attrIndex5 = 5;
    public static final int attrIndex6 = 6;
    public static final int attrIndex7 = 7;
    public static final int attrIndex8 = 8;
    public static final int attrIndex9 = 9;
    public static final int attrIndex10 = 10;
    public static final int attrIndex11 = 11;
    public static final int attrIndex12 = 12;
    public static final int attrIndex13 = 13;
    public static final int attrIndex14 = 14;
    public static final int attrIndex15 = 15;
    public static final int attrIndex16 = 16;
    public static final int attrIndex17 = 17;
    public static final int attrIndex18 = 18;
    /**
     * Indices 18 to 21 fall inside attrIdsAlt only, because attrIds has 18 entries (0 to 17).
     */
    public static final int attrIndex19 = 19;
    public static final int attrIndex20 = 20;
    public static final int attrIndex21 = 21;

    /**
     * Drops 2130969603 from attrIds and adds 2130969573, 2130969607, 2130969608, 2130969610 and
     * 2130969611, which gives 22 entries indexed by attrIndex0 to attrIndex21.
     */
    public static final int[] attrIdsAlt = {
            2130969554,
            2130969555,
            2130969559,
            2130969560,
            2130969561,
            2130969562,
            2130969563,
            2130969564,
            2130969573,
            2130969584,
            2130969597,
            2130969600,
            2130969601,
            2130969602,
            2130969604,
            2130969605,
            2130969606,
            2130969607,
            2130969608,
            2130969609,
            2130969610,
            2130969611
    };
}

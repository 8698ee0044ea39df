/*
 * Holds two attribute id arrays and constants naming positions within such arrays. The constants
 * form two runs that each restart at zero, indexLeft to indexStart as 0 to 5 and indexEnd to
 * indexChain as 0 to 14, so equal values such as indexLeft and indexEnd are not interchangeable.
 */
package app.res;

/**
 * Styleable attribute arrays and their index constants.
 */
public final class IndexIds {
    public static final int indexLeft         = 0;
    public static final int indexTop          = 1;
    public static final int indexRight        = 2;
    public static final int indexBottom       = 3;
    public static final int indexCenter       = 4;
    public static final int indexStart        = 5;
    public static final int indexEnd          = 0;
    public static final int indexHorizontal   = 1;
    public static final int indexVertical     = 2;
    public static final int indexNone         = 3;
    public static final int indexAuto         = 4;
    public static final int indexFill         = 5;
    public static final int indexWrap         = 6;
    public static final int indexPack         = 7;
    public static final int indexSpread       = 8;
    public static final int indexCollapse     = 9;
    public static final int indexExpand       = 10;
    public static final int indexScroll       = 11;
    public static final int indexFlow         = 12;
    public static final int indexGrid         = 13;
    public static final int indexChain        = 14;
    /**
     * Seven entries, so valid positions are 0 to 6.
     */
    public static final int[] attrsStyleable1 = new int[]{0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f0404e4};
    /**
     * Sixteen entries, so valid positions are 0 to 15.
     */
    public static final int[] attrsStyleable2 = new int[]{0x7f04017f, 0x7f040180, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040185, 0x7f040186, 0x7f040187, 0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e};
}

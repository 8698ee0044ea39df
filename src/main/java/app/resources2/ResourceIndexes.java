/*
 * Holds attribute id arrays, each named after its first element, together with index constants
 * that give one attribute's position inside such an array. For example, ATTRS_7F04021C_7F04021D is
 * 1, and element 1 of ATTRS_7F04021C is 2130969117, which is 0x7F04021D.
 */
package app.resources2;

// Attribute id arrays, each named after its first attribute, followed by the
// position of a single attribute within that array.
public final class ResourceIndexes {
    /**
     * Worked check of the array naming: 0x7F04021C is 2130969116, the first element.
     */
    public static final int[] ATTRS_7F04021C = new int[]{2130969116, 2130969117};

    public static final int ATTRS_7F04021C_7F04021C = 0;

    public static final int ATTRS_7F04021C_7F04021D = 1;

    public static final int[] ATTRS_7F040191 = new int[]{2130968977, 2130969100, 2130969101, 2130969103, 2130969104, 2130969105};

    /**
     * Element 1 of ATTRS_7F040191 is 2130969100, which is 0x7F04020C; each index must keep
     * matching its element's position, so inserting or reordering elements means updating the
     * index constants after that point.
     */
    public static final int ATTRS_7F040191_7F04020C = 1;

    public static final int ATTRS_7F040191_7F04020D = 2;

    public static final int ATTRS_7F040191_7F04020F = 3;

    public static final int ATTRS_7F040191_7F040210 = 4;

    public static final int ATTRS_7F040191_7F040211 = 5;

    /**
     * Here every position from 0 to 4 has an index constant, and each one's suffix matches the
     * element it points to, e.g. index 4 gives 2130969631, which is 0x7F04041F.
     */
    public static final int[] ATTRS_7F0400B0 = new int[]{2130968752, 2130969125, 2130969129, 2130969347, 2130969631};

    public static final int ATTRS_7F0400B0_7F0400B0 = 0;

    public static final int ATTRS_7F0400B0_7F040225 = 1;

    public static final int ATTRS_7F0400B0_7F040229 = 2;

    public static final int ATTRS_7F0400B0_7F040303 = 3;

    public static final int ATTRS_7F0400B0_7F04041F = 4;

    public static final int[] ATTRS_7F04038C = new int[]{2130969484, 2130969485};

    public static final int[] ATTRS_7F04042E = new int[]{2130969646, 2130969647, 2130969648, 2130969649};

    public static final int ATTRS_7F04042E_7F04042E = 0;

    public static final int ATTRS_7F04042E_7F04042F = 1;

    public static final int ATTRS_7F04042E_7F040430 = 2;

    public static final int ATTRS_7F04042E_7F040431 = 3;

    public static final int[] ATTRS_7F04014B = new int[]{2130968907, 2130969111};

    public static final int ATTRS_7F04014B_7F04014B = 0;

    public static final int ATTRS_7F04014B_7F040217 = 1;

    public static final int[] ATTRS_7F0404F1 = new int[]{2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847};
}

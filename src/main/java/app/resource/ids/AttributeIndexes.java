/*
 * Seven constant positions, 0 to 6, into the attributeIds array of resource identifiers below.
 */
package app.resource.ids;

public final class AttributeIndexes {
    public static final int firstIndex = 0;

    public static final int secondIndex = 1;

    public static final int thirdIndex = 2;

    public static final int fourthIndex = 3;

    public static final int fifthIndex = 4;

    public static final int sixthIndex = 5;

    public static final int seventhIndex = 6;
    public static final int[] attributeIds = {2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847};
}

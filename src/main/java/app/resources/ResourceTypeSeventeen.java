/*
 * Fifteen int constants, each built as 2131820544 (0x7F110000) plus its name's hex suffix; since
 * they are compile-time constants, classes that read these fields hold their own copies of the
 * numbers.
 */
package app.resources;

public final class ResourceTypeSeventeen {
    public static final int resource0002 = 2131820546;
    public static final int resource0005 = 2131820549;
    public static final int resource0007 = 2131820551;
    public static final int resource0008 = 2131820552;
    public static final int resource0009 = 2131820553;
    public static final int resource000a = 2131820554;
    public static final int resource000b = 2131820555;
    public static final int resource000c = 2131820556;
    public static final int resource000d = 2131820557;
    public static final int resource000e = 2131820558;
    public static final int resource000f = 2131820559;
    public static final int resource0010 = 2131820560;
    public static final int resource0011 = 2131820561;
    public static final int resource0012 = 2131820562;
    /**
     * Suffix 0016 is 22 in decimal, so the value is 2131820544 + 22 = 2131820566.
     */
    public static final int resource0016 = 2131820566;
}

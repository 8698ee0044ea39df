/*
 * Holds int constants equal to 2131492864 (0x7F0C0000) plus the hex digits ending each field name;
 * the class is final and the fields are compile-time constants, so code that reads them keeps the
 * inlined values until it is recompiled.
 */
package app.resources;

public final class ResourceTypeTwelve {
    public static final int resource0000 = 2131492864;
    public static final int resource0002 = 2131492866;
    public static final int resource0003 = 2131492867;
    public static final int resource0005 = 2131492869;
    public static final int resource0007 = 2131492871;
    public static final int resource000b = 2131492875;
    public static final int resource000c = 2131492876;
    public static final int resource000d = 2131492877;
    public static final int resource000e = 2131492878;
    public static final int resource000f = 2131492879;
    public static final int resource0010 = 2131492880;
    public static final int resource0011 = 2131492881;
    public static final int resource0012 = 2131492882;
    public static final int resource0013 = 2131492883;
    public static final int resource0015 = 2131492885;
    public static final int resource0016 = 2131492886;
    public static final int resource0017 = 2131492887;
    public static final int resource0018 = 2131492888;
    public static final int resource0019 = 2131492889;
    public static final int resource001b = 2131492891;
    /**
     * The one large suffix, 026e, is 622 in decimal, giving 2131492864 + 622 = 2131493486.
     */
    public static final int resource026e = 2131493486;
}

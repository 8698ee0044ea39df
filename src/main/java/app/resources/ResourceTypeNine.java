/*
 * Groups int constants that callers refer to by name and never compute; every value is 2131296256
 * (0x7F090000) plus the hexadecimal suffix of its field name, with suffixes running from 003f to
 * 0767 in rising order but with many gaps.
 */
package app.resources;

/**
 * No methods or instance state exist here; because the class is final and each field is a static
 * final int initialised from a literal, javac inlines the numbers into referencing code, so
 * renumbering requires recompiling those users as well.
 */
public final class ResourceTypeNine {
    /**
     * First entry: suffix 003f is 63, and 2131296256 + 63 = 2131296319.
     */
    public static final int resource003f = 2131296319;
    public static final int resource0040 = 2131296320;
    public static final int resource0041 = 2131296321;
    public static final int resource0044 = 2131296324;
    public static final int resource0045 = 2131296325;
    public static final int resource0047 = 2131296327;
    public static final int resource004b = 2131296331;
    public static final int resource004d = 2131296333;
    public static final int resource004e = 2131296334;
    public static final int resource0058 = 2131296344;
    public static final int resource00f3 = 2131296499;
    public static final int resource0189 = 2131296649;
    public static final int resource018a = 2131296650;
    public static final int resource01ab = 2131296683;
    public static final int resource01ac = 2131296684;
    public static final int resource01c6 = 2131296710;
    public static final int resource01e8 = 2131296744;
    public static final int resource0299 = 2131296921;
    public static final int resource02d7 = 2131296983;
    public static final int resource0455 = 2131297365;
    public static final int resource055b = 2131297627;
    public static final int resource05cf = 2131297743;
    /**
     * A run of adjacent suffixes such as 06b1, 06b2 and 06b3 gives the consecutive values
     * 2131297969 to 2131297971.
     */
    public static final int resource06b1 = 2131297969;
    public static final int resource06b2 = 2131297970;
    public static final int resource06b3 = 2131297971;
    public static final int resource06b8 = 2131297976;
    public static final int resource06b9 = 2131297977;
    public static final int resource06ba = 2131297978;
    public static final int resource06bb = 2131297979;
    public static final int resource06c0 = 2131297984;
    public static final int resource06c1 = 2131297985;
    public static final int resource06c2 = 2131297986;
    public static final int resource06c4 = 2131297988;
    public static final int resource06d7 = 2131298007;
    public static final int resource06e6 = 2131298022;
    public static final int resource06e9 = 2131298025;
    public static final int resource0707 = 2131298055;
    public static final int resource0708 = 2131298056;
    public static final int resource0729 = 2131298089;
    public static final int resource072a = 2131298090;
    public static final int resource0742 = 2131298114;
    public static final int resource0744 = 2131298116;
    public static final int resource0749 = 2131298121;
    /**
     * Last entry: 0767 is 1895 in decimal, so 2131296256 + 1895 = 2131298151.
     */
    public static final int resource0767 = 2131298151;
}

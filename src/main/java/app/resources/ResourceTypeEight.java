/*
 * Holds a fixed set of int constants that other code reads by name; nothing here runs or changes
 * at run time. Each value equals 2131230720 (hexadecimal 0x7F080000) plus the four hex digits at
 * the end of the field name, so a name and its value stay in step only while both are edited
 * together.
 */
package app.resources;

/**
 * Declared final so no subclass can add or shadow fields. Every field is a static final int set
 * from a literal, which makes it a compile-time constant that javac copies into each class that
 * reads it, so a changed value takes effect there only after those classes are recompiled.
 */
public final class ResourceTypeEight {
    public static final int resource0006 = 2131230726;
    public static final int resource0008 = 2131230728;
    public static final int resource0009 = 2131230729;
    public static final int resource000a = 2131230730;
    public static final int resource000d = 2131230733;
    public static final int resource000e = 2131230734;
    public static final int resource000f = 2131230735;
    public static final int resource0010 = 2131230736;
    public static final int resource0015 = 2131230741;
    public static final int resource0016 = 2131230742;
    public static final int resource0017 = 2131230743;
    public static final int resource0019 = 2131230745;
    public static final int resource001a = 2131230746;
    public static final int resource001b = 2131230747;
    public static final int resource001e = 2131230750;
    public static final int resource0020 = 2131230752;
    public static final int resource0021 = 2131230753;
    public static final int resource0023 = 2131230755;
    public static final int resource0024 = 2131230756;
    public static final int resource0025 = 2131230757;
    public static final int resource002b = 2131230763;
    public static final int resource0036 = 2131230774;
    public static final int resource0037 = 2131230775;
    public static final int resource0038 = 2131230776;
    public static final int resource0039 = 2131230777;
    public static final int resource003a = 2131230778;
    public static final int resource0040 = 2131230784;
    public static final int resource0041 = 2131230785;
    public static final int resource0042 = 2131230786;
    public static final int resource0043 = 2131230787;
    public static final int resource0044 = 2131230788;
    public static final int resource0045 = 2131230789;
    public static final int resource0046 = 2131230790;
    public static final int resource0047 = 2131230791;
    public static final int resource0048 = 2131230792;
    public static final int resource0049 = 2131230793;
    public static final int resource004b = 2131230795;
    public static final int resource004c = 2131230796;
    public static final int resource004d = 2131230797;
    public static final int resource004e = 2131230798;
    public static final int resource004f = 2131230799;
    public static final int resource0050 = 2131230800;
    public static final int resource0051 = 2131230801;
    public static final int resource0052 = 2131230802;
    /**
     * Last entry: suffix 0053 is 83 in decimal, so 2131230720 + 83 = 2131230803; suffixes skip
     * values such as 0007, so the set is not a contiguous range.
     */
    public static final int resource0053 = 2131230803;
}

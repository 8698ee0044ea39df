/*
 * Lists int constants read elsewhere by field name; each is 2130968576 (0x7F040000) plus the hex
 * digits ending its name, and the suffixes climb from 0002 up to 0494 with wide gaps between them.
 */
package app.resources;

/**
 * Final, with only static final int fields assigned from literals, so every field is a
 * compile-time constant inlined into the classes that use it; editing a value here does not reach
 * already compiled callers until they are rebuilt.
 */
public final class ResourceTypeFour {
    public static final int resource0002 = 2130968578;
    public static final int resource0003 = 2130968579;
    public static final int resource0005 = 2130968581;
    public static final int resource0007 = 2130968583;
    public static final int resource0008 = 2130968584;
    public static final int resource0009 = 2130968585;
    public static final int resource000a = 2130968586;
    public static final int resource000c = 2130968588;
    public static final int resource0018 = 2130968600;
    public static final int resource001c = 2130968604;
    public static final int resource001f = 2130968607;
    public static final int resource0020 = 2130968608;
    public static final int resource002c = 2130968620;
    public static final int resource002d = 2130968621;
    public static final int resource002e = 2130968622;
    public static final int resource0052 = 2130968658;
    /**
     * Suffix 00ab is 171 in decimal, so the value is 2130968576 + 171 = 2130968747.
     */
    public static final int resource00ab = 2130968747;
    public static final int resource00bc = 2130968764;
    public static final int resource00f8 = 2130968824;
    public static final int resource00fa = 2130968826;
    public static final int resource00fb = 2130968827;
    public static final int resource00fc = 2130968828;
    public static final int resource00fd = 2130968829;
    public static final int resource010c = 2130968844;
    public static final int resource0151 = 2130968913;
    public static final int resource016b = 2130968939;
    public static final int resource0194 = 2130968980;
    public static final int resource0216 = 2130969110;
    public static final int resource02ac = 2130969260;
    public static final int resource02ad = 2130969261;
    public static final int resource0324 = 2130969380;
    public static final int resource036c = 2130969452;
    public static final int resource036f = 2130969455;
    public static final int resource0383 = 2130969475;
    public static final int resource0384 = 2130969476;
    public static final int resource03ce = 2130969550;
    public static final int resource042c = 2130969644;
    public static final int resource0469 = 2130969705;
    public static final int resource0493 = 2130969747;
    /**
     * Highest suffix here: 0494 is 1172, and 2130968576 + 1172 = 2130969748; the suffix has four
     * hex digits, so each sum stays within the 0x7F04 upper half.
     */
    public static final int resource0494 = 2130969748;
}

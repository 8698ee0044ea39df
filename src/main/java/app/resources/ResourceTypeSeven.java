/*
 * Fifteen int constants, each 2131165184 (0x7F070000) plus the hex suffix in its name; for example
 * 01f1 is 497, giving 2131165681. As static final literals they are inlined into the code that
 * reads them.
 */
package app.resources;

public final class ResourceTypeSeven {
    public static final int resource0009 = 2131165193;
    public static final int resource000a = 2131165194;
    public static final int resource0016 = 2131165206;
    public static final int resource0017 = 2131165207;
    public static final int resource0029 = 2131165225;
    public static final int resource002a = 2131165226;
    public static final int resource0036 = 2131165238;
    public static final int resource0037 = 2131165239;
    public static final int resource003b = 2131165243;
    public static final int resource003c = 2131165244;
    public static final int resource003d = 2131165245;
    public static final int resource01f1 = 2131165681;
    public static final int resource01f2 = 2131165682;
    public static final int resource01f4 = 2131165684;
    /**
     * Highest suffix, 01f5, is 501 in decimal and gives 2131165685.
     */
    public static final int resource01f5 = 2131165685;
}

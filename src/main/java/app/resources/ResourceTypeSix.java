/*
 * Eight int constants, each 2131099648 (0x7F060000) plus its name's hex suffix; for example 0013
 * is 19, giving 2131099667.
 */
package app.resources;

public final class ResourceTypeSix {
    public static final int resource0005 = 2131099653;
    public static final int resource0006 = 2131099654;
    public static final int resource0013 = 2131099667;
    public static final int resource0014 = 2131099668;
    public static final int resource0015 = 2131099669;
    public static final int resource0016 = 2131099670;
    public static final int resource0017 = 2131099671;
    public static final int resource0018 = 2131099672;
}

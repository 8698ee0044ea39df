/*
 * Fixed int ids for color resources; the values rise in name order but skip some numbers, so no id
 * can be derived from its neighbour.
 */
package app.res;

/**
 * Generated resource id constants.
 */
public final class ColorIds {
    public static final int colorPrimary    = 0x7f060105;
    public static final int colorAccent     = 0x7f060106;
    public static final int colorText       = 0x7f060107;
    public static final int colorBackground = 0x7f060108;
    public static final int colorBorder     = 0x7f06010a;
    public static final int colorHint       = 0x7f06010c;
    public static final int colorDivider    = 0x7f06010d;
    public static final int colorShadow     = 0x7f06010f;
    public static final int colorOverlay    = 0x7f060110;
    public static final int colorError      = 0x7f060111;
    public static final int colorSuccess    = 0x7f060112;
}

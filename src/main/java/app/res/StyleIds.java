/*
 * Fixed int ids for styles; styleTitle's value is not adjacent to the other three.
 */
package app.res;

/**
 * Generated resource id constants.
 */
public final class StyleIds {
    public static final int styleDefault = 0x7f0c01c9;
    public static final int styleDialog  = 0x7f0c01ca;
    public static final int styleButton  = 0x7f0c01cb;
    public static final int styleTitle   = 0x7f0c01fd;
}

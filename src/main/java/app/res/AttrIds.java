package app.res;

/**
 * Generated resource id constants.
 */
public final class AttrIds {
    /**
     * Ids are fixed numbers; they must match the packaged resource table.
     */
    public static final int attrPrimary   = 0x7f010028;
    public static final int attrSecondary = 0x7f010029;
}

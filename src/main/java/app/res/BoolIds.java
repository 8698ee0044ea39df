package app.res;

/**
 * Generated resource id constants.
 */
public final class BoolIds {
    /**
     * Must match the packaged boolean resources.
     */
    public static final int flagEnabled = 0x7f1200ed;
    public static final int flagVisible = 0x7f1200ee;
}

package app.res;

/**
 * Generated resource id constants.
 */
public final class DimenIds {
    /**
     * Must equal the id of the packaged dimension resource.
     */
    public static final int dimenMargin = 0x7f0700b3;
}

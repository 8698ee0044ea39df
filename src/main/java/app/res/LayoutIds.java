package app.res;

/**
 * Generated resource id constants.
 */
public final class LayoutIds {
    /**
     * Must equal the id of the packaged layout resource.
     */
    public static final int layoutMain = 0x7f030003;
}

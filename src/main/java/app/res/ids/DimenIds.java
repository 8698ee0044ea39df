/*
 * Holds one int constant assigned in a static initializer.
 */
package app.res.ids;

public final class DimenIds {

    public static final int dimenIdPadding;

    static {
        dimenIdPadding = 2131493325;
    }
}

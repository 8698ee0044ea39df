/*
 * Exposes one int constant, assigned once in a static initializer.
 */
package app.res.ids2;

public final class ButtonIds {
    public static final int button;

    static {
        button = 2131296395;
    }
}

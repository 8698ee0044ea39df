/*
 * Holds two int constants set once in a static initializer.
 */
package app.res.ids;

public final class StringIds {

    public static final int stringIdPrimary;
    public static final int stringIdSecondary;

    static {
        stringIdPrimary = 2131624756;

        stringIdSecondary = 2131624763;
    }
}

/*
 * One int constant, differing by one from LayoutIds.activity_splash.
 */
package app.resources.alt;

public final class AltLayoutIds {
    public static final int activity_splash = 2131493485;
}

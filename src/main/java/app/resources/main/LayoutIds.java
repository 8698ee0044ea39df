/*
 * One int constant, one less than AltLayoutIds.activity_splash.
 */
package app.resources.main;

public final class LayoutIds {
    public static final int activity_splash = 2131493484;
}

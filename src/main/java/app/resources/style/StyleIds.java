/*
 * Holds a single int constant, fixed at compile time.
 */
package app.resources.style;

public final class StyleIds {
    public static final int ThemeOverlay_Crossword = 2131823396;
}

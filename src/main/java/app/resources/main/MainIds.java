/*
 * Three int constants whose values reappear in AltMainIds under nav-prefixed names.
 */
package app.resources.main;

public final class MainIds {
    public static final int titleId = 2131298032;
    public static final int subtitleId = 2131298034;
    public static final int iconId = 2131298035;
}

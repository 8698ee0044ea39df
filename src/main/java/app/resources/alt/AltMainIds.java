/*
 * Four int constants; the first three equal MainIds' title, subtitle and icon values.
 */
package app.resources.alt;

public final class AltMainIds {
    public static final int navTitleId = 2131298032;
    public static final int navSubtitleId = 2131298034;
    public static final int navIconId = 2131298035;
    public static final int navMenuId = 2131298036;
}

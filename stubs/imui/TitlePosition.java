// Stand-in for Tencent IM UI kit's title bar position (renamed; not served by any registry): where a title goes.
package imui;

public enum TitlePosition {
    MIDDLE
}

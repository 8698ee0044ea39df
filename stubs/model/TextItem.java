// Stand-in for a danmaku renderer library's text item (not served; a renderer): the text and the sizes the renderer measures.
package model;

public class TextItem {
    public CharSequence text;
    public int padding;
    public int borderColor;
    public float width;
    public float height;
}

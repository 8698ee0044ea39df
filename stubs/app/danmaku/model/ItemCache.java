// Stand-in for the danmaku engine's drawing cache of an item (a renderer library under renamed names, not served).
package app.danmaku.model;

public class ItemCache {

    public Object content;

    public Object get() {
        return content;
    }
}

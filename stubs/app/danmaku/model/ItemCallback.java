// Stand-in for the danmaku engine's callback for an item that needs a cache (a renderer library under renamed names, not served).
package app.danmaku.model;

public interface ItemCallback {
    void onItem(DanmakuItem item);
}

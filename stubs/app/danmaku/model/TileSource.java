// Stand-in for the danmaku engine's display (a renderer library under renamed names, not served): its size and density; a recycled item is dropped.
package app.danmaku.model;

public class TileSource {

    public int width;
    public int height;
    public float zoom = 1f;
    public float baseScale = 1f;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getZoom() {
        return zoom;
    }

    public float getBaseScale() {
        return baseScale;
    }

    public void recycle(DanmakuItem item) {
        item.cache = null;
    }
}

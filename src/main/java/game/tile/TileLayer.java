/*
 * Builds a tile on first request under the engine renderer's lock and configures the renderer from
 * a tile source. The setters return this so calls can be chained. setEngine must come before
 * setSource or getTile, since both use engine.renderer. Subclasses supply createTile and may
 * override onRefresh, which both refresh and first tile creation invoke.
 */
package game.tile;

import app.danmaku.model.Painter;
import app.danmaku.model.Tile;
import app.danmaku.model.TileSource;

import app.danmaku.engine.GameEngine;

public abstract class TileLayer {

    public GameEngine engine;
    public TileSource source;
    public Callback callback;
    public Painter painter;
    public Tile tile;
    public int width;
    public int height;
    public float zoom;
    public float baseScale;

    public abstract Tile createTile();

    public Tile getTile() {
        // Later calls return the cached tile without taking the lock.
        if (tile != null) {
            return tile;
        }
        engine.renderer.lock();
        tile = createTile();
        // onRefresh runs right after creation, while the lock is still held.
        onRefresh();
        engine.renderer.unlock();
        return tile;
    }

    public TileSource getSource() {
        return source;
    }

    public Painter getPainter() {
        return painter;
    }

    public void onRefresh() {
    }

    public float getZoom() {
        // With zoom 1.6 this gives 1 / 1.0 = 1.0. With zoom 0.6 the float division yields
        // Infinity, and below 0.6 the result is negative.
        return 1.0f / (zoom - 0.6f);
    }

    public void refresh() {
        onRefresh();
    }

    public TileLayer setEngine(GameEngine engine) {
        this.engine = engine;
        return this;
    }

    public TileLayer setSource(TileSource source) {
        this.source = source;
        this.width = source.getWidth();
        this.height = source.getHeight();
        this.zoom = source.getZoom();
        this.baseScale = source.getBaseScale();
        // Width, height and getZoom() read the fields assigned just above, so those assignments
        // must come first.
        engine.renderer.setSize(width, height, getZoom());
        engine.renderer.unlock();
        return this;
    }

    public TileLayer setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public TileLayer setPainter(Painter painter) {
        this.painter = painter;
        return this;
    }

    public interface Callback {
    }
}

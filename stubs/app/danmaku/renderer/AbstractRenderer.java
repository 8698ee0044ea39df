// Stand-in for the danmaku engine's renderer base class (a renderer library under renamed names, not served).
package app.danmaku.renderer;

public abstract class AbstractRenderer implements Renderer {
}

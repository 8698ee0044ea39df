// Stand-in for a danmaku renderer library's item renderer (not served; a renderer): it measures an item's text; its subclasses draw the item's background and stroke.
package renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import model.TextItem;

public abstract class TextRenderer {

    /** Told when an item is prepared for drawing and when it is released. */
    public interface DrawingListener {
        void onPrepare(TextItem item, boolean isStart);

        void onRelease(TextItem item);
    }

    /** Sets the item's size: its text's width and line height, with its padding on each side. */
    public void measure(TextItem item, TextPaint paint, boolean isEnd) {
        String text = item.text == null ? "" : item.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        item.width = paint.measureText(text) + 2 * item.padding;
        item.height = metrics.descent - metrics.ascent + 2 * item.padding;
    }

    public abstract void drawStroke(TextItem item, String text, Canvas canvas, float left, float top, Paint paint);

    public abstract void drawBackground(TextItem item, Canvas canvas, float left, float top);
}

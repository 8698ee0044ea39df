/*
 * Text renderer that outlines each span with a rounded rectangle in the span's border color and
 * draws no text stroke. A shared static listener blanks Spanned text when an item is released.
 */
package dialog.exit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.TextPaint;

import model.TextItem;
import renderer.SpannedTextRenderer;
import renderer.TextRenderer;
import app.display.DensityUtils;

public class RoundRectBackgroundSpan extends SpannedTextRenderer {

    public final Paint strokePaint = new Paint();
    /**
     * On release, only Spanned text is replaced with an empty string; plain strings are kept.
     * onPrepare does nothing.
     */
    public static TextRenderer.DrawingListener STRIP_SPANNED_LISTENER = new TextRenderer.DrawingListener() {
        @Override
        public void onRelease(TextItem spanArg) {
            if (spanArg.text instanceof Spanned) {
                spanArg.text = "";
            }
        }

        @Override
        public void onPrepare(TextItem spanArg, boolean isStart) {

        }
    };

    @Override
    public void measure(TextItem span, TextPaint paint, boolean isEnd) {
        // Padding is set before super.measure so that the measured width and height include it.
        span.padding = 10;
        super.measure(span, paint, isEnd);
    }

    @Override
    public void drawStroke(TextItem span, String textAttrName, Canvas canvas, float dstX, float dstY, Paint textPaint) {

    }

    @Override
    public void drawBackground(TextItem span, Canvas canvas, float dstX, float dstY) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(span.borderColor);
        // Both corner radii are 80 dp, and the rectangle spans the measured width and height from
        // the draw origin.
        canvas.drawRoundRect(new RectF(dstX, dstY, dstX + span.width, dstY + span.height), DensityUtils.dp(80.0F), DensityUtils.dp(80.0F), strokePaint);
        // borderColor is zeroed after drawing, so a later draw of the same item outlines with
        // color 0 unless borderColor is set again.
        span.borderColor = 0;
    }

}

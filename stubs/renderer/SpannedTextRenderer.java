// Stand-in for a danmaku renderer library's renderer of spanned text (not served; a renderer): the text renderer, drawing no stroke or background of its own.
package renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import model.TextItem;

public class SpannedTextRenderer extends TextRenderer {

    @Override
    public void drawStroke(TextItem item, String text, Canvas canvas, float left, float top, Paint paint) {
    }

    @Override
    public void drawBackground(TextItem item, Canvas canvas, float left, float top) {
    }
}

/*
 * Draws a filled downward arrow with the inherited paint and caches its outline, which it rebuilds
 * only when the bounds size changes. The shaft width is width*30/225, and the head's inner corners
 * are offset diagonally from its outer corners by that width.
 */
package app.ui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import app.ui.loading.BaseColorDrawable;

/**
 * 箭头形状 Drawable，箭头指向下方。
 */
public class ArrowShapeDrawable extends BaseColorDrawable {
    public final Path arrowPath;
    public int lastWidth = 0;
    public int lastHeight = 0;

    public ArrowShapeDrawable() {
        super();
        arrowPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        if (lastWidth != width || lastHeight != height) {
            // 箭头比例：30:225
            int arrowWidth = width * 30 / 225;
            arrowPath.reset();

            // 箭头形路径 - 向下
            float aw_sqrt2_div2 = arrowWidth * 0.70710677f;
            float aw_sqrt2 = arrowWidth / 0.70710677f;

            // The outline runs from the tip to the left head corner, inside the head, up the
            // shaft's left side, across the top, down the right side, and back out to the right
            // corner.
            arrowPath.moveTo(width / 2.0f, height);
            arrowPath.lineTo(0, height / 2.0f);
            arrowPath.lineTo(aw_sqrt2_div2, height / 2.0f - aw_sqrt2_div2);
            arrowPath.lineTo(width / 2.0f - arrowWidth / 2.0f, height - aw_sqrt2 - arrowWidth / 2.0f);
            arrowPath.lineTo(width / 2.0f - arrowWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + arrowWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + arrowWidth / 2.0f, height - aw_sqrt2 - arrowWidth / 2.0f);
            arrowPath.lineTo(width - aw_sqrt2_div2, height / 2.0f - aw_sqrt2_div2);
            arrowPath.lineTo(width, height / 2.0f);
            arrowPath.close();

            lastWidth = width;
            lastHeight = height;
        }

        canvas.drawPath(arrowPath, paint);
    }
}

/*
 * Abstract Drawable base that keeps one Paint, set up for filled anti-aliased shapes with a grey
 * default, and sends color, alpha and color filter changes to it. Subclasses supply draw and paint
 * with paint.
 */
package app.ui.loading;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 基础 Drawable，提供一个支持颜色的画笔。
 */
public abstract class BaseColorDrawable extends Drawable {
    public Paint paint;

    public BaseColorDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA); // 默认颜色
    }

    /**
     * @param color 设置绘制颜色（ARGB）
     */
    public void setColor(int color) {
        // The color's alpha byte replaces any alpha set earlier through setAlpha.
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the paint color is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}

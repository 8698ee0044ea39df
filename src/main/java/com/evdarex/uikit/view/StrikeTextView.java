/*
 * Text view that draws a horizontal line across its middle after the normal text drawing, using
 * either the text color or a color chosen through setStrikeColor.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with a strikethrough line.
 */
public class StrikeTextView extends AppCompatTextView {
    public Paint strikePaint;
    public boolean strikeEnabled = true;
    // -1 means the line uses the current text color, unless set through setStrikeColor
    public int strikeColor = -1;
    /**
     * Separates an explicit setStrikeColor(-1), which is opaque white as an ARGB int, from the
     * unset default.
     */
    private boolean strikeColorSet = false;

    public StrikeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initPaint();
    }

    public final void initPaint() {
        this.strikePaint = new Paint();
        this.strikePaint.setStrokeWidth(1 * this.getResources().getDisplayMetrics().density); // 1dp
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.strikeEnabled) {
            // Reads the text color on every draw, so the line follows color state changes.
            if (this.strikeColor == -1 && !this.strikeColorSet) {
                this.strikePaint.setColor(this.getCurrentTextColor());
            } else {
                this.strikePaint.setColor(this.strikeColor);
            }
            // Spans the full view width at half its height, whatever the padding or the position
            // of the text.
            canvas.drawLine(0f, this.getHeight() / 2f, this.getWidth() / 1f, this.getHeight() / 2f, this.strikePaint);
        }
    }

    public void setStrikeColor(int color) {
        // Setting the same explicit color again skips the redraw.
        if (this.strikeColorSet && this.strikeColor == color) {
            return;
        }

        this.strikeColorSet = true;
        this.strikeColor = color;
        this.invalidate();
    }
}

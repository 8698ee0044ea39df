/*
 * Shows text painted with a horizontal gradient between two colors. Attributes read at
 * construction give the first text, the colors and the bold flag. setGradientText wraps the whole
 * text in one GradientSpan that holds the colors. When the text is shown, the span measures it in
 * getSize and keeps the width in textWidth, and draw stretches a linear gradient across that width
 * before drawing the glyphs.
 */
package com.evdarex.sliao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lsx.siyu.R;

import app.eventindex.TabLayoutStyleable;

public class GradientTextView extends AppCompatTextView {

    public String text;
    public int startColor;
    public int endColor;
    public boolean bold;

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet set) {
        // Indices 0 to 3 of this styleable give bold, end color, start color and text. The colors
        // fall back to the app's start and end color resources.
        TypedArray typedArray = context.obtainStyledAttributes(set, TabLayoutStyleable.secondGroup);
        if (typedArray == null)
            return;
        text = typedArray.getString(3);
        bold = typedArray.getBoolean(0, false);
        startColor = typedArray.getColor(2, getResources().getColor(R.color.app_text_color_start));
        endColor = typedArray.getColor(1, getResources().getColor(R.color.app_text_color_end));
        typedArray.recycle();
        // This runs even when the text attribute is absent; setGradientText then returns without
        // setting any text.
        setGradientText(text, startColor, endColor);
        if (bold)
            getPaint().setFakeBoldText(true);
    }

    public void setGradientText(String text, int startColor, int endColor) {
        // An empty argument falls back to the text from the attributes. The argument is never
        // stored in this.text, so any later call with empty text brings back that attribute text.
        if (TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(this.text))
                return;
            text = this.text;
        }

        // A zero color leaves the field as it was, and the span below is given the stored fields,
        // so zero never reaches the gradient.
        if (startColor != 0)
            this.startColor = startColor;

        if (endColor != 0)
            this.endColor = endColor;

        SpannableString spannableString = new SpannableString(text);
        // With INCLUSIVE_INCLUSIVE, the span also covers text inserted at either end.
        spannableString.setSpan(new GradientSpan(this.startColor, this.endColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spannableString);
        invalidate();
    }


    public static class GradientSpan extends ReplacementSpan {
        public int textWidth;
        public int startColor;
        public int endColor;

        public GradientSpan(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            //设置渐变
            Shader shader = new LinearGradient(0, 0,
                    textWidth, 0,
                    startColor, endColor,
                    Shader.TileMode.CLAMP);
            // The gradient's end x is textWidth, so draw relies on getSize having measured this
            // run first.
            paint.setShader(shader);
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            textWidth = Math.round(paint.measureText(text, start, end));
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Copying the paint's metrics keeps the normal line height; fm is null when only the
            // width is asked for.
            if (fm != null) {
                fm.top = fmPaint.top;
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.bottom = fmPaint.bottom;
            }
            return textWidth;
        }
    }
}

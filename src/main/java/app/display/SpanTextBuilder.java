package app.display;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a styled text piece by piece: each appended piece takes the colour, size, bold, image or
 * click set after it (styles set before the first piece, or after next()/end()/reset(), go to the
 * next piece). build() (also create()/apply()) makes the text and, when the builder was made for a
 * TextView, shows it there. The builder is itself the built text.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    private static final class Piece {
        CharSequence text = "";
        Integer color;
        int size = -1;
        boolean sizeDp;
        boolean bold;
        int imageRes;
        int imageAlign;
        int clickColor;
        boolean underline;
        View.OnClickListener click;
        final List<Object> spans = new ArrayList<>();
    }

    private final TextView textView;
    private final List<Piece> pieces = new ArrayList<>();
    private Piece current;
    private boolean closed = true;

    public SpanTextBuilder() {
        this(null);
    }

    public SpanTextBuilder(TextView textView) {
        this.textView = textView;
    }

    public static SpanTextBuilder of(TextView textView) {
        return new SpanTextBuilder(textView);
    }

    public static SpanTextBuilder with(TextView textView) {
        return new SpanTextBuilder(textView);
    }

    public static SpanTextBuilder from(TextView textView) {
        return new SpanTextBuilder(textView);
    }

    public static SpanTextBuilder create(TextView textView) {
        return new SpanTextBuilder(textView);
    }

    private Piece style() {
        if (closed) {
            current = new Piece();
            pieces.add(current);
            closed = false;
            pendingStyle = true;
        }
        return current;
    }

    private boolean pendingStyle;

    @Override
    public SpanTextBuilder append(CharSequence text) {
        Piece piece;
        if (!closed && pendingStyle) {
            piece = current;
        } else {
            piece = new Piece();
            pieces.add(piece);
        }
        piece.text = text == null ? "" : text;
        current = piece;
        closed = false;
        pendingStyle = false;
        return this;
    }

    public SpanTextBuilder text(CharSequence text) {
        return append(text);
    }

    public SpanTextBuilder appendImage(int resId) {
        return image(resId, ImageSpan.ALIGN_BOTTOM);
    }

    public SpanTextBuilder appendIcon(int resId) {
        return appendImage(resId);
    }

    public SpanTextBuilder image(int resId, int align) {
        append(" ");
        current.imageRes = resId;
        current.imageAlign = align;
        return this;
    }

    public SpanTextBuilder color(int color) {
        style().color = color;
        return this;
    }

    public SpanTextBuilder foregroundColor(int color) {
        return color(color);
    }

    public SpanTextBuilder setForegroundColor(int color) {
        return color(color);
    }

    public SpanTextBuilder setColor(int color) {
        return color(color);
    }

    public SpanTextBuilder size(int size) {
        return size(size, false);
    }

    public SpanTextBuilder size(int size, boolean dp) {
        Piece piece = style();
        piece.size = size;
        piece.sizeDp = dp;
        return this;
    }

    public SpanTextBuilder setSize(int size) {
        return size(size, false);
    }

    public SpanTextBuilder setFontSize(int size) {
        return size(size, false);
    }

    public SpanTextBuilder setFontSize(int size, boolean dp) {
        return size(size, dp);
    }

    public SpanTextBuilder style(int size, boolean dp) {
        return size(size, dp);
    }

    public SpanTextBuilder bold() {
        style().bold = true;
        return this;
    }

    public SpanTextBuilder setBold() {
        return bold();
    }

    public SpanTextBuilder clickable(int color, boolean underline, View.OnClickListener listener) {
        Piece piece = style();
        piece.clickColor = color;
        piece.underline = underline;
        piece.click = listener;
        return this;
    }

    public SpanTextBuilder appendClickable(int color, boolean underline, View.OnClickListener listener) {
        return clickable(color, underline, listener);
    }

    /** Any span (a ClickableSpan, for one) over the current piece. */
    public SpanTextBuilder span(Object span) {
        style().spans.add(span);
        return this;
    }

    public SpanTextBuilder clickable(ClickableSpan span) {
        return span(span);
    }

    public SpanTextBuilder setClickSpan(int color, boolean underline, View.OnClickListener listener) {
        return clickable(color, underline, listener);
    }

    /** Closes the current piece: styles set after this go to the next piece. */
    public SpanTextBuilder next() {
        closed = true;
        return this;
    }

    public SpanTextBuilder end() {
        return next();
    }

    public SpanTextBuilder reset() {
        return next();
    }

    public SpanTextBuilder build() {
        clear();
        clearSpans();
        boolean hasClick = false;
        for (Piece piece : pieces) {
            int start = length();
            super.append(piece.text);
            int end = length();
            if (piece.color != null) {
                setSpan(new ForegroundColorSpan(piece.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.size >= 0) {
                setSpan(new AbsoluteSizeSpan(piece.size, piece.sizeDp), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.bold) {
                setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.imageRes != 0) {
                setSpan(new ImageSpan(textView != null ? textView.getContext() : Utils.getApp(), piece.imageRes, piece.imageAlign), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (Object span : piece.spans) {
                hasClick |= span instanceof ClickableSpan;
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.click != null) {
                final Piece p = piece;
                hasClick = true;
                setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        p.click.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(p.clickColor);
                        ds.setUnderlineText(p.underline);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (textView != null) {
            if (hasClick) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(this);
        }
        return this;
    }

    public SpanTextBuilder create() {
        return build();
    }

    public SpanTextBuilder apply() {
        return build();
    }
}

/*
 * Base pager tab title: a single-line, centred, end-ellipsized text view that switches to
 * selectedColor or normalColor on onSelected and onDeselected and ignores the onEnter and onLeave
 * progress callbacks. The getContent methods report the box of the drawn text rather than of the
 * whole view, so an indicator can fit the text. Horizontal edges use the measured width of the
 * longest line, centred on the view's middle. Vertical edges use one font line's height, centred
 * on the view. The size, bold and gradient fields are only stored here, for subclasses to read.
 */
package com.evdarex.sliao.magicindicator.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import indicator.PagerTitleView;

public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {

    /**
     * 被选中的文字颜色
     */
    public int selectedColor;

    /**
     * 正常的文字颜色
     */
    public int normalColor;

    /**
     * 被选中的文字Size
     */
    public int selectedSize;

    /**
     * 正常的文字Size
     */
    public int normalSize;

    /**
     * 被选中的文字Bold设置
     */
    public boolean selectedBold;

    /**
     * 正常的文字Bold设置
     */
    public boolean normalBold;

    /**
     * 被选中的文字渐变开始颜色
     */
    public int selectedGradientStartColor;
    /**
     * 被选中的文字渐变结束颜色
     */
    public int selectedGradientEndColor;

    /**
     * 没有被选中的文字渐变开始颜色
     */
    public int normaledGradientStartColor;
    /**
     * 没有被选中的文字渐变结束颜色
     */
    public int normaledGradientEndColor;

    public SimplePagerTitleView(Context context) {
        // A null attribute set means no XML attributes are applied, so all styling comes from init
        // and the public fields.
        super(context, null);
        init(context);
    }

    public final void init(Context context) {
        setGravity(Gravity.CENTER);
        // Wrap-content LinearLayout params size the title to its text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // 设置单行
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String str = "";
        // For multi-line text, the line with the most characters is measured, which is not
        // necessarily the widest in pixels. Empty text gives a width of 0, so the left edge falls
        // at the view's centre.
        if (getText().toString().contains("\n")) {
            for (String s : getText().toString().split("\\n")) {
                if (s.length() > str.length()) {
                    str = s;
                }
            }
        } else {
            str = getText().toString();
        }
        getPaint().getTextBounds(str, 0, str.length(), bound);
        int contentWidth = bound.width();
        // Example: getLeft() 100, width 80 and text 40 px wide give 100 + 40 − 20 = 120, the x of
        // the text's left edge in the parent's coordinates.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Unlike the horizontal edges, this value does not add getTop(), so it is relative to the
        // view itself. The height comes from the font metrics, so it is one line's height whatever
        // the text holds.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String str = "";
        if (getText().toString().contains("\n")) {
            for (String s : getText().toString().split("\\n")) {
                if (s.length() > str.length()) {
                    str = s;
                }
            }
        } else {
            str = getText().toString();
        }
        getPaint().getTextBounds(str, 0, str.length(), bound);
        float contentWidth = bound.width();
        // Uses the same longest-line measurement as getContentLeft; with the example there, 100 +
        // (40 + 20) = 160.
        return getLeft() + (int) (getWidth() / 2 + contentWidth / 2);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * These m-prefixed accessors read and write selectedSize and normalSize. A value of 0 in
     * either one turns off size interpolation in ColorFlipPagerTitleView.
     */
    public int getmSelectedSize() {
        return selectedSize;
    }

    public void setmSelectedSize(int mSelectedSize) {
        this.selectedSize = mSelectedSize;
    }

    public int getmNormalSize() {
        return normalSize;
    }

    public void setmNormalSize(int mNormalSize) {
        this.normalSize = mNormalSize;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    public void setNormalBold(boolean normalBold) {
        this.normalBold = normalBold;
    }

    public int getSelectedLinearGradientStarColor() {
        return selectedGradientStartColor;
    }

    public void setSelectedLinearGradientStarColor(int selectedGradientStartColor) {
        this.selectedGradientStartColor = selectedGradientStartColor;
    }

    public int getSelectedLinearGradientEndColor() {
        return selectedGradientEndColor;
    }

    public void setSelectedLinearGradientEndColor(int selectedGradientEndColor) {
        this.selectedGradientEndColor = selectedGradientEndColor;
    }

    public int getNormaledLinearGradientStarColor() {
        return normaledGradientStartColor;
    }

    public void setNormaledLinearGradientStarColor(int normaledGradientStartColor) {
        this.normaledGradientStartColor = normaledGradientStartColor;
    }

    public int getNormaledLinearGradientEndColor() {
        return normaledGradientEndColor;
    }

    public void setNormaledLinearGradientEndColor(int normaledGradientEndColor) {
        this.normaledGradientEndColor = normaledGradientEndColor;
    }
}

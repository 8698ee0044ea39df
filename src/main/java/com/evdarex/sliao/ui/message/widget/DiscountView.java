/*
 * Draws a discount badge in code: a 27dp icon overlaid by a small, bold, white, tilted label.
 * setDiscount fills the label from a fraction via a localized format string.
 */
package com.evdarex.sliao.ui.message.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.DensityUtils;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import neg0.CountFormatter;

public class DiscountView extends FrameLayout {
    public ImageView discountIcon;
    public TextView discountText;

    public DiscountView(Context context) {
        this(context, null);
    }

    public DiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so the children are added once. This four-argument FrameLayout
     * constructor needs API level 21.
     */
    public DiscountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        discountIcon = new ImageView(context);
        discountIcon.setImageResource(R.mipmap.app_chat_input_gift_discount);
        // The icon is a fixed 27dp square, converted to pixels for this device.
        FrameLayout.LayoutParams isp = new LayoutParams(DensityUtils.dp2px(context, 27), DensityUtils.dp2px(context, 27));
        addView(discountIcon, isp);

        discountText = new TextView(context);
        discountText.setTextColor(getResources().getColor(R.color.app_color_white));
        discountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A dip unit keeps the label from following the user's font scale, so it fits the badge.
        discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
        // Pivot at the left edge, so the -17 degree rotation tilts the label about its start side.
        discountText.setPivotX(0);
        discountText.setRotation(-17);
        discountText.setGravity(Gravity.CENTER);
        // The sample text shows only in the layout editor. At runtime the label stays empty until
        // setDiscount.
        if (isInEditMode()) {
            discountText.setText(context.getString(R.string.app_chat_gift_discount));
        }
        FrameLayout.LayoutParams dtlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 10.3f));
        // These margins place the label over the icon's face.
        dtlp.topMargin = DensityUtils.dp2px(context, 9.86f);
        dtlp.setMarginStart(DensityUtils.dp2px(context, 8));
        addView(discountText, dtlp);
    }

    public void setDiscount(float discount) {
        // The cast truncates, and whole tens drop a digit. For example, 0.5 gives 50 and then 5,
        // while 0.75 stays 75.
        int rounded = (int) (discount * 100);
        int fixedDiscount = (rounded % 10 == 0 ? rounded / 10 : rounded);
        discountText.setText(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_chat_gift_discount), fixedDiscount));
    }
}

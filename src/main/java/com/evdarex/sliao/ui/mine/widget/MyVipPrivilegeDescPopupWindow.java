/*
 * Small popup with an optional bold title and a content text, both capped at 200dp wide, shown
 * next to an anchor view. The constructor inflates the layout and sets it as content, and
 * onViewCreated then caches the two TextViews, so the chainable setters rely on that having run.
 * showBeside fills both texts before placing and showing the popup.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.DensityUtils;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

public class MyVipPrivilegeDescPopupWindow extends BasePopupWindow {
    public TextView contentView;
    public TextView titleView;

    public MyVipPrivilegeDescPopupWindow(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        this.contentView = contentView.findViewById(R.id.tv_content);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.contentView.setMaxWidth(DensityUtils.dp(getContext(), 200));
        this.titleView.setMaxWidth(DensityUtils.dp(getContext(), 200));
    }

    public final void initView() {
        View view = createPopupById(R.layout.app_widget_my_vip_privilege_desc_popup);
        setContentView(view);
        // Color 0 is fully transparent, so only the layout's own background shows.
        setBackgroundColor(0);
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public MyVipPrivilegeDescPopupWindow setContent(@NonNull String content) {
        this.contentView.setText(content);
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public MyVipPrivilegeDescPopupWindow setContentTextSize(float sizePx) {
        this.contentView.setTextSize(sizePx);
        return this;
    }

    /**
     * A null title hides the title view; a non-null one is shown in bold.
     */
    public MyVipPrivilegeDescPopupWindow setTitle(@Nullable String title) {
        if (title != null) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Same unit rule as setContentTextSize: the value is read as sp.
     */
    public MyVipPrivilegeDescPopupWindow setTitleTextSize(float sizePx) {
        this.titleView.setTextSize(sizePx);
        return this;
    }

    /** Shows the title and content beside the anchor, below its end. */
    public MyVipPrivilegeDescPopupWindow showBeside(View anchor, @Nullable String title, @NonNull String content) {
        setTitle(title);
        setContent(content);
        setPopupGravityMode(GravityMode.ALIGN_TO_ANCHOR_SIDE, GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.END | Gravity.BOTTOM);
        showPopupWindow(anchor);
        return this;
    }
}

// Stand-in for Tencent IM UI kit's chat title bar (not served by any registry): a back icon that closes the screen, a middle
// title group and a right group with a title and an icon.
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import imui.TitlePosition;

public class TitleBarLayout extends LinearLayout {
    private final ImageView leftIcon;
    private final LinearLayout middleGroup;
    private final TextView middleTitle;
    private final LinearLayout rightContent;
    private final TextView rightTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        leftIcon = new ImageView(context);
        leftIcon.setOnClickListener(v -> {
            Activity activity = activityOf(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        addView(leftIcon, new LayoutParams(height, height));
        middleGroup = new LinearLayout(context);
        middleGroup.setGravity(Gravity.CENTER);
        middleTitle = new TextView(context);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setTextSize(17);
        middleGroup.addView(middleTitle);
        addView(middleGroup, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightContent = new LinearLayout(context);
        rightContent.setGravity(Gravity.CENTER_VERTICAL);
        rightContent.setPadding(0, 0, height / 4, 0);
        rightTitle = new TextView(context);
        rightContent.addView(rightTitle);
        rightIcon = new ImageView(context);
        rightContent.addView(rightIcon, new LayoutParams(height, height));
        addView(rightContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public ViewGroup getRightContent() {
        return rightContent;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ViewGroup getMiddleGroup() {
        return middleGroup;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightContent.setOnClickListener(listener);
        rightIcon.setOnClickListener(listener);
        rightTitle.setOnClickListener(listener);
    }

    /** Sets the title at the given position. */
    public void setTitle(String title, TitlePosition position) {
        if (position == TitlePosition.MIDDLE) {
            middleTitle.setText(title);
        }
    }
}

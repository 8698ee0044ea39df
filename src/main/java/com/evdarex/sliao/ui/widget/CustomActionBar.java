/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout and caching its back
 * button, two icons, title, left title and menu text views in public fields. The setters then
 * change text, colour, visibility and click handlers on those cached views. By default the back
 * button finishes the hosting Activity. A caller can replace that handler through
 * setBackClickListener, or hide the button with setStyleNoBack or setMenu.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ThrottleClickListener;

import com.lsx.siyu.R;

/**
 * 自定义actionbar
 */
public class CustomActionBar extends LinearLayout {
    public ImageView headerBack;
    public ImageView headerImage;
    public TextView headerTitle;
    public TextView headerMenu;
    public TextView headerTitleLeft;
    /**
     * inflate is given this view as its root, so it attaches the layout here and returns this
     * view; rootView is therefore the CustomActionBar itself.
     */
    public View rootView;
    public ImageView headerImage2;


    public CustomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two shorter constructors end here, so initView runs once for each instance, whichever
     * constructor is used.
     */
    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.app_widget_custom_actionbar, this);
        headerBack = rootView.findViewById(R.id.header_back);
        headerImage = rootView.findViewById(R.id.header_img);
        headerImage2 = rootView.findViewById(R.id.header_img2);
        headerTitle = rootView.findViewById(R.id.header_title);
        headerMenu = rootView.findViewById(R.id.header_menu);
        headerTitleLeft = rootView.findViewById(R.id.header_title_left);
        // This is the default back action; setBackClickListener later overwrites it on the same
        // view.
        headerBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        // The context must be an Activity, because any other context makes this cast throw when
        // back is tapped.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    public void setStyle(String title) {
        // A null title keeps whatever text the title already shows.
        if (title != null) headerTitle.setText(title);
    }

    public void setStyleColor(int color) {
        headerTitle.setTextColor(color);
    }

    //隐藏返回键
    public void setStyleNoBack(String title) {
        setStyle(title);
        headerBack.setVisibility(View.GONE);
    }

    public void setStyleWithIcon(String title, int imgOneRes, ThrottleClickListener clickListener) {
        setStyle(title);
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(imgOneRes);
        headerImage.setOnClickListener(clickListener);
    }

    public void setLeftStyle(String text) {
        headerTitleLeft.setText(text);
    }

    public void setMenu(String menuText, ThrottleClickListener clickListener) {
        // Unlike setStyleAndMenu, this also hides the back button.
        headerBack.setVisibility(View.GONE);
        if (menuText != null) headerMenu.setText(menuText);
        headerMenu.setOnClickListener(clickListener);
    }

    public void setMenuStyleColor(int color) {
        headerMenu.setTextColor(color);
    }

    public void setStyleAndMenu(String title, String meneText, ThrottleClickListener clickListener) {
        setStyle(title);
        if (meneText != null) headerMenu.setText(meneText);
        headerMenu.setOnClickListener(clickListener);
    }

    public ImageView getHeaderBack() {
        return headerBack;
    }

    public TextView getHeaderMenuText() {
        return headerMenu;
    }

    public void setActionBarBG(int color) {
        // Because rootView is this view, the colour fills the whole bar.
        rootView.setBackgroundColor(color);
    }

    public void setBackIconResource(int resId) {
        headerBack.setImageResource(resId);
    }

    public void setBackClickListener(ThrottleClickListener clickListener) {
        headerBack.setOnClickListener(clickListener);
    }
}

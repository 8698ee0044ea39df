/*
 * A share popup with four target rows, each forwarding a tap to OnSharePopupListener. The
 * constructor sets the layout; onViewCreated finds the rows, wires their clicks and sets the
 * display. The popup sits at the bottom relative to its anchor, ignores outside taps and slides up
 * on show and down on dismiss over 300 ms.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享到多个渠道的弹窗通用组件
 */
public class SharePopupWindow extends BasePopupWindow {

    public LinearLayout wxFriendView;
    public LinearLayout wxCircleView;
    public LinearLayout qqFriendView;
    public LinearLayout qqZoneView;

    public OnSharePopupListener listener;

    public SharePopupWindow(Context context) {
        super(context);
        setContentView(R.layout.app_widget_share_pop);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // 初始化控件
        wxFriendView = findViewById(R.id.ll_wx_friend);
        wxCircleView = findViewById(R.id.ll_wx_circle);
        qqFriendView = findViewById(R.id.ll_qq_friend);
        qqZoneView = findViewById(R.id.ll_qq_zone);

        // 设置点击事件
        wxFriendView.setOnClickListener(v -> onWxFriendClick(v));
        wxCircleView.setOnClickListener(v -> onWxCircleClick(v));
        qqFriendView.setOnClickListener(v -> onQqFriendClick(v));
        qqZoneView.setOnClickListener(v -> onQqZoneClick(v));

        // 设置动画
        Animation enterAnimation = createSlideAnimation(0, 0, 1, 0);
        Animation exitAnimation = createSlideAnimation(0, 0, 0, 1);
        setOutSideDismiss(false);
        // Both axes are placed relative to the anchor view.
        setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(enterAnimation);
        setDismissAnimation(exitAnimation);
    }

    /**
     * The listener must be set before any tap; these handlers call it without a null check.
     */
    private void onWxFriendClick(View v) {
        listener.onWxFriend();
    }

    private void onWxCircleClick(View v) {
        listener.onWxCircle();
    }

    private void onQqFriendClick(View v) {
        listener.onQqFriend();
    }

    private void onQqZoneClick(View v) {
        listener.onQqZone();
    }

    /**
     * Builds a decelerating 300 ms slide whose values are multiples of the popup's own width and
     * height, so startY 1 means offset by its full height.
     */
    public final Animation createSlideAnimation(float startX, float endX, float startY, float endY) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, startX,
                TranslateAnimation.RELATIVE_TO_SELF, endX,
                TranslateAnimation.RELATIVE_TO_SELF, startY,
                TranslateAnimation.RELATIVE_TO_SELF, endY);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public interface OnSharePopupListener {
        void onWxFriend();
        void onQqFriend();
        void onWxCircle();
        void onQqZone();
    }

    // 设置监听器
    public void setListener(OnSharePopupListener listener) {
        this.listener = listener;
    }
}

/*
 * A popup shown below its anchor and centred on it, offering report and block actions for a user
 * page, with its share entry hidden. The constructor sets the layout, and onViewCreated finds the
 * views, hides share and sends each click to OnReportShareListener. Taps outside do not dismiss
 * it, and showing and dismissing each play an AnimationBuilder animation of 100 ms.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 用户个人页面的举报/分享弹窗
 */
public class ReportSharePopup extends BasePopupWindow {
    public TextView reportView;
    public TextView shareView;
    public TextView joinBlockView;
    public OnReportShareListener listener;
    public View lineView;

    public ReportSharePopup(Context context) {
        super(context);
        // The layout is set in the constructor so that onViewCreated receives the inflated content.
        setContentView(R.layout.app_widget_popup_user_home);
    }

    @Override
    public void onViewCreated(View contentView) {
        setOutSideDismiss(false);
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        reportView = findViewById(R.id.tv_report);
        joinBlockView = findViewById(R.id.tv_join_block);
        lineView = findViewById(R.id.vw_line);
        shareView = findViewById(R.id.tv_share);
        // Share is hidden when created, though its click handler is still wired below.
        shareView.setVisibility(View.GONE);

        // 举报按钮点击事件
        reportView.setOnClickListener(this::notifyReport);

        // 拉黑按钮点击事件
        joinBlockView.setOnClickListener(this::notifyJoinBlock);

        // 分享按钮点击事件
        shareView.setOnClickListener(this::notifyShare);
    }

    /**
     * The listener must be set before any tap; these handlers call it without a null check, so a
     * tap without one throws NullPointerException.
     */
    public void notifyReport(View v) {
        listener.onReport();
    }

    public void notifyShare(View v) {
        listener.onShare();
    }

    public void notifyJoinBlock(View v) {
        listener.onJoinBlock();
    }

    // 设置监听器
    public void setListener(OnReportShareListener listener) {
        this.listener = listener;
    }

    /**
     * Enter and exit animations are both shortened to 100 ms through the builder's creation
     * callback.
     */
    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return anim.AnimationBuilder.create()
                .withType(anim.AnimationType.ENTER)
                .toShow(new anim.AnimationBuilder.OnCreateListener() {
                    @Override
                    public void onAnimationCreate(Animation animation) {
                        animation.setDuration(100);
                    }
                });
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return anim.AnimationBuilder.create()
                .withType(anim.AnimationType.EXIT)
                .toDismiss(new anim.AnimationBuilder.OnCreateListener() {
                    @Override
                    public void onAnimationCreate(Animation animation) {
                        animation.setDuration(100);
                    }
                });
    }

    /**
     * Each method matches one row: report, share and block.
     */
    public interface OnReportShareListener {
        void onReport();
        void onShare();
        void onJoinBlock();
    }
}

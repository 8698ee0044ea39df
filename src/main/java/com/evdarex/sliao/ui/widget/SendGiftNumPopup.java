/*
 * A popup for choosing how many gifts to send, from the preset amounts 1, 10, 66, 99, 188, 520,
 * 999 and 1314 or a custom amount. The constructor binds the layout through initLayout, and
 * onViewCreated looks up each row, applies backgroundDrawable and gives each row a click handler.
 * Each handler reports its fixed amount, or a request for another amount, through
 * OnGiftNumListener and then dismisses the popup. It is created from a Fragment, and showing and
 * dismissing use AnimationBuilder's IN and OUT animations.
 */
package com.evdarex.sliao.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

import anim.AnimationBuilder;
import anim.AnimationDirection;

public class SendGiftNumPopup extends BasePopupWindow {

    public LinearLayout num1View;
    public LinearLayout num10View;
    public LinearLayout num66View;
    public LinearLayout num99View;
    public LinearLayout num188View;
    public LinearLayout num520View;
    public LinearLayout num999View;
    public LinearLayout num1314View;
    /**
     * The row that asks the caller for an amount not in the preset list.
     */
    public LinearLayout otherNumView;
    /**
     * Must be set before the content view is bound, since onViewCreated reads it at that point.
     */
    public Drawable backgroundDrawable;

    public SendGiftNumPopup(Fragment fragment) {
        super(fragment);
        // 初始化布局
        initLayout();
    }

    public final void initLayout() {
        // 加载布局文件
        setContentView(R.layout.app_send_gift_num_popup);

    }

    // 接口，用于向外部传递点击事件
    public interface OnGiftNumListener {
        /**
         * Receives one of the eight preset amounts; onOtherNumSelected carries no number, and the
         * caller gathers it.
         */
        void onNumSelected(int num);

        void onOtherNumSelected();
    }

    /**
     * Must be set before any tap, since the handlers call it without a null check.
     */
    public OnGiftNumListener listener;

    public void setListener(OnGiftNumListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View contentView) {
        // 初始化控件
        num1View = contentView.findViewById(R.id.tv_1);
        num10View = contentView.findViewById(R.id.tv_10);
        num66View = contentView.findViewById(R.id.tv_66);
        num99View = contentView.findViewById(R.id.tv_99);
        num188View = contentView.findViewById(R.id.tv_188);
        num520View = contentView.findViewById(R.id.tv_520);
        num999View = contentView.findViewById(R.id.tv_999);
        num1314View = contentView.findViewById(R.id.tv_1314);
        otherNumView = contentView.findViewById(R.id.ll_other_num);
        // Applies whatever backgroundDrawable holds at the moment the content is bound.
        setBackground(backgroundDrawable);
        // 设置点击事件
        num1View.setOnClickListener(v -> onNum1Click(v));
        num10View.setOnClickListener(v -> onNum10Click(v));
        num66View.setOnClickListener(v -> onNum66Click(v));
        num99View.setOnClickListener(v -> onNum99Click(v));
        num188View.setOnClickListener(v -> onNum188Click(v));
        num520View.setOnClickListener(v -> onNum520Click(v));
        num999View.setOnClickListener(v -> onNum999Click(v));
        num1314View.setOnClickListener(v -> onNum1314Click(v));
        otherNumView.setOnClickListener(v -> onOtherNumClick(v));
    }

    /**
     * The listener runs before dismiss, while the popup is still showing.
     */
    private void onNum1Click(View view) {
        listener.onNumSelected(1);
        dismiss();
    }

    private void onNum10Click(View view) {
        listener.onNumSelected(10);
        dismiss();
    }

    private void onNum66Click(View view) {
        listener.onNumSelected(66);
        dismiss();
    }

    private void onNum99Click(View view) {
        listener.onNumSelected(99);
        dismiss();
    }

    private void onNum188Click(View view) {
        listener.onNumSelected(188);
        dismiss();
    }

    private void onNum520Click(View view) {
        listener.onNumSelected(520);
        dismiss();
    }

    private void onNum999Click(View view) {
        listener.onNumSelected(999);
        dismiss();
    }

    private void onNum1314Click(View view) {
        listener.onNumSelected(1314);
        dismiss();
    }

    /**
     * Reports only that a custom amount was requested, then closes.
     */
    private void onOtherNumClick(View view) {
        listener.onOtherNumSelected();
        dismiss();
    }
    /**
     * Entry slides in with the builder's IN direction; exit below uses OUT.
     */
    @Override
    public Animation onCreateShowAnimation() {
        // 进入动画
        return AnimationBuilder.create()
                .withDirection(AnimationDirection.IN)
                .toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // 退出动画
        return AnimationBuilder.create()
                .withDirection(AnimationDirection.OUT)
                .toDismiss();
    }
}

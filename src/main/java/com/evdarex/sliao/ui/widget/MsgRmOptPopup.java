/*
 * Popup with top, delete and cancel options, placed below its anchor view and centered, with 100
 * ms show and dismiss animations. Each option's click is passed unchanged to the MsgRmOptListener.
 * The popup stays open until the caller dismisses it, and this includes the cancel option. The
 * option labels are taken from the layout as they are.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lsx.siyu.R;

import razerdp.basepopup.BasePopupWindow;

import anim.AnimationBuilder;
import anim.AnimationType;

public class MsgRmOptPopup  extends BasePopupWindow {

    public static interface MsgRmOptListener {
        void onTop();
        void onDelete();

        /**
         * Called from the cancel option; the popup closes only if the listener closes it.
         */
        void onCancel();
    }

    public MsgRmOptListener listener;

    public TextView topView;

    public TextView deleteView;

    public TextView cancelView;

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationBuilder
                .create()
                .setType(AnimationType.SHOW)
                .buildShow(new AnimationBuilder.AnimationConfigListener() {
                    @Override
                    public void configure(Animation anim) {
                        // Matches the 100 ms duration of the dismiss animation.
                        anim.setDuration(100);
                    }
                });
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return AnimationBuilder
                .create()
                .setType(AnimationType.HIDE)
                .buildHide(new AnimationBuilder.AnimationConfigListener() {
                    @Override
                    public void configure(Animation anim) {
                        anim.setDuration(100);
                    }
                });
    }

    public MsgRmOptPopup(Context context) {
        super(context);
        setContentView(R.layout.app_widget_popup_msg_rm_opt);
    }

    @Override
    public void onViewCreated(View contentView) {
        // Outside touches leave the popup open, so one of the three options, through the listener,
        // or the caller must close it.
        setOutSideDismiss(false);
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.CENTER);

        topView = (TextView) findViewById(R.id.tv_top);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);


        topView.setOnClickListener(this::handleTopClick);
        deleteView.setOnClickListener(this::handleDeleteClick);
        cancelView.setOnClickListener(this::handleCancelClick);
    }

    public void handleCancelClick(View v) {
        notifyCancel(v);
    }

    public void handleTopClick(View v) {
        notifyTop(v);
    }

    public void handleDeleteClick(View v) {
        notifyDelete(v);
    }

    private void notifyDelete(View v) {
        // The listener is used without a null check, so setListener must come before the popup is
        // shown.
        listener.onDelete();
    }

    private void notifyTop(View v) {
        listener.onTop();
    }

    private void notifyCancel(View v) {
        listener.onCancel();
    }

    public void setListener(MsgRmOptListener listener) {
        this.listener = listener;
    }

}

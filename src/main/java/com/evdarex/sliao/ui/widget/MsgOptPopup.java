/*
 * Popup with "top" and "delete" options for a message, placed below its anchor view and centered,
 * with 100 ms show and hide animations. Clicks go straight to the MsgOptListener; the popup does
 * not dismiss itself. updateTopLabel switches the first option between the untop string and the
 * layout's own label, which is saved when the views are created so it can be restored.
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

public class MsgOptPopup extends BasePopupWindow {

    public static interface MsgOptListener {
        void onTop();
        void onDelete();
    }

    public MsgOptListener listener;

    public TextView topView;

    /**
     * The top option's text as inflated from the layout, saved in onViewCreated so
     * updateTopLabel(false) can restore it.
     */
    private CharSequence topText;

    public TextView deleteView;

    public View lineView;

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationBuilder
                .create()
                .setType(AnimationType.SHOW)
                .buildShow(new AnimationBuilder.AnimationConfigListener() {
                    @Override
                    public void configure(Animation anim) {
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

    public MsgOptPopup(Context context) {
        super(context);
        setContentView(R.layout.app_widget_popup_msg_opt);
    }

    @Override
    public void onViewCreated(View contentView) {
        // Touches outside the popup leave it open.
        setOutSideDismiss(false);
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.CENTER);

        topView = (TextView) findViewById(R.id.tv_top);
        topText = topView.getText();
        deleteView = (TextView) findViewById(R.id.tv_delete);
        lineView = findViewById(R.id.vw_line);


        topView.setOnClickListener(this::handleTopClick);
        deleteView.setOnClickListener(this::handleDeleteClick);
    }

    public void handleTopClick(View v) {
        notifyTop(v);
    }

    public void handleDeleteClick(View v) {
        notifyDelete(v);
    }

    private void notifyDelete(View v) {
        // The listener is called without a null check, so setListener must come before the popup
        // is shown or a click throws NullPointerException.
        listener.onDelete();
    }

    private void notifyTop(View v) {
        listener.onTop();
    }

    public void setListener(MsgOptListener listener) {
        this.listener = listener;
    }

    /**
     *  true: the message is on top
     */
    public void updateTopLabel(boolean isTop) {
        // Must be called after onViewCreated, because topView is bound there.
        if(isTop){
            //need untop
            topView.setText(R.string.app_common_untop);
        } else {
            topView.setText(topText);
        }
    }
}

/*
 * Shows a popup placed below its anchor view and centered on it, with show and dismiss animations
 * of 100 ms each. When the view is created, the top option and the divider are hidden, so only the
 * delete option appears at first. Taps on an option go to the OptionListener. The dispatch methods
 * call the listener without checking for null, so setOptionListener must be called before an
 * option can be tapped.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lsx.siyu.R;

import anim.AnimationBuilder;
import anim.AnimationType;
import razerdp.basepopup.BasePopupWindow;

public class BlackOptPopup extends BasePopupWindow{
    public TextView topView;
    public TextView deleteView;
    public View divider;
    public OptionListener optionListener;

    public BlackOptPopup(Context context) {
        super(context);
        setContentView(R.layout.app_widget_popup_msg_opt);
    }

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationBuilder.create()
                .with(AnimationType.SHOW)
                .buildShow(new AnimationBuilder.AnimationConfigListener() {
                    @Override
                    public void configure(Animation animation) {
                        // The show animation lasts 100 ms, the same length as the dismiss
                        // animation.
                        animation.setDuration(100);
                    }
                });
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return AnimationBuilder.create()
                .with(AnimationType.DISMISS)
                .buildDismiss(new AnimationBuilder.AnimationConfigListener() {
                    @Override
                    public void configure(Animation animation) {
                        animation.setDuration(100);
                    }
                });
    }

    @Override
    public void onViewCreated(View contentView) {
        // Touches outside the popup do not dismiss it.
        setOutSideDismiss(false);
        // Places the popup under the anchor and centers it horizontally on it.
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        topView = findViewById(R.id.tv_top);
        // The top option stays wired to dispatchTop, but no tap can reach it unless something
        // makes topView visible again.
        topView.setVisibility(View.GONE);
        deleteView = findViewById(R.id.tv_delete);
        divider = findViewById(R.id.vw_line);
        divider.setVisibility(View.GONE);

        topView.setOnClickListener(this::dispatchTop);
        deleteView.setOnClickListener(this::dispatchDelete);
    }

    public void dispatchTop(View v) {
        // If no listener has been set, optionListener is null here.
        optionListener.onTop();
    }

    public void dispatchDelete(View v) {
        optionListener.onDelete();
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * 选项点击回调
     */
    public interface OptionListener {
        void onTop();

        void onDelete();
    }
}

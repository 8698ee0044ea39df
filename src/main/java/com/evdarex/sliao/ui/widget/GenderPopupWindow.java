/*
 * Shows a popup with male, female and cancel rows, placed below its anchor. It slides up from
 * below when shown and back down when dismissed, over 300 ms each way, and tapping outside does
 * not close it. All three rows share one click handler, which passes the tapped view to the
 * optional GenderClickListener. The listener tells the rows apart by the view it receives.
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

public class GenderPopupWindow extends BasePopupWindow implements View.OnClickListener {

    public LinearLayout llMale, llFemale, llCancel;
    public GenderClickListener clickListener;

    public GenderPopupWindow(Context context) {
        super(context);

        setContentView(R.layout.app_widget_gender_pop);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        llMale = (LinearLayout) findViewById(R.id.ll_male);
        llFemale = (LinearLayout) findViewById(R.id.ll_female);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);

        llMale.setOnClickListener(this);
        llFemale.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // The start and end values are fractions of the popup's own height: it shows by moving
        // from one full height below up to its place, and dismisses by moving back down.
        Animation showAnimation = createAnimation(0, 0, 1, 0);
        Animation dismissAnimation = createAnimation(0, 0, 0, 1);
        // Tapping outside is ignored, so the popup closes only through code.
        setOutSideDismiss(false);
        setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(showAnimation);
        setDismissAnimation(dismissAnimation);
    }


    public final Animation createAnimation(float startX, float endX, float startY, float endY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, endX,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }


    public void setClickListener(GenderClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing; this handler only passes the click on and does
        // not dismiss the popup.
        if (clickListener != null) {
            clickListener.onGenderClick(v);
        }
    }

    //性别点击监听回调
    public interface GenderClickListener {
        void onGenderClick(View v);
    }
}

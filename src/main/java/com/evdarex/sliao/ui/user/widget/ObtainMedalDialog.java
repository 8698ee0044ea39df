/*
 * A dialog telling the user a medal was obtained. Once the window attributes are applied, it loads
 * the medal icon through GlideHelper and fills in a localized line containing the medal name.
 * While the dialog is started, the aperture image spins continuously. onStart begins the rotation,
 * and onStop cancels it and drops the animator so the next start builds a new one.
 */
package com.evdarex.sliao.ui.user.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class ObtainMedalDialog extends BaseDialog {
    public ConfigBean.Medal medalInfo;
    public ImageView medalIconView;
    public TextView descText;

    public ImageView apertureView;

    public ObjectAnimator rotateAnimator;

    public ObtainMedalDialog(Activity activity, ConfigBean.Medal medalInfo) {
        super(activity);
        this.medalInfo = medalInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_obtain_medal;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        apertureView = findViewById(R.id.iv_dialog_aperture);
        medalIconView = findViewById(R.id.iv_user_medal_icon);
        descText = findViewById(R.id.tv_medal_desc);

        // The icon view is filled from the medal's icon field, with the remaining loader arguments
        // passed as 0 and null.
        GlideHelper.getInstance().loadWithPlaceholder(getContext(), medalInfo.getIcon(), medalIconView, 0, null);
        descText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_obtain_medal_tip), medalInfo.getName()));

    }

    /**
     * Builds the rotation only when none exists, then starts it. Each turn goes linearly from 0 to
     * 360 degrees over 4000ms.
     */
    public final void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(apertureView, "rotation", 0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(4000);
            // With infinite repeats the animation never finishes by itself. It ends only through
            // cancel, which also triggers the end listener.
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field on end means the next startRotation creates a new
                    // animator instead of restarting an ended one.
                    rotateAnimator = null;
                }
            });
        }
        rotateAnimator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        startRotation();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // The end listener has already cleared the field during cancel. Setting it again here
            // leaves it null whatever the listener did.
            rotateAnimator = null;
        }
    }
}

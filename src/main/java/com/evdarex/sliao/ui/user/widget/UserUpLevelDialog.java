/*
 * Level-up celebration for a user, showing avatar, the new title and a description formatted from
 * the level and title. While the dialog is started, an aperture image spins continuously. onStart
 * creates or reuses the animator, and onStop cancels it and drops it, so each show begins a new
 * spin.
 */
package com.evdarex.sliao.ui.user.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class UserUpLevelDialog extends BaseDialog {

    /**
     * 0 uses the wealth text and 1 the charm text. Any other value leaves levelDesc with its
     * layout text.
     */
    public final int levelType;
    public final TUser targetUser;
    public final int level;
    public final String levelTitle;

    public ImageView apertureView;
    public ImageView userAvatar;
    public ImageView userFrame;
    public TextView userTitle;
    public TextView levelDesc;
    public ObjectAnimator rotationAnimator;

    public UserUpLevelDialog(Activity activity, int levelType, TUser targetUser, int level, String levelTitle) {
        super(activity);
        this.levelType = levelType;
        this.targetUser = targetUser;
        this.level = level;
        this.levelTitle = levelTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_up_level;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        apertureView = findViewById(R.id.iv_dialog_aperture);
        userAvatar = findViewById(R.id.iv_user_avatar);
        userFrame = findViewById(R.id.iv_user_frame);
        userTitle = findViewById(R.id.tv_user_title);
        levelDesc = findViewById(R.id.tv_level_desc);

        GlideHelper.getInstance().loadImage(getContext(), targetUser.getPortrait(), userAvatar, null);
        userTitle.setText(levelTitle);

        switch (levelType) {
            case 0:
                // The format string receives two arguments, the level number and then the title,
                // for example 12 and the title text.
                levelDesc.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_level_up_wealth), level, levelTitle));
                break;
            case 1:
                levelDesc.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_level_up_charm), level, levelTitle));
                break;
        }
    }

    /**
     * Makes one full turn of 0 to 360 degrees every 4000 ms at constant speed, restarting forever,
     * so it stops only when cancelled. Calling start on a running animator restarts it from 0.
     */
    public final void startApertureRotation() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(apertureView, "rotation", 0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(4000);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cancel also ends the animation, so this clears the field. The next start
                    // then builds a fresh animator instead of reusing a cancelled one.
                    rotationAnimator = null;
                }
            });
        }
        rotationAnimator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        startApertureRotation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the endless spin when the dialog stops, so the animator does not keep running on
        // the view afterwards.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}

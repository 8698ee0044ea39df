/*
 * Shows a claimed reward. applyWindowAttributes fills the text and images for the reward type,
 * onStart plays a sound and starts the background spinning, and onStop undoes both. soundId and
 * rotateAnimator hold what is running, and onStop resets each one, so the next onStart plays and
 * spins again.
 */
package com.evdarex.sliao.ui.home.userTask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import app.assets.ResourceManager;
import app.peltelor.repository.NotifyManager;

import locator.ServiceLocator;
import app.services.AccountService;

import neg0.CountFormatter;

public class UserTaskObtainRewardSuccessfulDialog extends BaseDialog {
    /**
     * 0, 1 and 2 each pick a look in applyWindowAttributes; any other value leaves the layout's
     * default images and text.
     */
    public final int rewardType;
    public final double rewardAmount;
    /**
     * Id returned by play; 0 means no sound is playing, which onStart and onStop both test.
     */
    public int soundId;

    public ImageView titleImage;
    public ImageView bgImage;
    public ImageView coinIcon;
    public TextView rewardText;
    public ObjectAnimator rotateAnimator;

    public UserTaskObtainRewardSuccessfulDialog(Activity activity, int rewardType, double rewardAmount) {
        super(activity);
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_task_obtain_reward_successful;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        bgImage = findViewById(R.id.iv_bg);
        titleImage = findViewById(R.id.iv_coins_title);
        coinIcon = findViewById(R.id.iv_coins_cion);
        rewardText = findViewById(R.id.tv_reward);
        switch (rewardType) {
            case 0: {
                // Type 0 passes the amount as a double, so any fraction reaches the formatter.
                rewardText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_task_obtain_reward_rmb), rewardAmount));
                titleImage.setImageResource(R.mipmap.app_user_obtain_reward_succeful_title_liao);
                bgImage.setImageResource(R.mipmap.app_user_obtain_reward_succeful_bg_liao);
                coinIcon.setImageResource(R.mipmap.app_user_obtain_reward_succeful_icon_liao);
            }
            break;
            case 1: {
                // Types 1 and 2 cast the amount to long, dropping the fraction toward zero: 12.9
                // shows as 12 and -0.5 as 0.
                rewardText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_task_obtain_reward_zhuanshi), Long.valueOf((long) rewardAmount)));
                titleImage.setImageResource(R.mipmap.app_user_obtain_reward_succeful_title_zhuan);
                bgImage.setImageResource(R.mipmap.app_user_obtain_reward_succeful_bg_zhuan);
                coinIcon.setImageResource(R.mipmap.app_user_obtain_reward_succeful_icon_zhuan);
            }
            break;
            case 2: {
                // Type 2 sets only the text and keeps the images from the layout.
                rewardText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_task_obtain_reward_liao), Long.valueOf((long) rewardAmount)));
            }
            break;
        }
    }

    public final void startRotation() {
        // The animator is built once and reused; its end listener clears the field so a later call
        // builds a new one.
        if (rotateAnimator == null) {
            // One full turn every 4000 ms at constant speed, restarting from 0 with no repeat
            // limit, so it ends only when cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(bgImage, "rotation", 0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(4000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rotateAnimator = null;
                }
            });
        }
        rotateAnimator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 播放声音
        if (soundId == 0) {
            // The sound plays only when message notifications are on and the asset path resolves
            // to non-empty text.
            if (NotifyManager.getInstance().isMessageNotifyOpen()) {
                ResourceManager resourceManager = ServiceLocator.getService(ResourceManager.class);
                String filePath = resourceManager.resolvePath("sounds/open_packet.mp3");
                if (!TextUtils.isEmpty(filePath)) {
                    soundId = ServiceLocator.getService(AccountService.class).play(filePath, false);
                }
            }
        }
        startRotation();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (soundId != 0) {
            ServiceLocator.getService(AccountService.class).stop(soundId);
            soundId = 0;
        }
        if (rotateAnimator != null) {
            // Cancelling ends the animator, and its listener already clears the field; the
            // explicit null makes the next onStart build a fresh rotation either way.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}

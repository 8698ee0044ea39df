/*
 * Shows a heartbeat effect in a dialog: it loads the image at url into a centred icon, then rises,
 * pulses twice its size and flies off upward before running callback. Glide loading and the
 * AnimatorSet share state with stopEffect through the loading and cancelled flags. stopEffect
 * drops an unfinished load or cancels the running animation without running callback. A failed
 * load skips the animation and runs callback at once. When message notifications are on, a
 * heartbeat sound plays as the animation starts.
 */
package com.evdarex.sliao.manager.effect.player;

import com.blankj.utilcode.util.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.assets.ResourceManager;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.peltelor.repository.NotifyManager;

import com.gyf.immersionbar.ImmersionBar;
import com.lsx.siyu.R;

import locator.ServiceLocator;

import app.services.AccountService;

public class HeartbeatEffectDialog extends BaseEffectDialog {

    /**
     * Image address handed to Glide on each start; it does not change between runs.
     */
    public final String url;
    public ImageView iconView;
    /**
     * Built on the first successful load and reused by every later start, so it always targets the
     * same iconView.
     */
    public AnimatorSet animatorSet;
    /**
     * True only between the start of a Glide load and its success or failure; stopEffect uses it
     * to know the load can still be cleared.
     */
    public boolean loading;
    /**
     * Keeps callback from running when the animation ends because stopEffect cancelled it rather
     * than because it finished.
     */
    public boolean cancelled;

    public HeartbeatEffectDialog(Activity activity, String url, Runnable callback) {
        super(activity, callback);

        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_effect_heartbeat;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        iconView = (ImageView) this.findViewById(R.id.iv_icon);
        // Both offsets read the icon's layout params, so the layout must give the icon fixed pixel
        // sizes; a wrap or match value would give wrong offsets.
        int screenWidth = ScreenUtils.getScreenWidth();
        // Height excludes the value from ImmersionBar.getStatusBarHeight, matching the same subtraction in the
        // animation offset below.
        int screenHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(activity);

        // Centres the icon, e.g. a 1080-wide screen and a 200-wide icon give x = (1080 - 200) / 2
        // = 440.
        LayoutUtils.setViewX(iconView, (screenWidth - iconView.getLayoutParams().width) / 2);
        LayoutUtils.setViewY(iconView, (screenHeight - iconView.getLayoutParams().height) / 2);
    }

    @Override
    public void startEffect() {
        super.startEffect();

        // Set before the request, so a stop that comes before either callback clears the pending
        // image load.
        loading = true;
        GlideHelper.getInstance().loadWithPlaceholder(
                getContext(),
                url,
                iconView,
                0,
                new GlideHelper.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        loading = false;

                        // A restart after stopEffect reuses the set built here and only calls
                        // start again.
                        if (animatorSet == null) {
                            int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
                            int iconHeight = iconView.getLayoutParams().height;
                            // Distance from the centred icon to just below the visible area, e.g.
                            // screen 2000, status bar 100, icon 200 gives 1900 / 2 + 100 = 1050.
                            int toY = (ScreenUtils.getScreenHeight() - statusBarHeight) / 2 + iconHeight / 2;
                            float fromY = 0;
                            // Enter phase: over 700 ms the icon rises from toY below its place to
                            // its centred spot while growing from nothing to full size.
                            ObjectAnimator jumpEnter = ObjectAnimator.ofFloat(
                                            iconView,
                                            "translationY",
                                            toY,
                                            fromY)
                                    .setDuration(700);
                            ObjectAnimator scaleXEnter = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleX",
                                            0,
                                            1)
                                    .setDuration(700);
                            ObjectAnimator scaleYEnter = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleY",
                                            0,
                                            1)
                                    .setDuration(700);
                            AnimatorSet enter = new AnimatorSet();
                            enter.playTogether(jumpEnter, scaleXEnter, scaleYEnter);

                            // Pulse phase: 1000 ms to grow to twice the size, then 1000 ms back,
                            // played in turn by pulse.
                            ObjectAnimator scaleXPre = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleX",
                                            1,
                                            2)
                                    .setDuration(1000);
                            ObjectAnimator scaleYPre = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleY",
                                            1,
                                            2)
                                    .setDuration(1000);
                            ObjectAnimator scaleXPost = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleX",
                                            2,
                                            1)
                                    .setDuration(1000);
                            ObjectAnimator scaleYPost = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleY",
                                            2,
                                            1)
                                    .setDuration(1000);
                            AnimatorSet pre = new AnimatorSet();
                            pre.playTogether(scaleXPre, scaleYPre);
                            AnimatorSet post = new AnimatorSet();
                            post.playTogether(scaleXPost, scaleYPost);
                            AnimatorSet pulse = new AnimatorSet();
                            pulse.playSequentially(pre, post);

                            // Exit phase mirrors the entry upward: from the centre to -toY while
                            // shrinking to zero, also 700 ms.
                            ObjectAnimator jumpExit = ObjectAnimator.ofFloat(
                                            iconView,
                                            "translationY",
                                            fromY,
                                            -toY)
                                    .setDuration(700);
                            ObjectAnimator scaleXExit = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleX",
                                            1,
                                            0)
                                    .setDuration(700);
                            ObjectAnimator scaleYExit = ObjectAnimator.ofFloat(
                                            iconView,
                                            "scaleY",
                                            1,
                                            0)
                                    .setDuration(700);
                            AnimatorSet exit = new AnimatorSet();
                            exit.playTogether(jumpExit, scaleXExit, scaleYExit);

                            animatorSet = new AnimatorSet();
                            // Whole run is enter, pulse, exit in turn, 700 + 2000 + 700 = 3400 ms.
                            animatorSet.playSequentially(enter, pulse, exit);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // Android calls onAnimationEnd after cancel too, so this flag
                                    // is what keeps a stopped effect from reporting completion.
                                    if (!cancelled) {
                                        callback.run();
                                    }
                                }
                            });
                        }
                        // Cleared after the stop inside startEffect set it, so this run's end will
                        // run callback.
                        cancelled = false;
                        animatorSet.start();

                        // The sound is played only when message notifications are open and the
                        // sound path resolves to a non-empty string.
                        if (NotifyManager.getInstance().isMessageNotifyOpen()) {
                            String filePath = ServiceLocator.get(ResourceManager.class).resolvePath("sounds/heartbeat.mp3");
                            if (!TextUtils.isEmpty(filePath)) {
                                ServiceLocator.get(AccountService.class).playSound(filePath, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GlideHelper.LoadException exception) {
                        loading = false;

                        // A failed load ends the effect at once so the caller is not left waiting.
                        callback.run();
                    }
                }
        );
    }

    @Override
    public void stopEffect() {
        super.stopEffect();

        // Clearing the view drops the pending request, so neither onSuccess nor onFailure runs for
        // it.
        if (loading) {
            loading = false;
            GlideHelper.getInstance().clearImage(getContext(), iconView);
        }
        if (animatorSet != null) {
            // Set before cancel because cancel calls onAnimationEnd right away.
            cancelled = true;
            animatorSet.cancel();
        }
    }
}

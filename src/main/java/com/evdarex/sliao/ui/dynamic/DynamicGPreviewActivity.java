/*
 * Shows a full-screen image preview for a moment and, when enabled, lays a heartbeat button and a
 * tappable like counter over it. The launch extras from newArgs, or the saved state after
 * recreation, fill the fields in initData before initView reads them to show or hide the overlay.
 * A heartbeat tap sends a request for the moment's user; the result either shows a message or
 * plays a gift effect. A like tap sends at most one like request, adds one to the local count on
 * success and plays a floating-heart animation each time. Requests are disposed when the activity
 * reaches ON_DESTROY.
 */
package com.evdarex.sliao.ui.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.display.DensityUtils;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserListBuilder;

import com.lsx.siyu.R;
import com.previewlibrary.GPreviewActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.sliao.manager.effect.EffectManager;

import java.util.concurrent.ThreadLocalRandom;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import response.ApiResponse;
import schedulers.SchedulerProvider;

public class DynamicGPreviewActivity extends GPreviewActivity {
    public static final String EXTRA_USER_ID = DynamicGPreviewActivity.class.getName() + ".user_id";
    public static final String EXTRA_CONTENT_ID = DynamicGPreviewActivity.class.getName() + ".content_id";
    public static final String EXTRA_IS_LIKES = DynamicGPreviewActivity.class.getName() + ".is_likes";
    public static final String EXTRA_LIKES_NUM = DynamicGPreviewActivity.class.getName() + ".likes_num";
    public static final String EXTRA_IS_SHOW_HEARTBEAT_AND_LIKE = DynamicGPreviewActivity.class.getName() + ".is_show_heartbeat_and_like";

    /**
     * Filled from the extras or saved state in initData; isLiked and likesNum then change locally
     * after a like succeeds.
     */
    public long userId;
    public long contentId;
    public boolean isLiked;
    public int likesNum;
    public boolean showHeartbeatAndLike;
    /**
     * Set while a like request is in flight so repeated taps don't send duplicates; only the error
     * path clears it, because success sets isLiked, which blocks further requests anyway.
     */
    private boolean likeRequestPending;
    public ImageView albumImage;
    public LinearLayout heartLayout;
    public TextView likesText;
    public FrameLayout likesHeartContainer;

    /**
     * Builds the extras read back in initData; onSaveInstanceState writes the same five keys, so
     * adding a field means updating all three places.
     */
    public static Bundle newArgs(long userId, long contentId, boolean isLike, int likesNum, boolean showHeartbeatAndLike) {
        Bundle arg = new Bundle();
        arg.putLong(EXTRA_USER_ID, userId);
        arg.putLong(EXTRA_CONTENT_ID, contentId);
        arg.putBoolean(EXTRA_IS_LIKES, isLike);
        arg.putInt(EXTRA_LIKES_NUM, likesNum);
        arg.putBoolean(EXTRA_IS_SHOW_HEARTBEAT_AND_LIKE, showHeartbeatAndLike);
        return arg;
    }

    @Override
    public int setContentLayout() { //直接让子类使用自定义的布局
        return R.layout.app_activity_custom_image_preview_photo;
    }

    /**
     * Runs super first, then reads the five keys that newArgs and onSaveInstanceState write.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the intent, so after recreation the like state and count reflect
        // taps made before, not the launch values.
        Bundle savedOrNew = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        userId = savedOrNew.getLong(EXTRA_USER_ID);
        contentId = savedOrNew.getLong(EXTRA_CONTENT_ID);
        isLiked = savedOrNew.getBoolean(EXTRA_IS_LIKES);
        likesNum = savedOrNew.getInt(EXTRA_LIKES_NUM);
        showHeartbeatAndLike = savedOrNew.getBoolean(EXTRA_IS_SHOW_HEARTBEAT_AND_LIKE);
    }

    @Override
    public void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        // The preview shows a single image here, so the page indicator is hidden.
        setIndicatorVisible(false);
        albumImage = findViewById(R.id.iv_album);
        heartLayout = findViewById(R.id.ll_heart_beat);
        likesText = findViewById(R.id.tv_likes);
        likesHeartContainer = findViewById(R.id.fl_likes_heart);

        // With the flag off, both overlay views are GONE and no click listeners are set, so
        // heartbeat and like can't be triggered.
        if (showHeartbeatAndLike) {
            heartLayout.setVisibility(View.VISIBLE);
            likesText.setVisibility(View.VISIBLE);
            // The post runs on a later main-thread pass, after the alpha 0 set below, so the
            // overlay stays invisible for 500 ms and then appears at full opacity at once, not as
            // a fade.
            heartLayout.postDelayed(() -> showLikeViews(), 500);
            heartLayout.setAlpha(0f);
            likesText.setAlpha(0f);
            likesText.setText(String.valueOf(likesNum));
            heartLayout.setOnClickListener(v -> sendHeartbeat(v));
            likesText.setOnClickListener(v -> {
                onLikeClick(v);
            });
        } else {
            heartLayout.setVisibility(View.GONE);
            likesText.setVisibility(View.GONE);
        }

        // The album icon is hidden in both branches.
        albumImage.setVisibility(View.GONE);

    }

    private void showLikeViews() {
        heartLayout.setAlpha(1f);
        likesText.setAlpha(1f);
    }

    /**
     * Static so it can be passed as a method reference to the heartbeat subscription; a gift id of
     * 0 means no gift, so only the success message shows, while any other id is played as a gift
     * effect.
     */
    public static void handleHeartbeatResult(HeartbeatBean bean) throws Exception{
        long effectId = bean.getGiftId();
        if (effectId == 0) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_common_heartbeat_success);
        } else {
            EffectManager.getInstance().playGiftEffect(effectId, null);
        }
    }

    private void sendHeartbeat(View v) {
        // Sends a heartbeat to userId, not to contentId; AutoDispose ties the subscription to
        // ON_DESTROY so neither callback runs after the activity is destroyed, and any error goes
        // to the shared ErrorConsumer.
        UserListBuilder.initInstance()
                .sendHeartbeat(userId)
                .subscribeOn(SchedulerProvider.get())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(DynamicGPreviewActivity::handleHeartbeatResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The response body isn't read; success alone marks the moment liked and raises the count,
     * e.g. a shown count of 12 becomes 13.
     */
    private void onLikeSuccess(ApiResponse response) throws Exception{
        isLiked = true;
        likesNum++;
        likesText.setText(String.valueOf(likesNum));
    }

    private void onLikeClick(View v) {
        // Only an unliked moment with no request in flight sends toggleLike(contentId, true); a
        // moment that is already liked is never unliked from here.
        if (!isLiked && !likeRequestPending) {
            likeRequestPending = true;
            MomentManager.getInstance()
                    .toggleLike(contentId, true)
                    .subscribeOn(SchedulerProvider.get())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onLikeSuccess, e -> {
                        // Clearing the flag on failure lets the next tap retry the like.
                        likeRequestPending = false;
                        ServiceLocator.get(ErrorConsumer.class).accept(e);
                    });
        }
        // Outside the guard, so every tap plays a heart, including taps on an already liked moment
        // or while a request is pending.
        spawnHeartAnimation();
    }

    public final void spawnHeartAnimation() {
        // Each tap creates its own heart view, so rapid taps stack several animating hearts in the
        // container at once.
        ImageView heart = new ImageView(this);
        heart.setImageResource(R.mipmap.app_user_album_heart_likes_icon);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(70), DensityUtils.dpToPx(70)
        );
        params.gravity = Gravity.CENTER;
        heart.setLayoutParams(params);
        likesHeartContainer.addView(heart);
        // nextInt excludes its upper bound, so the tilt is a whole number of degrees from -35 to
        // 34.
        int randomRotate = ThreadLocalRandom.current().nextInt(-35, 35);
        heart.setRotation(randomRotate);

        // 设置初始动画：从小到大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 0.8f, 1f);
        ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(heart, "scaleX", 1f, 2f);
        ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(heart, "scaleY", 1f, 2f);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);

        AnimatorSet inAnim = new AnimatorSet();
        inAnim.playTogether(scaleY, scaleX);
        // bounceInterpolate maps t to 2^(-10t)·sin((t − 0.0375)·2π/0.15) + 1; at t = 0 the sine
        // argument is −π/2, giving 0, so the scale starts at 0.8, and the decaying sine overshoots
        // and settles near 1 as t nears 1.
        inAnim.setInterpolator((Interpolator) input -> bounceInterpolate(input));
        inAnim.setDuration(1500);

        AnimatorSet outAnim = new AnimatorSet();
        outAnim.playTogether(scaleXOut, scaleYOut, alphaOut);
        outAnim.setInterpolator(new LinearInterpolator());
        // The pop-in lasts 1500 ms, and then this 200 ms step doubles the size while fading to
        // transparent, so one heart runs for 1700 ms in all.
        outAnim.setDuration(200);

        // 组合动画：弹入后放大渐隐
        AnimatorSet animatorSet = new AnimatorSet();
        // play(...).before(...) runs the scale-out and fade only after the bounce has finished.
        animatorSet.play(inAnim).before(outAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view on end keeps finished hearts from piling up in
                // likesHeartContainer.
                likesHeartContainer.removeView(heart); // 动画结束后移除视图
            }
        });

        animatorSet.start();
    }

    /**
     * 弹性插值器
     */
    public static float bounceInterpolate(float t) {
        // 先快速达到目标值，然后轻微回弹
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.0375) * 2 * Math.PI / 0.15) + 1);
    }

    @Override
    public void transformOut() {
        // The overlay views are hidden as the preview animates out, so they aren't left floating
        // over the closing transition.
        super.transformOut();
        heartLayout.setVisibility(View.GONE);
        likesText.setVisibility(View.GONE);
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public int getThemeResId() {
        return R.style.app_theme_preview_fullscreen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the current like state and count, not the launch values, so initData restores
        // what the user last saw.
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_USER_ID, userId);
        outState.putLong(EXTRA_CONTENT_ID, contentId);
        outState.putBoolean(EXTRA_IS_LIKES, isLiked);
        outState.putInt(EXTRA_LIKES_NUM, likesNum);
        outState.putBoolean(EXTRA_IS_SHOW_HEARTBEAT_AND_LIKE, showHeartbeatAndLike);
    }
}

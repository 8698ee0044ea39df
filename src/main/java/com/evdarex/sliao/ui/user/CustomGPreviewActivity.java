/*
 * Extends the preview library's image viewer with a link to the user's album and, when enabled,
 * per-image like counts and a heartbeat button. createArguments, initData and onSaveInstanceState
 * share the same keys, so the user id, both flags and the image list survive recreation. With
 * likes enabled, initView requests the like status of all images, stores each count and liked
 * state in its MediaItem and shows the current page's count, which swiping refreshes. Tapping the
 * count likes the current image and floats a heart; tapping the heartbeat area sends a heartbeat
 * and shows a message or a gift effect.
 */
package com.evdarex.sliao.ui.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import response.ApiResponse;
import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.peltelor.repository.UserListBuilder;
import app.usermodel.MediaItem;

import com.lsx.siyu.R;
import com.previewlibrary.GPreviewActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;
import com.evdarex.sliao.manager.effect.EffectManager;

import preview.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import schedulers.SchedulerProvider;

public class CustomGPreviewActivity extends GPreviewActivity {

    /**
     * Prefixing with the class name keeps these keys distinct from other extras in the same
     * bundle.
     */
    public static final String USER_ID_EXTRA = CustomGPreviewActivity.class.getName() + ".user_id";
    public static final String SHOW_RIGHT_ICON_EXTRA = CustomGPreviewActivity.class.getName() + ".is_show_right_icon";
    public static final String SHOW_HEARTBEAT_AND_LIKE_EXTRA = CustomGPreviewActivity.class.getName() + ".is_show_heartbeat_and_like";

    public ImageView albumView;

    public ArrayList<MediaSource> imagePaths;
    public long userId;

    public boolean showRightIcon;

    public LinearLayout heartbeatLayout;
    public TextView likesText;
    public FrameLayout likesHeartContainer;
    public boolean showHeartbeatAndLike;

    /**
     * Builds the extras initData reads; for example createArguments(42, true, false) shows the
     * album icon for user 42 and hides the heartbeat and like views.
     */
    public static Bundle createArguments(long userId, boolean isShowRightIcon, boolean isShowHeartbeatAndLike) {
        Bundle bundle = new Bundle();
        bundle.putLong(USER_ID_EXTRA, userId);
        bundle.putBoolean(SHOW_RIGHT_ICON_EXTRA, isShowRightIcon);
        bundle.putBoolean(SHOW_HEARTBEAT_AND_LIKE_EXTRA, isShowHeartbeatAndLike);
        return bundle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A recreated activity reads the state written by onSaveInstanceState; a fresh one reads
        // the launching intent's extras. A missing boolean reads as false and a missing id as 0.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        imagePaths = bundle.getParcelableArrayList("imagePaths");
        userId = bundle.getLong(USER_ID_EXTRA);
        showRightIcon = bundle.getBoolean(SHOW_RIGHT_ICON_EXTRA);
        showHeartbeatAndLike = bundle.getBoolean(SHOW_HEARTBEAT_AND_LIKE_EXTRA);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setIndicatorVisible(false);
        albumView = findViewById(R.id.iv_album);
        heartbeatLayout = findViewById(R.id.ll_heart_beat);
        likesText = findViewById(R.id.tv_likes);
        likesHeartContainer = findViewById(R.id.fl_likes_heart);
        // requestLikeStatus casts every image entry to MediaItem, so this branch expects the list
        // to hold only MediaItem entries.
        if (showHeartbeatAndLike) {
            requestLikeStatus();
            heartbeatLayout.setVisibility(View.VISIBLE);
            likesText.setVisibility(View.VISIBLE);
            ///延迟显示
            heartbeatLayout.postDelayed(this::fadeInHeartbeatViews, 500);
            // 立即设置视图为透明，以准备淡入动画
            heartbeatLayout.setAlpha(0f);
            // Alpha is zeroed after the delayed fade-in is queued, but the posted
            // fadeInHeartbeatViews can only run after this method returns, so the views stay
            // invisible for about 500 ms and then appear.
            likesText.setAlpha(0f);
            heartbeatLayout.setOnClickListener(this::sendHeartbeat);
            likesText.setOnClickListener(this::likeCurrentImage);
            // 监听图片滑动
            getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The count shown is the value kept in the item's width field, which
                    // onLikeStatusLoaded and onLikeSuccess fill; an entry that is not a MediaItem
                    // leaves the previous text in place.
                    MediaSource imagePathTemp = imagePaths.get(position);
                    if (imagePathTemp instanceof MediaItem) {
                        MediaItem imagePath = (MediaItem) imagePathTemp;
                        likesText.setText(String.valueOf(imagePath.getWidth()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            heartbeatLayout.setVisibility(View.GONE);
            likesText.setVisibility(View.GONE);
        }
        // Uses the userId read in initData, so initData must run first.
        albumView.setOnClickListener(this::openUserPage);
        albumView.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys initData reads back when savedInstanceState is non-null.
        outState.putParcelableArrayList("imagePaths", imagePaths);
        outState.putLong(USER_ID_EXTRA, userId);
        outState.putBoolean(SHOW_RIGHT_ICON_EXTRA, showRightIcon);
        outState.putBoolean(SHOW_HEARTBEAT_AND_LIKE_EXTRA, showHeartbeatAndLike);
    }

    @Override
    public int setContentLayout() {
        return R.layout.app_activity_custom_image_preview_photo;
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
    public void transformOut() {
        super.transformOut();
        // Relies on the views found in initView.
        heartbeatLayout.setVisibility(View.GONE);
        likesText.setVisibility(View.GONE);
    }

    public void openUserPage(View view) {
        // Opens the album edit screen for the previewed user and finishes this preview, so going
        // back does not return to it.
        ActivityNavigator.getInstance().openAlbumEdit(this, this.userId);
        finish();
    }

    public void likeCurrentImage(View view) {
        // currentIndex picks the current entry; the cast expects every entry to be a MediaItem.
        MediaItem imagePath = (MediaItem) imagePaths.get(currentIndex);

        // The liked flag is set before the request, so repeat taps while it runs send nothing
        // more; the error branch clears it so a later tap can retry. The heart animation below
        // plays on every tap, liked or not.
        if (!imagePath.isChecked()) {
            imagePath.setChecked(true);
            // Type 3 items are identified by their path and all others by their raw URL, the same
            // rule requestLikeStatus uses.
            UserListBuilder.initInstance().fetchLikes(userId,
                            imagePath.getType(),
                            imagePath.getType() == 3 ? imagePath.getPath() : imagePath.getRawUrl())
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(x -> onLikeSuccess(imagePath, x), e -> {
                        imagePath.setChecked(false);
                        ServiceLocator.get(ErrorConsumer.class).accept(e);
                    });
        }

        playLikeAnimation();
    }

    private void onLikeSuccess(MediaItem imagePath, ApiResponse result) throws Exception {
        // Adds one to the count stored in the width field and shows it; for example a count of 7
        // becomes 8.
        imagePath.setWidth(imagePath.getWidth() + 1);
        imagePath.setChecked(true);
        likesText.setText(String.valueOf(imagePath.getWidth()));
    }

    public void sendHeartbeat(View view) {
        // Disposed explicitly at ON_DESTROY, whereas the other requests here let AutoDispose
        // choose the end event matching the current lifecycle state.
        UserListBuilder.initInstance().sendHeartbeat(this.userId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(CustomGPreviewActivity::onHeartbeatResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void onHeartbeatResult(HeartbeatBean heartbeatBean) throws Exception {
        // A gift id of 0 shows only the success message; any other id is handed to EffectManager
        // to play that gift's effect.
        if (heartbeatBean.getGiftId() == 0) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_heartbeat_success);
        } else {
            EffectManager.getInstance().playGiftEffect(heartbeatBean.getGiftId(), null);
        }
    }

    private void fadeInHeartbeatViews() {
        // Switches straight to full opacity with no animation, 500 ms after initView posted it.
        heartbeatLayout.setAlpha(1f);
        likesText.setAlpha(1f);
    }

    public final void requestLikeStatus() {
        List<PelteLorGetResLikeStatusParamBean> urls = new ArrayList<>();
        // One request entry per image, in list order, so the response can be matched back by
        // index.
        for (MediaSource imgPathTmp : imagePaths) {
            MediaItem imgPath = (MediaItem) imgPathTmp;
            PelteLorGetResLikeStatusParamBean temp = new PelteLorGetResLikeStatusParamBean();
            if (imgPath.getType() == 3) {
                temp.setUrl(imgPath.getPath());
            } else {
                temp.setUrl(imgPath.getRawUrl());
            }
            temp.setUserId(userId);
            temp.setType(imgPath.getType());
            urls.add(temp);
        }
        UserListBuilder.initInstance().getLikeStatus(urls)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onLikeStatusLoaded, (ServiceLocator.get(ErrorConsumer.class)::accept));

    }

    private void onLikeStatusLoaded(StatusBean x) throws Exception {
        List<StatusBean.ResultBean> result = x.getResults();
        // Results are paired with images by position, and the loop follows the result size, so it
        // expects no more results than images. The item id is stored through setTimestamp and the
        // like count through setWidth.
        for (int i = 0; i < result.size(); i++) {
            StatusBean.ResultBean item = result.get(i);
            MediaItem imagePathTmp = (MediaItem) imagePaths.get(i);
            imagePathTmp.setTimestamp(item.getId());
            imagePathTmp.setWidth(item.getLikeNum());
            imagePathTmp.setChecked(item.isLike());
        }
        // Shows the count of whichever page is current when the response arrives, not the page
        // current when the request was sent.
        likesText.setText(String.valueOf(((MediaItem) imagePaths.get(currentIndex)).getWidth()));
    }

    public final void playLikeAnimation() {
        // 创建爱心ImageView
        final ImageView heartImageView = new ImageView(this);
        heartImageView.setImageResource(R.mipmap.app_user_album_heart_likes_icon);
        // Each tap adds a fresh 70 dp heart centred in the container, so fast taps stack several
        // hearts, each removed by its own end listener.
        heartImageView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(70), DensityUtils.dpToPx(70), Gravity.CENTER));
        likesHeartContainer.addView(heartImageView);
        // The upper bound of nextInt is exclusive, so the tilt lies between -35 and 34 degrees.
        int randomAngle = ThreadLocalRandom.current().nextInt(-35, 35);
        heartImageView.setRotation(randomAngle);
        // 创建缩放动画
        ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(heartImageView, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(heartImageView, "scaleY", 0.8f, 1f);
        // 放大动画的属性
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartImageView, "scaleX", 1f, 2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartImageView, "scaleY", 1f, 2f);
        // 淡出动画的属性
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heartImageView, "alpha", 1f, 0f);

        AnimatorSet zoomOutSet = new AnimatorSet();
        zoomOutSet.playTogether(scaleYOut, scaleXOut);
        // Damped sine: f(0) = sin(-π/2) + 1 = 0 and f(1) = 2^-10 · sin(6.4167 · 2π) + 1 ≈ 0.5/1024
        // + 1 ≈ 1.0005, so the scale springs from 0.8 past 1 with shrinking wobbles and settles at
        // 1.
        zoomOutSet.setInterpolator(input -> {
            // 这个函数将用来计算动画的每一个阶段
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - 1.5 / 40) * (2 * Math.PI) / 0.15) + 1);
        });
        zoomOutSet.setDuration(1500); // 持续时长为1500毫秒

        AnimatorSet zoomInSet = new AnimatorSet();
        zoomInSet.playTogether(scaleX, scaleY, alpha);
        zoomInSet.setInterpolator(new LinearInterpolator()); // 设置淡出动画的插值器为线性插值器
        zoomInSet.setDuration(200); // 将动画时长设置为200毫秒

        AnimatorSet animatorSet = new AnimatorSet();
        // 弹跳动画和放大淡出动画依次播放
        animatorSet.play(zoomOutSet).before(zoomInSet);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后移除ImageView
                likesHeartContainer.removeView(heartImageView);
            }
        });
        animatorSet.start();
    }
}

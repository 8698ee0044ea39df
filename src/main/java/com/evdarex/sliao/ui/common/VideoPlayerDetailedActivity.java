/*
 * Plays one album video full screen and, when the video belongs to another user, offers like and
 * heartbeat actions. The MediaItem arrives under videoPathExtra in the launch extras or saved
 * state; initView sets the source with a low-quality cover, toggles play and pause on tap, and
 * offers saving on long press when the item is enabled. For another user's video it loads the like
 * status, reveals the like views after half a second, and wires their clicks to listener objects
 * that receive this activity. Liking plays a floating heart on every tap but sends at most one
 * request until one succeeds.
 */
package com.evdarex.sliao.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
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

import com.aliyun.player.bean.ErrorInfo;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;
import com.evdarex.uikit.view.AlivcVideoPlayView;
import com.evdarex.uikit.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import response.ApiResponse;

import app.assets.ImageUrlBuilder;

import app.ui2.VideoPlayerFirstClickListener;
import app.ui2.VideoPlayerSecondClickListener;

import app.model3.MediaItem;

import schedulers.SchedulerProvider;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import app.common.util.MediaSaver;

/**
 * @describe 用户相册视频全屏播放类
 **/
public class VideoPlayerDetailedActivity extends BaseActivity {
    //缓存视频信息
    public static final String videoPathExtra = VideoPlayerDetailedActivity.class.getName() + ".camera_video_path";
    public CustomActionBar actionBar;
    public AlivcVideoPlayView videoView;//用户视频全屏播放控件
    public ImageView playIcon;//播放图标
    public LinearLayout heartLayout;
    public TextView likesText;
    public FrameLayout likesHeartContainer;
    public ProgressWheel loadingWheel;

    /**
     * Its id is compared with the signed-in user's id to tell whether the video is the user's own,
     * and is the id sent in like, like-status and heartbeat requests.
     */
    public MediaItem videoInfo;
    /**
     * Set from the loaded status and after a successful like; once true, further taps only
     * animate.
     */
    public boolean liked;
    /**
     * True from the moment a like request is sent and cleared only on failure, since success sets
     * liked, which already blocks new requests.
     */
    private boolean likeRequestPending;
    /**
     * Count from the status load; a successful like shows likeCount + 1 without changing this
     * field.
     */
    public int likeCount;

    /**
     * Builds the extras that initData reads; the key holds the whole MediaItem, not a path.
     */
    public static Bundle buildArguments(MediaItem mediaItem) {
        Bundle args = new Bundle();
        args.putParcelable(videoPathExtra, mediaItem);
        return args;
    }

    //获取点赞状态。
    private void onLikeStatusLoaded(StatusBean statusBean) throws Exception {
        // Only the first result is read, matching the single-entry request built in
        // loadLikeStatus.
        StatusBean.ResultBean resultBean = statusBean.getResults().get(0);
        likeCount = resultBean.getLikeNum();
        liked = resultBean.isLike();
        likesText.setText(String.valueOf(likeCount));
    }


    //心跳点击回调
    public static void onHeartbeatButtonClick(VideoPlayerDetailedActivity activity, View v) {
        // Static entry that forwards to the private handler, so listener classes outside this
        // activity can reach it.
        activity.sendHeartbeat(v);
    }

    //发送心跳
    private void sendHeartbeat(View v){
        // Sends a heartbeat for the video's id; the result is handled on the main thread and
        // dropped on destroy.
        UserListBuilder.initInstance().sendHeartbeat(videoInfo.getId())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(heartbeatBean -> onHeartbeatSent(heartbeatBean), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    //发送心跳成功回调
    public static void onHeartbeatSent(HeartbeatBean heartbeatBean) throws Exception {
        // A gift id of 0 means no gift came back, so only a toast is shown; any other id plays
        // that gift's effect.
        if (heartbeatBean.getGiftId() == 0) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_heartbeat_success);
        } else {
            EffectManager.getInstance().playGiftEffect(heartbeatBean.getGiftId(), null);
        }
    }

    //点赞
    public static void onLikeButtonClick(VideoPlayerDetailedActivity activity, View v) {
        // Forwards to likeVideo in the same way the heartbeat entry forwards to sendHeartbeat.
        activity.likeVideo(v);
    }

    //点赞
    private void likeVideo(View v) {
        // A request is sent only while not yet liked and none is under way, but the heart animation
        // plays on every tap.
        if (!liked && !likeRequestPending) {
            likeRequestPending = true;
            UserListBuilder.initInstance().fetchLikes(videoInfo.getId(), videoInfo.getType(), videoInfo.getPath())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(o -> onLikeSuccess(o), e -> {
                        // Clearing the flag on failure lets the next tap try again.
                        likeRequestPending = false;
                        ServiceLocator.get(ErrorConsumer.class).handleError(e);
                    });
        }
        showLikeViews_Heart();
    }

    private void onLikeSuccess(ApiResponse o) throws Exception {
        liked = true;
        // Shows the loaded count plus one; likeCount itself stays at the loaded value.
        likesText.setText(String.valueOf(likeCount + 1));
    }

    public static void onVideoSaved(File file) throws Exception {
        // No toast is shown when the download yields no file.
        if (file != null) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_user_album_save_toasty);
        }
    }

    /**
     * Run from doFinally, so the loading dialog closes after success, failure or disposal.
     */
    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_video_layout;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    //执行数据初始化
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state, written by onSaveInstanceState under the same key, wins over the launch
        // extras.
        Bundle initBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        videoInfo = initBundle.getParcelable(videoPathExtra);
    }

    //加载视图和数据
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        videoView = findViewById(R.id.video_view);
        playIcon = findViewById(R.id.iv_icon);
        heartLayout = findViewById(R.id.ll_heart_beat);
        likesText = findViewById(R.id.tv_likes);
        likesHeartContainer = findViewById(R.id.fl_likes_heart);
        loadingWheel = findViewById(R.id.pw_loading);

        actionBar.setBackIconResource(R.mipmap.app_icon_left_return_white);
        //长按保存视频
        if (videoInfo.isEnabled()) {
            // The save menu is only reachable when the item is enabled; otherwise a long press
            // does nothing here.
            videoView.setOnLongClickListener(v -> onVideoLongClick(v));
        }
        // The wheel stays visible until the player reports onPrepared.
        loadingWheel.setVisibility(View.VISIBLE);
        videoView.setOnClickListener(v -> onVideoClick(v));
        videoView.setListener(new AlivcVideoPlayView.PlayerListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_upload_user_video_err);
            }

            @Override
            public void onCompletion() {
                // When playback ends the play icon is shown again, as after a pause.
                playIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared() {
                loadingWheel.setVisibility(View.GONE);
            }
        });

        // The cover is the low-quality form of the item's path, while playback uses its url.
        videoView.setSourceWithCover(Uri.parse(videoInfo.getUrl()), ServiceLocator.get(ImageUrlBuilder.class).toLowQualityUrl(videoInfo.getPath()));//设置播放源
        // Without a signed-in user neither branch runs, and the like views keep their layout
        // defaults.
        if (SelfRepository.getInstance().getSelfUser() != null) {
            if (videoInfo.getId() == SelfRepository.getInstance().getSelfUser().getUserId()) {//自己的视频
                heartLayout.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
            } else {
                loadLikeStatus();
                heartLayout.setVisibility(View.VISIBLE);
                likesText.setVisibility(View.VISIBLE);
                // The reveal is queued first but runs 500 ms later, after the alpha calls below
                // have hidden both views, so they appear together half a second after setup.
                heartLayout.postDelayed(()->showLikeViews(),500);
                heartLayout.setAlpha(0);
                likesText.setAlpha(0);
                heartLayout.setOnClickListener(new VideoPlayerFirstClickListener(this));
                likesText.setOnClickListener(new VideoPlayerSecondClickListener(this));
            }
        }
    }

    //加载用户点赞状态
    public final void loadLikeStatus(){
        // One entry for this video; onLikeStatusLoaded reads result 0 back.
        List<PelteLorGetResLikeStatusParamBean> getResLikeStatusBeans = new ArrayList<>(1);
        PelteLorGetResLikeStatusParamBean resLikeStatusBean = new PelteLorGetResLikeStatusParamBean();
        resLikeStatusBean.setUrl(videoInfo.getPath());
        resLikeStatusBean.setUserId(videoInfo.getId());
        resLikeStatusBean.setType(videoInfo.getType());
        getResLikeStatusBeans.add(resLikeStatusBean);
        UserListBuilder.initInstance().getLikeStatus(getResLikeStatusBeans)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(statusBean -> onLikeStatusLoaded(statusBean), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    //长按弹出保存菜单
    private boolean onVideoLongClick(View v) {
        showSaveDialog();
        // Returning true consumes the long press, so the click handler does not also fire.
        return true;
    }
    //点击视频
    private void onVideoClick(View v) {
        // The play icon mirrors the state: shown while paused, hidden while playing.
        if (videoView.isPlaying()) {
            videoView.pause();//暂停
            playIcon.setVisibility(View.VISIBLE);
        } else {
            videoView.start();//播放
            playIcon.setVisibility(View.GONE);
        }
    }

    private void showLikeViews(){
        heartLayout.setAlpha(1f);
        likesText.setAlpha(1f);
    }

    //显示视频选项菜单
    public void showSaveDialog() {
        CommonListSelectionDialog dialog = new CommonListSelectionDialog(this, Collections.singletonList(getString(R.string.app_dialog_user_album_save_context)));
        dialog.setListener((dialog1, position) -> onSaveMenuItemSelected(dialog1, position));
        dialog.show();
    }

    //保存视频
    private void onSaveMenuItemSelected(CommonListSelectionDialog dialog, int position) {
        // The dialog offers a single entry, so any selection starts the download, and the loading
        // dialog covers it until doFinally.
        ServiceLocator.get(LoadingController.class).show();
        MediaSaver.downloadVideo(videoInfo.getUrl(), null)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> dismissLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> onVideoSaved(file), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    //动画相关
    public final void showLikeViews_Heart() {
        // Each call adds a new heart, so rapid taps stack several hearts, each removed when its
        // own animation ends.
        final ImageView heartView = new ImageView(this);//心形图片
        heartView.setImageResource(R.mipmap.app_user_album_heart_likes_icon);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(70.0F), DensityUtils.dp2px(70.0F));
        params.gravity = Gravity.CENTER;
        heartView.setLayoutParams(params);
        likesHeartContainer.addView(heartView);
        // Random tilt from -35 to 34 degrees, since nextInt excludes the upper bound.
        heartView.setRotation(ThreadLocalRandom.current().nextInt(-35, 35));
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(heartView, "scaleX", 0.8f, 1F);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(heartView, "scaleY", 0.8f, 1F);
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(heartView, "scaleX", 1F, 2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(heartView, "scaleY", 1F, 2f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heartView, "alpha", 1F, 0f);

        AnimatorSet animatorSetScaleIn = new AnimatorSet();
        animatorSetScaleIn.playTogether(scaleInY, scaleInX);
        // The custom curve overshoots and settles, so the heart pops past full size before resting
        // at 1.
        animatorSetScaleIn.setInterpolator((Interpolator) VideoPlayerDetailedActivity::bounceInterpolation);
        animatorSetScaleIn.setDuration(1500);

        AnimatorSet animatorSetScaleOut = new AnimatorSet();
        animatorSetScaleOut.playTogether(scaleOutX, scaleOutY, alpha);
        animatorSetScaleOut.setInterpolator(new LinearInterpolator());
        animatorSetScaleOut.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // A 1500 ms scale-in, followed by a 200 ms grow to twice the size while fading out.
        animatorSet.play(animatorSetScaleIn).before(animatorSetScaleOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view at the end keeps the container from filling up with finished
                // hearts.
                likesHeartContainer.removeView(heartView);
            }
        });
        animatorSet.start();
    }
    /**
     * Decaying sine: 2^(-10x) shrinks the swing, and the sine has period 0.15, shifted by 0.0375
     * so that x = 0 gives sin(-pi/2) + 1 = 0. At x = 1, 0.9625 / 0.15 = 6.4167 cycles gives the
     * sine of 150 degrees, 0.5, so the result is 1 + 0.5 / 1024, about 1.0005.
     */
    public static float bounceInterpolation(float x) {
        float n1 = -10.0f;
        double n3 = 0.15 / 4;
        return (float)((Math.pow(2.0, n1 * x) * Math.sin((x - n3) * Math.PI * 2 / 0.15) + 1.0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the MediaItem so a recreated activity reads it back in initData.
        outState.putParcelable(videoPathExtra, videoInfo);
    }
}

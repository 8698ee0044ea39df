package com.evdarex.sliao.ui.mine;

import util.FileUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.assets.ImageUrlBuilder;
import app.beans.ExpiringRangeKey;
import app.config.ActivityNavigator;
import app.device.PermissionRequester;
import app.display.MediaPathResolver;
import app.display.TextSpanUtil;
import app.peltelor.repository.UserListBuilder;
import app.picker.MediaLoaderFactory;
import app.upload.FileUploader;

import com.aliyun.player.bean.ErrorInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.TempFileUtils;
import com.evdarex.sliao.view.CircleBarView;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.AlivcVideoPlayView;
import com.evdarex.uikit.view.ProgressWheel;

import java.util.HashSet;
import java.util.Set;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import response.ApiResponse;

import schedulers.SchedulerProvider;

/**
 * 上传视频
 */
public class UserUploadVideoActivity extends BaseActivity {
    public static final String EXTRA_IS_OPEN_PICTURE = UserUploadVideoActivity.class.getName() + ".is_open_picture";
    public static final Set<String> tempFilePaths = new HashSet<>();//临时需要删除的路径

    public boolean isOpenPicture = false;
    public Button confirmButton;
    public Button resetButton;
    public ImageView playIconView;
    public TextView tipView;
    public ProgressWheel loadingWheel;
    public CircleBarView progressBarView;
    public TextView uploadProgressView;
    public AlivcVideoPlayView videoView;

    /**
     * Stays null until a pick passes the size and thumbnail checks. The cancel paths only close
     * the screen while it is null, and confirm refuses to upload while it is null.
     */
    public ExpiringRangeKey selectedVideo;



    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A saved state takes precedence over the launch extras, so a recreated activity keeps the
        // flag written by onSaveInstanceState.
        Bundle bundle = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;
        // initView branches on this flag, so this must be set before initView runs.
        isOpenPicture = bundle.getBoolean(EXTRA_IS_OPEN_PICTURE);
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        clearTempFiles();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_user_uploud_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        videoView = findViewById(R.id.video_view);
        confirmButton = findViewById(R.id.btn_confirm);
        resetButton = findViewById(R.id.btn_reset);
        playIconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        loadingWheel = findViewById(R.id.pw_loading);
        progressBarView = findViewById(R.id.clv_bar);
        uploadProgressView = findViewById(R.id.tv_upload_progress);
        videoView.setAutoPlay(false);
        videoView.setLoop(false);
        videoView.setListener(new AlivcVideoPlayView.PlayerListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_upload_user_video_err);
            }

            @Override
            public void onCompletion() {
                // Rewinds to the start and shows the play icon again, so a tap on the video
                // replays it from the beginning.
                videoView.seekTo(0L);
                playIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared() {
                loadingWheel.setVisibility(View.GONE);
            }
        });
        resetButton.setOnClickListener(this::onChooseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        videoView.setOnClickListener(this::onVideoClick);
        // In picking mode the picker opens at once. Otherwise the video already on the server is
        // shown.
        if (isOpenPicture) {
            checkPermissionAndPick();
        } else {
            loadUploadedVideo();
        }
    }

    /**
     * 删除临时文件
     */
    public final void clearTempFiles() {
        TempFileUtils.deleteFiles(tempFilePaths);
    }

    /**
     * 加载上传的视频
     */
    public final void loadUploadedVideo() {
        CustomActionBar customActionBar = findViewById(R.id.actionbar);
        // Both URLs come from the same video URL: the cropped form is the playback source and the
        // low-quality form is the cover. The reset button becomes a white "reupload" button,
        // confirm is hidden because there is nothing new to send, and the action bar icon deletes
        // this video.
        UserListBuilder.initInstance().loadMyVideoInfo()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(myBean -> {
                    MyBean.VideoBean videoBean = myBean.getVideo();
                    if (videoBean != null) {
                        ImageUrlBuilder imageUrlBuilder = ServiceLocator.get(ImageUrlBuilder.class);
                        String url = imageUrlBuilder.toCroppedUrl(videoBean.getUrl());
                        String coverUrl = imageUrlBuilder.toLowQualityUrl(videoBean.getUrl());
                        setVideoSource(url, coverUrl, false);
                        resetButton.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                        resetButton.setBackgroundResource(R.drawable.app_new_btn_bg);
                        resetButton.setTextColor(Color.WHITE);
                        resetButton.setText(getString(R.string.app_user_upload_video_reupload));
                        tipView.setVisibility(View.VISIBLE);
                        if (customActionBar != null) {
                            customActionBar.setStyleWithIcon(getString(R.string.app_edit_info_video_idt),
                                    R.mipmap.app_clear_notice_message_black, view -> deleteVideo(videoBean, view));
                        }
                    } else {
                        setVideoSource("", null, false);
                        loadingWheel.setVisibility(View.GONE);
                    }
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public void checkPermissionAndPick() {
        // openVideoPicker is handed over as the callback, so the picker only opens through the
        // permission request.
        PermissionRequester.requestStorageAccessWithFlag(this, true, this::openVideoPicker);
    }

    /**
     * 设置视频源
     */
    public final void setVideoSource(String url, String coverUrl, boolean isStartPlay) {
        // The loading wheel appears for every new source and is hidden by the player's
        // onPrepared callback, or by the caller for the empty source.
        videoView.setSourceWithCover(Uri.parse(url), coverUrl);

        loadingWheel.setVisibility(View.VISIBLE);

        if (isStartPlay) {
            videoView.start();
            playIconView.setVisibility(View.GONE);
        } else {
            playIconView.setVisibility(View.VISIBLE);
        }
    }

    public void openVideoPicker() {
        ServiceLocator.get(LoadingController.class).show();
        // The loading indicator shown here is hidden in doFinally, so it goes away after success,
        // error or disposal alike.
        ServiceLocator.get(MediaLoaderFactory.class).createForActivity(this)
                .loadPageAt(60)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(UserUploadVideoActivity::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onMediaPicked, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Static and declared to throw Exception so that it can serve as the Rx doFinally action.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    public void onChooseClick(View v) {
        checkPermissionAndPick();
    }

    private void onMediaPicked(final ApiResponse apiResponse) throws Exception {
        // A failed or cancelled pick closes a screen opened only for picking if nothing was chosen
        // yet. If a video is already loaded or selected, it is left on screen.
        if (!apiResponse.isSuccess()) {
            if (isOpenPicture) {
                if (selectedVideo == null) {
                    finish();
                }
            }
            return;
        }

        LocalMedia localMedia = (LocalMedia) apiResponse.getData();
        String path = MediaPathResolver.resolve(localMedia);

        //判断视频大小
        long size = com.blankj.utilcode.util.FileUtils.getLength(path);
        // The limit is 100,000,000 bytes. For example, a 120,000,000-byte file shows the size tip
        // and is not selected.
        if (size > 100000000) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_upload_user_video_size_tip_toasty);
            if (isOpenPicture) {
                if (selectedVideo == null) {
                    finish();
                }
            }
            return;
        }

        // The thumbnail supplies the width and height stored with the selection. If no thumbnail
        // can be made, an error is shown and the current selection stays as it is.
        Bitmap bitmap = TextSpanUtil.getVideoThumbnail(getApplicationContext(), path);
        if (bitmap != null) {
            //获取视频的高宽
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (path.contains("content://")) {
                Uri uri = Uri.parse(path);
                path = TempFileUtils.copyVideoToCache(getApplicationContext(), uri);
                tempFilePaths.add(path);
            }

            // The fourth argument is the duration reported by the picker.
            selectedVideo = new ExpiringRangeKey(path,width, height, localMedia.getDuration());

            //设置视频源
            setVideoSource(path, null, true);

            // With a new selection both buttons show. Reset turns into a plain purple "rechoose"
            // text button, and the tip is hidden.
            resetButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);

            resetButton.setBackground(null);
            resetButton.setTextColor(Color.parseColor("#A274FB"));
            resetButton.setText(getString(R.string.app_user_upload_video_rechoose));

            tipView.setVisibility(View.GONE);
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_resolve_video_thumb_failed);
        }
    }

    public void onConfirmClick(View v) {
        if (selectedVideo == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_upload_user_video_toasty_empty);
        } else {
            //判断视频时长
            if (selectedVideo.getExpireAt()> 60 * 1000) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_upload_user_video_tip_toasty);
                return;
            }

            //判断视频大小
            long size = FileUtils.readFile(selectedVideo.getPath()).length();
            if (size > 100000000) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_upload_user_video_size_tip_toasty);
                return;
            }

            startUpload();
        }
    }

    private void onVideoClick(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            playIconView.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            playIconView.setVisibility(View.GONE);
        }
    }

    public final void startUpload() {
        // The progress ring and percentage are shown here and hidden in doFinally, whatever the
        // outcome.
        progressBarView.setVisibility(View.VISIBLE);
        uploadProgressView.setVisibility(View.VISIBLE);
        UserListBuilder.initInstance().uploadVideo(selectedVideo, this::onUploadProgress)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::hideUploadProgress)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onUploadSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void hideUploadProgress() throws Exception {
        progressBarView.setVisibility(View.GONE);
        uploadProgressView.setVisibility(View.GONE);
    }

    private void onUploadProgress(FileUploader fileUploader, long finishedBytes, long totalBytes) {
        progressBarView.setMaxNum(totalBytes);
        progressBarView.setProgressNum(finishedBytes);
        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "25%". The "%%" writes a
        // literal percent sign.
        uploadProgressView.setText(CountFormatter.formatLocalized("%d%%", (int)((finishedBytes * 1.0 / totalBytes) * 100)));
    }

    private void onUploadSuccess(final ApiResponse apiResponse) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        finish();
    }

    /**
     * Builds the extras that initData reads as the picking-mode flag.
     */
    public static Bundle createArguments(boolean isOpenPicture) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_OPEN_PICTURE, isOpenPicture);
        return bundle;
    }

    /**
     * 删除视频
     */
    public void deleteVideo(MyBean.VideoBean bean, View view) {
        // Sends the current video's URL to the repository's submitCode call. The boolean result
        // goes to onDeleteResult.
        UserListBuilder.initInstance().submitCode(bean.getUrl())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onDeleteResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onDeleteResult(Boolean isSuccess) throws Exception {
        // On success the screen is reopened through the navigator with true, and this one is
        // finished. A false result does nothing.
        if (isSuccess){
            ToastUtils.showShort("视频删除成功~~");
            ActivityNavigator.getInstance().openUploadVideo(this, true);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_IS_OPEN_PICTURE, isOpenPicture);
    }
}

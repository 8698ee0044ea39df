/*
 * Screen for composing and publishing a post of text plus an attachment: up to six images, one
 * video or one recorded voice clip. Picks come back from the media loader or from the
 * voice-recording screen and are shown in the image grid, the video cover or the voice label. The
 * Release button then sends whichever of these is visible through the matching MomentManager call.
 * selectionType, the visibility of the three attachment views and the enabled state of the album
 * and voice buttons are used together to keep these choices apart. Videos read from content URIs
 * are copied to cache files, which are deleted on destroy, and one MediaPlayer plays the voice
 * clip.
 */
package com.evdarex.sliao.ui.dynamic;

import util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import keyboard.KeyboardUtils;
import com.blankj.utilcode.util.ResourceUtils;

import app.home.LogEntry;
import app.home.FileInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.TextSpanUtil;

import com.lsx.siyu.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewBuilder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.TempFileUtils;
import com.evdarex.uikit.activity.BaseActivity;

import app.usermodel.MediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.widget.StatusBarHelper;
import dialog.DialogHelper;

import feedback.LoadingController;
import errors.ErrorConsumer;

import neg0.CountFormatter;

import app.ui2.PhotoSaveFragment;

import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserRepository;

import app.beans.ExpiringKey;
import app.beans.RangeKey;
import app.beans.ExpiringRangeKey;

import app.config.ActivityNavigator;
import locator.ServiceLocator;
import app.display.MediaPathResolver;
import app.display.DensityUtils;
import app.picker.MediaLoaderFactory;
import app.device.PermissionRequester;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import app.media.MediaAdapter;

public class DynamicReleaseActivity extends BaseActivity {

    private final Set<String> copiedFilePaths = new HashSet<>();

    private ImageView videoCover,videoClear,voiceClear;
    private EditText contentInput;
    private Button releaseButton;
    private TextView voiceInfo;
    private ImageButton albumButton,voiceButton;
    private RecyclerView recyclerView;
    private Group videoGroup;
    private MediaPlayer player;
    private MediaAdapter mediaAdapter;

    /**
     * Path currently loaded into player; playVoice compares against it to choose between toggling
     * pause and loading a new source, and releasePlayer resets it to null.
     */
    private String tempPath;
    /**
     * Upper bound on images; the adapter is given it, and the pick count is computed as maxCount
     * minus the images already in the grid.
     */
    private final int maxCount = 6;
    /**
     * Current attachment mode read by startChooseMedia: 0 nothing picked, 1 video, 2 images; 3 is
     * never stored here and is only forced through the checkSelection flag.
     */
    private int selectionType = 0;
    /**
     * Holds the picked video, with title as the file path, type and level as thumbnail width and
     * height, timestamp as duration and body as file name; onSubmitClicked rebuilds an
     * ExpiringRangeKey from these fields.
     */
    private LogEntry logEntry;
    /**
     * Recorded voice clip returned by the recording screen; null when none is attached.
     */
    private FileInfo voiceClip;
    @Override
    public int getLayoutResId() {
        return R.layout.app_activity_dynamic_release;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // Releases the media loader's state for this activity before the views are built, so the
        // loaders later created in startChooseMedia start from that released state.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Cache copies are deleted and the player is released here, so nothing made by this screen
        // outlives it.
        clearCopiedFiles();
        releasePlayer();
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        KeyboardUtils.hideOnTouch(this);
        findViewById(R.id.header_back).setOnClickListener(v -> onExitClicked(v));
        releaseButton = findViewById(R.id.btn_release);
        contentInput = findViewById(R.id.et_user_input);
        recyclerView = findViewById(R.id.rv_dynamic_img);
        videoCover = findViewById(R.id.iv_video_cover);
        videoClear = findViewById(R.id.iv_video_clear);
        videoGroup = findViewById(R.id.gp_video);
        voiceInfo = findViewById(R.id.tv_voice_info);
        voiceClear = findViewById(R.id.iv_voice_clear);
        albumButton = findViewById(R.id.ibtn_album);
        voiceButton = findViewById(R.id.ibtn_voice);

        // The left compound drawable set here is the one playVoice later casts to
        // AnimationDrawable and starts or stops, so this resource and that cast must stay in step.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.app_voice_dynamic_open_anim);
        drawable.setBounds(0, 0, DensityUtils.dpToPx(28.7f), DensityUtils.dpToPx(12));
        voiceInfo.setCompoundDrawables(drawable, null, null, null);

        albumButton.setOnClickListener(v -> onChooseImagesClicked(v));
        voiceButton.setOnClickListener(v -> onVoiceRecordClicked(v));
        videoCover.setOnClickListener(v -> onPreviewVideoClicked(v));
        voiceInfo.setOnClickListener(v -> onPlayVoiceClicked(v));
        videoClear.setOnClickListener(v -> onClearVideoClicked(v));
        voiceClear.setOnClickListener(v -> onClearVoiceClicked(v));
        releaseButton.setOnClickListener(v -> onSubmitClicked(v));

        initMediaList();
    }

    /**
     * Stops playback only if it is running, since stop is only needed for active playback, then
     * frees the player; clearing tempPath afterwards makes the next playVoice call build a fresh
     * player and load its source again.
     */
    public final void releasePlayer() {
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
        }
        player = null;
        tempPath = null;
    }

    public final void clearCopiedFiles() {
        TempFileUtils.deleteFiles(copiedFilePaths);
    }

    /**
     * Shows the loading indicator, observes the upload on SchedulerProvider's scheduler, and hides
     * the indicator in doFinally on success or error. AutoDispose ends the subscription at
     * ON_DESTROY, so no callback touches a destroyed screen. The other publish methods follow the
     * same pattern.
     */
    public final void publishImages(String content, List<RangeKey> keys) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishImages(content, keys)
                .observeOn(SchedulerProvider.get())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onImagesPublished, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Shared success path: show the confirmation text and close the screen.
     */
    private void onImagesPublished(CreateBean createBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_ok));
        finish();
    }

    public final void publishText(String content) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishText(content)
                .observeOn(SchedulerProvider.get())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onTextPublished, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onTextPublished(CreateBean createBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_ok));
        finish();
    }

    /**
     * Voice upload; the ExpiringKey is built in onSubmitClicked from the clip's path, name and id.
     */
    public final void publishVoice(String content, ExpiringKey ExpiringKey) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishAudio(content, ExpiringKey)
                .observeOn(SchedulerProvider.get())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVoicePublished, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onVoicePublished(CreateBean createBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_ok));
        finish();
    }

    public final void publishVideo(String content, ExpiringRangeKey expiringRangeKey) {
        // Rejected when getExpireAt() (the video's duration in ms, from logEntry) is above 60000.
        if (expiringRangeKey.getExpireAt() > 60000) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_video_sound));
            return;
        }
        // Size limit in bytes, applied to the file on disk: a 120,000,000-byte file is rejected
        // with a message, and a 90,000,000-byte file passes on to the upload.
        if (FileUtils.getFile(expiringRangeKey.getPath()).length() > 100000000L) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_dynamic_release_video_size);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishVideo(content, expiringRangeKey)
                .observeOn(SchedulerProvider.get())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVideoPublished, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onVideoPublished(CreateBean createBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_ok));
        // Unlike the other success handlers, this one also deletes the cached video copies before
        // finishing.
        clearCopiedFiles();
        finish();
    }

    public final void confirmExit() {
        // The screen counts as empty only when the text is blank and the voice label, image grid
        // and video group are all hidden, so checking visibility stands in for checking the
        // attachment fields.
        if (TextUtils.isEmpty(contentInput.getText())
                && voiceInfo.getVisibility() == View.GONE
                && recyclerView.getVisibility() == View.GONE
                && videoGroup.getVisibility() == View.GONE
        ) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // When there is something to lose, the screen asks before closing; confirming closes
            // it with RESULT_CANCELED, and cancelling only closes the dialog.
            CommonWhiteDialog commonWhiteDialog = new CommonWhiteDialog(this);
            commonWhiteDialog.setTitle(getString(R.string.app_activity_dynamic_release_exit_title));
            commonWhiteDialog.setContent(getString(R.string.app_activity_dynamic_release_exit_context));
            commonWhiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
            commonWhiteDialog.show();
        }
    }

    public final void initMediaList() {
        int spacing = DensityUtils.dpToPx(10);
        // Three-column grid; item animations are turned off so the full notifyDataSetChanged
        // refreshes in showMedia and clearVideo redraw at once.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        recyclerView.setItemAnimator(null);
        // Item width can only be measured after layout, so this listener waits for the grid's
        // first layout while it is visible.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.isShown()) {
                    // Removing the listener first makes the width be set once; while the grid
                    // stays hidden, the listener is kept and tried again on the next layout.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The three columns share the width minus the two gaps between them; for
                    // example, 1080 px wide with 30 px spacing gives (1080 − 60) / 3 = 340 px per
                    // item.
                    mediaAdapter.setItemWidth((recyclerView.getWidth() - spacing * 2) / 3);
                }
            }
        });
        // The adapter's add-more callback calls chooseRemainingImages, which forces image mode
        // before opening the picker.
        mediaAdapter = new MediaAdapter(this, this::chooseRemainingImages);
        mediaAdapter.setMaxCount(maxCount);
        recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(this::previewMedia);
        mediaAdapter.setOnRemoveListener(this::removeMediaAt);
    }

    /**
     * An empty pick result leaves the grid and buttons unchanged.
     */
    private void addMediaIfAny(List<LocalMedia> list) throws Exception {
        if (list.isEmpty()) {
            return;
        }
        showMedia(list);
    }

    /**
     * Appends to the images already shown or replaces an empty list. It switches to image mode,
     * makes the grid visible and greys out voice so an image post cannot also carry a voice clip.
     */
    public final void showMedia(List<LocalMedia> list) {
        List<LocalMedia> newData = mediaAdapter.getData();
        // Example: with 2 images shown and 3 new picks, the adapter's list grows to 5.
        if (newData.size() > 0) {
            newData.addAll(list);
            mediaAdapter.setNewData(newData);
        } else {
            mediaAdapter.setNewData(list);
        }
        selectionType = 2;
        mediaAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        voiceButton.setImageResource(R.mipmap.app_dynamic_release_selection_voice_gray);
        voiceButton.setEnabled(false);
    }

    public final void setVideoMedia(LocalMedia media) {
        String videoPath = MediaPathResolver.resolve(media);
        // Files behind a content URI are copied to a cache path so a real file path exists for the
        // thumbnail, the size check in publishVideo and the upload; the copy is recorded for later
        // deletion.
        if (videoPath.contains("content://")) {
            Uri videoUri = Uri.parse(videoPath);
            videoPath = TempFileUtils.copyVideoToCache(getApplicationContext(), videoUri);
            copiedFilePaths.add(videoPath);
        }

        Bitmap bitmap = TextSpanUtil.getVideoThumbnail(getApplicationContext(), videoPath);
        // If no thumbnail can be made, a message is shown and the current attachment state is left
        // as it was.
        if (bitmap == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_resolve_video_thumb_failed);
            return;
        }

        Log.d("TAG", "选则视频: " + videoPath);
        logEntry = new LogEntry();
        logEntry.setBody(media.getFileName());
        logEntry.setTitle(videoPath);
        logEntry.setTimestamp(media.getDuration());
        logEntry.setType(bitmap.getWidth());
        logEntry.setLevel(bitmap.getHeight());
        videoCover.setImageBitmap(bitmap);
        videoGroup.setVisibility(View.VISIBLE);
        // Video mode hides the image grid and disables voice, making the video the only
        // attachment.
        selectionType = 1;
        recyclerView.setVisibility(View.GONE);
        voiceButton.setImageResource(R.mipmap.app_dynamic_release_selection_voice_gray);
        voiceButton.setEnabled(false);
    }

    /**
     * Shared reset for both video and images: hides the grid and video group, empties the
     * adapter's list, drops logEntry and returns to mode 0 with the voice button enabled again.
     */
    public final void clearVideo() {
        recyclerView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        if (mediaAdapter != null) {
            mediaAdapter.getData().clear();
            mediaAdapter.notifyDataSetChanged();
        }
        logEntry = null;
        selectionType = 0;
        voiceButton.setImageResource(R.mipmap.app_dynamic_release_selection_voice_bright);
        voiceButton.setEnabled(true);
    }

    /**
     * Drops the voice clip and enables the album button again, reversing what onActivityResult
     * did.
     */
    public final void clearVoice() {
        voiceInfo.setVisibility(View.GONE);
        voiceClear.setVisibility(View.GONE);
        voiceClip = null;
        albumButton.setImageResource(R.mipmap.app_dynamic_release_selection_album_bright);
        albumButton.setEnabled(true);
    }

    public void startChooseMedia(int count, boolean checkSelection) {
        int selectionType1 = this.selectionType;
        // When checkSelection is true, mode 3 (single pick, image or video) is used whatever the
        // current mode.
        if (checkSelection) {
            selectionType1 = 3;
        }
        MediaLoaderFactory loaderFactory = ServiceLocator.get(MediaLoaderFactory.class);
        // Case 1 picks a video for setVideoMedia, case 2 adds up to count images, case 3 picks one
        // item of either kind, and case 0 or any other value picks up to count items whose type is
        // decided in onMultiMediaPicked. Each case shows the loading indicator and hides it when
        // the load ends.
        switch (selectionType1) {
            case 1: {
                ServiceLocator.get(LoadingController.class).show();
                loaderFactory.createForActivity(this)
                        .loadPageAt(30)
                        .observeOn(SchedulerProvider.get())
                        .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::onVideoPickedResult, ServiceLocator.get(ErrorConsumer.class)::accept);
                break;
            }
            case 2: {
                ServiceLocator.get(LoadingController.class).show();
                loaderFactory.createForActivity(this)
                        .loadAlbumMedia(count)
                        .observeOn(SchedulerProvider.get())
                        .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::addMediaIfAny, ServiceLocator.get(ErrorConsumer.class)::accept);
                break;
            }
            case 3: {
                ServiceLocator.get(LoadingController.class).show();
                loaderFactory.createForActivity(this)
                        .loadAlbumPage(30)
                        .observeOn(SchedulerProvider.get())
                        .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::onSingleMediaPicked, ServiceLocator.get(ErrorConsumer.class)::accept);
                break;
            }
            case 0:
            default: {
                ServiceLocator.get(LoadingController.class).show();
                loaderFactory.createForActivity(this)
                        .loadMediaRange(count, 30)
                        .observeOn(SchedulerProvider.get())
                        .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::onMultiMediaPicked, ServiceLocator.get(ErrorConsumer.class)::accept);
            }
        }
    }

    /**
     * An unsuccessful response changes nothing; otherwise its data is expected to be a LocalMedia
     * video.
     */
    private void onVideoPickedResult(ApiResponse response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }

        setVideoMedia((LocalMedia) response.getData());
    }

    /**
     * A null response or null data changes nothing; otherwise the mime type decides between video
     * and image.
     */
    private void onSingleMediaPicked(ApiResponse response) throws Exception {
        if (response == null || response.getData() == null) {
            return;
        }

        LocalMedia picked = (LocalMedia) response.getData();
        Log.d("TAG", "得到的2: " + picked.getMimeType());
        if (PictureMimeType.isHasVideo(picked.getMimeType())) {
            setVideoMedia(picked);
        } else {
            // Wrapped in an ArrayList because Collections.singletonList is fixed-size, while the
            // grid's list is later appended to and removed from.
            showMedia(new ArrayList<>(Collections.singletonList(picked)));
        }
    }

    /**
     * The first item's mime type decides the kind for the whole selection.
     */
    private void onMultiMediaPicked(List<LocalMedia> result) throws Exception {
        if (result.isEmpty()) {
            return;
        }

        LocalMedia albumFile = result.get(0);
        Log.d("TAG", "得到的: " + albumFile.getMimeType());

        // A video must be picked alone: for example, [video, image] only shows a message and
        // nothing is attached, while [video] becomes the video attachment.
        if (PictureMimeType.isHasVideo(albumFile.getMimeType())) {
            if (result.size() > 1) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_selection_num));
            } else {
                setVideoMedia(albumFile);
            }
        } else {
            showMedia(result);
        }
    }

    /**
     * 点击图片
     */
    private void previewMedia(View v, int position) {
        // Builds one preview item per grid entry and opens the gallery at the tapped position; it
        // returns early when the grid is empty or no signed-in user is known.
        List<LocalMedia> files = mediaAdapter.getData();
        if (files.isEmpty()) {
            return;
        }

        TUser user = UserRepository.getInstance().getSelfUser();
        if(null == user){
            return;
        }

        List<MediaItem> mediaItems = new ArrayList<>(files.size());
        for(int i = 0; i < files.size(); i++) {
            LocalMedia file = files.get(i);

            MediaItem mediaItem = new MediaItem();
            // 设置原图路径
            String path;
            // Chooses the local file to show: the cropped path when cropped but not compressed,
            // the compressed path whenever compressed, and otherwise the original path.
            if (file.isCut() && !file.isCompressed()) {
                // 裁剪过
                path = file.getCutPath();
            } else if (file.isCompressed() || (file.isCut() && file.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = file.getCompressPath();
            } else {
                // 原图
                path = file.getPath();
            }
            mediaItem.setRawUrl(path);
            mediaItem.setLocal(true);
            mediaItem.setHeight(1);

            // 设置缩略图位置和尺寸信息
            Rect bounds = new Rect();
            // Only items currently laid out have a holder; for the others the Rect stays empty, so
            // the preview gets no start bounds for them.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh != null) {
                View iv = vh.itemView.findViewById(R.id.fiv);
                if (iv != null) {
                    iv.getGlobalVisibleRect(bounds);
                }
            }
            mediaItem.setBounds(bounds);
            mediaItems.add(mediaItem);
        }

        // Opens CustomGPreviewActivity with the current user's id, the built items and
        // PhotoSaveFragment for each page, starting at the tapped index with dot indicators.
        GPreviewBuilder.from(this)
                .to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(user.getUserId(), false, false))
                .setData(mediaItems)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * 删除图片回调
     */
    private void removeMediaAt(MediaAdapter.MediaViewHolder holder, View v, int position) {
        // The holder's current binding position is read rather than the passed position, so
        // removal stays correct after earlier removals moved items; NO_POSITION means the holder
        // is no longer bound, and nothing is removed.
        int index = holder.getBindingAdapterPosition();
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        List<LocalMedia> data = mediaAdapter.getData();
        data.remove(index);
        mediaAdapter.notifyItemRemoved(index);
        // Removing the last image resets everything through clearVideo, which returns to mode 0
        // and enables voice again.
        if (data.size() == 0) {
            clearVideo();
        }
    }

//region 录制语音相关
    private void onVoiceRecordClicked(View v) {
        // Request code 101 and the extra key "return_data" must match the checks in
        // onActivityResult.
        ActivityNavigator.getInstance().openDynamicRecordVoice(this, 101, "return_data");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for request 101 with data is used; cancelling the recorder
            // leaves any current clip in place.
            if (requestCode == 101) {
                if (data!=null){
                    FileInfo fileInfo = data.getParcelableExtra("return_data");
                    voiceClip = fileInfo;
                    // The clip's id is divided by 1000 and formatted into the label, for example
                    // 15000 shows as 15; the album is then disabled so voice and images stay
                    // exclusive.
                    voiceInfo.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_dynamic_list_voice_time),fileInfo.getId()/1000L));
                    voiceInfo.setVisibility(View.VISIBLE);
                    voiceClear.setVisibility(View.VISIBLE);
                    albumButton.setImageResource(R.mipmap.app_dynamic_release_selection_album_gray);
                    albumButton.setEnabled(false);
                }
            }
        }
    }

    private void onPlayVoiceClicked(View v) {
        playVoice(voiceClip.getPath(), voiceInfo);
    }

    /**
     * Reuses one player across calls. The first call loads path and prepares asynchronously, and
     * the prepared listener starts playback and the animation. Calling again with the same path
     * toggles pause and resume, and a different path resets the player and loads the new source.
     */
    public final void playVoice(String path, TextView textView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) textView.getCompoundDrawables()[0];
        if (player == null) {
            player = new MediaPlayer();
            // Returning false from the error listener lets the completion listener run, which
            // stops the animation.
            player.setOnErrorListener((mp, what, extra)->{
                return false;
            });
            player.setOnPreparedListener((mp)->{
                player.start();
                animationDrawable.start();
            });
            player.setOnCompletionListener((mp)->{
                animationDrawable.stop();
            });
        }
        try {
            if (tempPath != null) {
                // The same clip toggles between pause and resume, and the animation follows the
                // player's state.
                if (tempPath.equals(path)) {
                    if (player.isPlaying()) {
                        player.pause();
                        animationDrawable.stop();
                    } else {
                        player.start();
                        animationDrawable.start();
                    }
                } else {
                    // reset is needed before setDataSource on a player that already has a source;
                    // the animation is stopped until the new source is prepared.
                    player.reset();
                    player.setDataSource(path);
                    player.prepareAsync();
                    tempPath = path;
                    animationDrawable.stop();
                }
            } else {
                // With tempPath null the player is new or freshly released and has no source yet,
                // so no reset is needed.
                player.setDataSource(path);
                player.prepareAsync();
                tempPath = path;
            }
        } catch (IOException e) {
            // A failed setDataSource is only logged; tempPath is left unchanged, so the next tap
            // tries again.
            e.printStackTrace();
        }
    }

    private void onClearVoiceClicked(View v) {
        clearVoice();
    }
//endregion

    private void onClearVideoClicked(View v) {
        clearVideo();
    }

    private void onSubmitClicked(View v) {
        String content = contentInput.getText().toString().trim();
        // The order of these checks sets the priority: visible images first, then a visible video
        // with logEntry, then a visible voice clip with voiceClip, and only then text alone. Text
        // alone requires non-blank content.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            List<RangeKey> rangeKeys = new ArrayList<>();
            for (LocalMedia media : mediaAdapter.getData()) {
                String path = MediaPathResolver.resolve(media);
                // Each image's width and height are read from the resolved file and sent with its
                // path in a RangeKey.
                int[] size = ImageUtils.getSize(path);
                rangeKeys.add(new RangeKey(path, size[0], size[1]));
            }
            publishImages(content, rangeKeys);
        } else if (videoGroup.getVisibility() == View.VISIBLE && logEntry != null) {
            publishVideo(content, new ExpiringRangeKey(logEntry.getTitle(), logEntry.getType(), logEntry.getLevel(), logEntry.getTimestamp()));
        } else if (voiceInfo.getVisibility() == View.VISIBLE && voiceClip != null){
            publishVoice(content, new ExpiringKey(voiceClip.getPath(), voiceClip.getName(), voiceClip.getId()));
        } else {
            if (!TextUtils.isEmpty(content)) {
                publishText(content);
            } else {
                ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_activity_dynamic_release_null_release));
            }
        }
    }

    private void onChooseImagesClicked(View v) {
        // Asks only for the free slots: with 2 images shown, 6 − 2 = 4 more may be picked.
        chooseMedia(maxCount - mediaAdapter.getData().size());
    }

    /**
     * Sets image mode first, so the first-option path in chooseMedia loads more images instead of
     * a mixed selection.
     */
    private void chooseRemainingImages() {
        selectionType = 2;
        chooseMedia(maxCount - mediaAdapter.getData().size());
    }

    private void onPreviewVideoClicked(View v) {
        // Plays the stored video path in the picture library's external video player; with no
        // video, nothing happens.
        if (logEntry != null) {
            PictureSelector.create(this).externalPictureVideo(logEntry.getTitle());
        }
    }

    private void onExitClicked(View v) {
        confirmExit();
    }

    /**
     * Offers two choices. The first asks for storage permission and then loads in the current
     * selectionType mode. The second resets the mode to 0 and loads with checkSelection true,
     * which startChooseMedia turns into the single-item pick.
     */
    public void chooseMedia(int count) {
        new StatusBarHelper(this, new StatusBarHelper.ChooseListener() {
            @Override
            public void onFirstOption() {
                PermissionRequester.requestStoragePermission(DynamicReleaseActivity.this, false, false,
                        () -> DynamicReleaseActivity.this.startChooseMedia(count, false));
            }

            @Override
            public void onSecondOption() {
                selectionType = 0;
                PermissionRequester.requestStoragePermission(DynamicReleaseActivity.this, true, true,
                        () -> DynamicReleaseActivity.this.startChooseMedia(count, true));
            }

            @Override
            public void onCancel() {
                DialogHelper.dismiss(this);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same check as the header back button, so unsaved content is not
        // dropped without asking.
        confirmExit();
    }
}

/*
 * Builds the screen for reporting another user. The caller passes a user id and an optional
 * preselected reason index through createArguments, and initData reads them back, using saved
 * state after recreation. initView wires a radio group of reasons, a reason box capped at 300
 * characters and a three-slot image grid. Adding an image first asks for storage permission and
 * then loads the picked media, and tapping an image opens a full-screen preview. Submit checks the
 * chosen type and the reason text, turns the attached media into upload items and sends the
 * report, closing the screen on success or re-enabling the button on failure.
 */
package com.evdarex.sliao.ui.user;

import com.blankj.utilcode.util.StringUtils;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import response.ApiResponse;


import app.display.DensityUtils;

import app.media.MediaAdapter;

import app.usermodel.MediaItem;

import app.permission.PermissionManager;
import app.permission.Permission;

import app.ui2.PhotoSaveFragment;

import app.picker.MediaLoaderFactory;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import toast.MimeUtils;

import com.lsx.siyu.R;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewBuilder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.sliao.view.FlowRadioGroup;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import app.upload.UploadItem;

import errors.ErrorConsumer;
import feedback.LoadingController;

public class ReportActivity extends BaseActivity {

    /**
     * Keys are prefixed with the class name so they do not clash with other extras in the same
     * bundle.
     */
    public static final String EXTRA_USER_ID = ReportActivity.class.getName() + ".userId";
    public static final String EXTRA_INDEX = ReportActivity.class.getName() + ".index";
    public CustomActionBar actionBar;
    public FlowRadioGroup radioGroup;
    public EditText reasonEdit;
    public RecyclerView recyclerView;
    public TextView numberText;
    public MediaAdapter adapter;
    public String reportType;
    public long userId;
    public Button nextButton;
    public String reason;
    public int index;
    /**
     * Sets the grid column count, the adapter's cap and the remaining-slot quota when loading
     * media, so changing it changes all three.
     */
    public final int maxImageCount = 3;

    /**
     * A null index is stored as -1, which initView reads as no preselection; any other value must
     * fall in 0..7 to index the radio-id array.
     */
    public static Bundle createArguments(long userId, @Nullable Integer index) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_USER_ID, userId);
        args.putInt(EXTRA_INDEX, index == null ? -1 : index);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_report;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        @Nullable Bundle args = savedInstanceState != null
                ? savedInstanceState
                : getIntent().getExtras();
        // Bundle getters return 0 for a missing key, so a bundle without the index extra
        // preselects the first reason rather than none.
        userId = args.getLong(EXTRA_USER_ID);
        index = args.getInt(EXTRA_INDEX);

        // Clears any media loader held for this activity; onPermissionResult later creates a fresh
        // one with createForActivity.
        ServiceLocator.get(MediaLoaderFactory.class)
                .releaseForActivity(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        recyclerView = findViewById(R.id.recycler);
        radioGroup = findViewById(R.id.rg_all);
        nextButton = findViewById(R.id.btn_next);
        reasonEdit = findViewById(R.id.et_report);
        numberText = findViewById(R.id.tv_et_num);
        // Stays disabled until a reason type is checked, which onReportTypeChecked enables.
        nextButton.setEnabled(false);
        actionBar.setStyle(getString(R.string.app_user_report_title));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> onReportTypeChecked(radioGroup, id));
        // Array order maps the passed index to a button, so index 2 checks rb_3; an index outside
        // 0..7 would throw here.
        int[] ids = new int[]{
                R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4,
                R.id.rb_5, R.id.rb_6, R.id.rb_7, R.id.rb_8, };
        // The change listener is registered above, so this programmatic check also sets reportType
        // and enables the button.
        if (index != -1) {
            radioGroup.check(ids[index]);
        }
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Trims in place; the delete re-enters afterTextChanged with length 300, which
                // then skips trimming. Pasting 320 characters leaves 300 and the counter shows
                // "300/300".
                if (s.length() > 300) {// 最多输入300字
                    s.delete(300, s.length());
                }
                int length = s.length();
                numberText.setText(length + "/300");
            }
        });
        initRecycler();
        nextButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_USER_ID, userId);
        outState.putInt(EXTRA_INDEX, index);
    }


    private void onSubmitClick(View view) {

        // Checks run in order: type chosen, then non-blank reason, then minimum length, with a
        // message shown for the first that fails.
        if (StringUtils.isEmpty(reportType)) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_user_report_type_selection);
            return;
        }
        reason = reasonEdit.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_user_report_reason);
            return;
        }
        // Length is measured after trimming, so "  too short " (9 characters once trimmed) is
        // rejected.
        if (reason.length() < 10) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_user_report_context);
            return;
        }
        // Disabled while the request runs to block double submits; onSubmitError turns it back on.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        // Converts each attached media item in grid order; an empty grid sends an empty list.
        List<UploadItem> imageNames = new ArrayList<>(adapter.getData().size());
        for (LocalMedia local : adapter.getData()) {
            imageNames.add(MediaPathUtil.toUploadItem(local));
        }
        ServiceLocator.get(LoadingController.class).show();
        // Results are handled on the main thread, and doFinally hides the loading indicator on
        // both success and error. AutoDispose ties the subscription to this activity's lifecycle
        // so callbacks stop once it ends.
        UserRepository.getInstance()
                .submitReport(userId, reportType, reason, imageNames)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> dismissLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> onSubmitSuccess(response), throwable -> onSubmitError(throwable));
    }

    public final void initRecycler() {
        // Item size comes from this spacing: a 1000px-wide grid with 24px spacing gives (1000 - 24
        // * 2) / 3 = 317px per cell.
        final int spacing = DensityUtils.dp2px(8.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(this, maxImageCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(maxImageCount, spacing, false));
        recyclerView.setItemAnimator(null);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the grid is shown so its width is real, then removes itself so the
                // size is set only once.
                if (recyclerView.isShown()) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    adapter.setItemSize((recyclerView.getWidth() - spacing * (maxImageCount - 1)) / maxImageCount);
                }
            }
        });
        // The adapter calls back here when the user asks to add media, which starts the permission
        // flow.
        adapter = new MediaAdapter(this, () -> requestStoragePermission());
        adapter.setMaxCount(maxImageCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> openPreview(v, position));
    }

    private void onReportTypeChecked(RadioGroup group, int checkedId) {
        RadioButton typeText = findViewById(group.getCheckedRadioButtonId());
        // The visible label of the checked button becomes the report type sent to the server.
        reportType = (String) typeText.getText();
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
    }

    private void requestStoragePermission() {
        ServiceLocator.get(PermissionManager.class)
                .request(new Permission("STORAGE",
                        true,
                        false))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onPermissionResult(result), Throwable::printStackTrace);
    }

    /**
     * On grant, asks only for the free slots: with one image attached, it loads up to 3 - 1 = 2
     * more.
     */
    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            ServiceLocator.get(LoadingController.class).show();
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadCheckedMedia(maxImageCount - adapter.getData().size())
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> hideLoading())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(list -> appendMedia(list), ((ErrorConsumer) ServiceLocator
                            .get(ErrorConsumer.class))::showError);
        } else {
            // Shown when storage permission is denied; nothing is loaded.
            MimeUtils.getInstance().showMessage("请赋予权限才可继续操作哦~");
        }
    }

    /**
     * Used by the media load; dismissLoading does the same for the submit flow.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * An empty pick leaves the grid untouched; otherwise new items are appended after the existing
     * ones and the whole list is refreshed.
     */
    private void appendMedia(final List<LocalMedia> list) throws Exception {
        if (list.isEmpty()) {
            return;
        }
        List<LocalMedia> localMediaList = adapter.getData();
        localMediaList.addAll(list);
        adapter.setItems(localMediaList);
        adapter.notifyDataSetChanged();
    }

    private void openPreview(@NonNull View target, int position) {
        List<LocalMedia> localMediaList = adapter.getData();
        if (localMediaList.isEmpty()) {
            return;
        }
        final TUser user = SelfRepository.getInstance()
                .getSelfUser();
        // The preview screen's arguments need the current user's id, so no preview opens without a
        // signed-in user.
        if (user == null) {
            return;
        }
        // 构造预览图片数据
        List<MediaItem> mediaItems = new ArrayList<>(localMediaList.size());
        for (int i = 0; i < localMediaList.size(); i++) {
            LocalMedia localMedia = localMediaList.get(i);
            MediaItem mediaItem = new MediaItem();
            // A cropped but uncompressed image shows its crop path, any compressed image shows its
            // compressed path, and anything else shows the original path.
            mediaItem.setRawUrl(localMedia.isCut() && !localMedia.isCompressed()
                    ? localMedia.getCutPath()
                    : localMedia.isCompressed() || localMedia.isCut() && localMedia.isCompressed()
                    ? localMedia.getCompressPath()
                    : localMedia.getPath());
            mediaItem.setLocal(true);
            mediaItem.setHeight(1);
            Rect bounds = new Rect();
            // Only laid-out positions have a holder; for others the bounds stay an empty Rect, so
            // the preview gets no source area for that image.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                View fiv = holder.itemView.findViewById(R.id.fiv);
                if (fiv != null) {
                    fiv.getGlobalVisibleRect(bounds);
                }
            }
            mediaItem.setBounds(bounds);
            mediaItems.add(mediaItem);
        }

        // Opens at the tapped position, with a dot indicator and the photo-save fragment as the
        // page content.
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

    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * Confirms the submission and closes the screen; the loading indicator is hidden by doFinally.
     */
    private void onSubmitSuccess(ApiResponse response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class)
                .showMessage(R.string.app_user_report_submit);
        finish();
    }

    /**
     * Shows the error and re-enables the button so the user can retry with the same input.
     */
    private void onSubmitError(Throwable error) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showError(error);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
    }
}

/*
 * Collects a feedback report: a category from nine radio buttons, a description capped at 300
 * characters with a live counter, up to six images in a three-column grid, and a contact string
 * that may be empty. The submit button is enabled only while the trimmed description is non-empty.
 * submit then checks the description's minimum length and the contact's length, turns the chosen
 * images into upload items and sends everything through UserListBuilder. Images are added through
 * a media loader after a storage permission request. Tapping a thumbnail opens a preview that
 * starts from that thumbnail's on-screen bounds. On success the main screen opens and this
 * activity finishes.
 */
package com.evdarex.sliao.ui.mine;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaAdapter;

import com.uber.autodispose.AutoDispose;

import com.lsx.siyu.R;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.view.FlowRadioGroup;
import com.evdarex.uikit.activity.BaseActivity;

import neg0.CountFormatter;

import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;

import app.usermodel.MediaItem;

import toast.MimeUtils;

import app.config.ActivityNavigator;

import app.ui.listener.FeedbackClickListener;

import app.permission.Permission;
import app.permission.PermissionManager;

import app.picker.MediaLoaderFactory;

import app.ui2.PhotoSaveFragment;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import response.ApiResponse;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;
import feedback.LoadingController;

import keyboard.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;


import app.upload.UploadItem;

import app.display.DensityUtils;

public class FeedbackActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public FlowRadioGroup typeGroup;
    public EditText reportEdit;
    public TextView numberText;
    public RecyclerView recyclerView;
    public EditText contactEdit;
    public Button nextButton;

    /**
     * Upper bound on attached images: it is the adapter's max count, and pickImages uses it to
     * size each pick.
     */
    public final int maxImages = 6;
    public MediaAdapter imageAdapter;
    /**
     * Character cap enforced in afterTextChanged and shown as the counter's second number.
     */
    public final int maxLength = 300;
    /**
     * Category index from 0 to 8, set by onTypeChanged; it stays 0 until a radio button is
     * checked.
     */
    public int selectedType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_feedback;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // Called on the media loader factory before any loader exists; pickImages later calls
        // createForActivity on the same factory for this activity.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KeyboardUtils.bindAutoHide(this);
        actionBar = findViewById(R.id.actionbar);
        nextButton = findViewById(R.id.btn_next);
        typeGroup = findViewById(R.id.rg_all);
        reportEdit = findViewById(R.id.et_report);
        numberText = findViewById(R.id.tv_et_num);
        recyclerView = findViewById(R.id.recycler);
        contactEdit = findViewById(R.id.et_user_contact);

        actionBar.setStyle(getString(R.string.app_mine_customer_feedback));
        // Starts disabled because the description is empty; updateNextButton enables it as text is
        // typed.
        nextButton.setEnabled(false);

        initRecycler();

        typeGroup.setOnCheckedChangeListener((group, checkedId) -> onTypeChanged(group, checkedId));
        nextButton.setOnClickListener(new FeedbackClickListener(this));
        reportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from s inside afterTextChanged fires this callback again. The second
                // pass sees at most 300 characters and only refreshes the counter and button. For
                // example, pasting 320 characters keeps the first 300 and the counter shows 300 of
                // 300.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                }
                int length = s.length();
                numberText.setText(CountFormatter.formatLocalized("%d/%d", length, maxLength));
                updateNextButton();
            }
        });
    }

    /**
     * Reads the checked id from the group rather than using checkedId. rb_1 to rb_9 map to 0 to 8,
     * and any other id leaves selectedType unchanged.
     */
    private void onTypeChanged(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_1) {
            selectedType = 0;
        } else if (checkedRadioButtonId == R.id.rb_2) {
            selectedType = 1;
        } else if (checkedRadioButtonId == R.id.rb_3) {
            selectedType = 2;
        } else if (checkedRadioButtonId == R.id.rb_4) {
            selectedType = 3;
        }else if (checkedRadioButtonId == R.id.rb_5) {
            selectedType = 4;
        }else if (checkedRadioButtonId == R.id.rb_6) {
            selectedType = 5;
        }else if (checkedRadioButtonId == R.id.rb_7) {
            selectedType = 6;
        }else if (checkedRadioButtonId == R.id.rb_8) {
            selectedType = 7;
        }else if (checkedRadioButtonId == R.id.rb_9) {
            selectedType = 8;
        }
    }

    /**
     * Builds the upload items first. Each item uses its real path, or its plain path when the real
     * path is empty. With no images the list stays null rather than empty.
     */
    public void submit(View view) {
        List<UploadItem> uploadItems = null;
        List<LocalMedia> data = imageAdapter.getData();
        if (data.size() > 0) {
            uploadItems = new ArrayList<>();
            for (LocalMedia item : data) {
                uploadItems.add(new UploadItem(
                        TextUtils.isEmpty(item.getRealPath()) ? item.getPath() : item.getRealPath(),
                        item.getFileName()
                ));
            }
        }
        // The trimmed description needs at least 5 characters, so "abcd" stops here with a toast
        // even though the button was enabled.
        if (reportEdit.getText().toString().trim().length() < 5) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_feedback_toasty_num2);
            return;
        }
        String contact = contactEdit.getText().toString().trim();
        // A contact longer than 20 characters after trimming is rejected; an empty contact passes.
        if (contact.length() > 20) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_feedback_toasty_num);
            return;
        }

        submitFeedback(selectedType, reportEdit.getText().toString().trim(), uploadItems, contact);
    }

    public final void submitFeedback(int type, String report, List<UploadItem> uploadItems, String contact) {
        // The request runs on io and returns on the main thread, because onSubmitSuccess starts an
        // activity and finishes this one. Disposal follows the lifecycle, and errors go to
        // ErrorConsumer.
        UserListBuilder.initInstance()
                .submitFeedback(type, report, uploadItems, contact)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onSubmitSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Opens the main screen, shows a success toast, then finishes this activity; the response
     * itself is not read.
     */
    private void onSubmitSuccess(ApiResponse response) throws Exception {
        ActivityNavigator.getInstance().openMain(this);
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_feedback_success);
        finish();
    }

    public final void initRecycler() {
        // Example: at 3 px per dp spacePx is 24, so a grid 1000 px wide gives items of (1000 -
        // 2*24)/3 = 317 px.
        int spacePx = DensityUtils.dpToPx(8f);
        int spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacePx, false));
        recyclerView.setItemAnimator(null);
        // Item width needs the measured width, so this waits for a layout in which the grid is
        // shown and then removes itself, so it runs once. imageAdapter is assigned below, before
        // any layout pass can call this.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.isShown()) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int recyclerWidth = recyclerView.getWidth();
                    int itemWidth = (recyclerWidth - spacePx * (spanCount - 1)) / spanCount;
                    imageAdapter.setItemWidth(itemWidth);
                }
            }
        });
        // Taps on the add cell go to onAddImageClick, and taps on thumbnails go to onImageClick.
        imageAdapter = new MediaAdapter(this, this::onAddImageClick);
        imageAdapter.setAddIcon(R.mipmap.app_mine_feed_back_add_image_bg_icon);
        imageAdapter.setMode(0);
        imageAdapter.setHint("");
        imageAdapter.setMaxCount(maxImages);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this::onImageClick);
    }

    /**
     * Builds preview items for every selected image, not only the tapped one, and opens the
     * preview at position. It does nothing when there are no images or when getSelfUser returns
     * null, since the user id goes into the preview arguments.
     */
    private void onImageClick(View view, int position) {
        List<LocalMedia> data = imageAdapter.getData();
        if (data.isEmpty()) {
            return;
        }
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return;
        }
        List<MediaItem> mediaItems = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            LocalMedia photo = data.get(i);
            String imgPath;

            MediaItem item = new MediaItem();
            // Net effect: a compressed image uses its compress path, an uncompressed cropped one
            // its cut path, and any other its original path.
            if (photo.isCut() && !photo.isCompressed()) {
                imgPath = photo.getCutPath();
            } else if (!photo.isCompressed() && (!photo.isCut() || !photo.isCompressed())) {
                imgPath = photo.getPath();
            } else {
                imgPath = photo.getCompressPath();
            }
            item.setRawUrl(imgPath);
            item.setLocal(true);
            item.setHeight(1);

            // Holders exist only for thumbnails currently laid out; for the rest the bounds stay
            // an empty Rect.
            Rect bounds = new Rect();
            // 找到缩略图的位置
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                View iv_url = holder.itemView.findViewById(R.id.fiv);
                if (iv_url != null) {
                    iv_url.getGlobalVisibleRect(bounds);
                }
            }
            item.setBounds(bounds);
            mediaItems.add(item);
        }
        com.previewlibrary.GPreviewBuilder.from(this)
                .to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(selfUser.getUserId(), false, false))
                .setData(mediaItems)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    public void onAddImageClick() {
        // Disposed at ON_DESTROY rather than at the default end event, and errors are only
        // printed.
        ServiceLocator.get(PermissionManager.class).request(new Permission("STORAGE", true, false))
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPermissionResult, Throwable::printStackTrace);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // A granted result goes straight to picking; a refusal shows a toast and leaves the images
        // as they are.
        if (granted) {
            pickImages();
        } else {
            MimeUtils.getInstance().showToast("请赋予权限才可继续操作哦~");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void pickImages() {
        ServiceLocator.get(LoadingController.class).show();

        // Asks only for the remaining slots, so 2 images attached out of 6 allows 4 more.
        // doFinally hides the loading indicator on success, error or disposal.
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForActivity(this)
                .loadCheckedMedia(maxImages - imageAdapter.getData().size())
                .subscribeOn(SchedulerProvider.io())
                .doFinally(FeedbackActivity::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onMediaSelected, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * An empty pick keeps the current list. Otherwise the new media are appended after the
     * existing ones and the whole grid is redrawn.
     */
    private void onMediaSelected(List<LocalMedia> medias) throws Exception {
        if (medias.isEmpty()) {
            return;
        }
        List<LocalMedia> data = imageAdapter.getData();
        data.addAll(medias);
        imageAdapter.setData(data);
        imageAdapter.notifyDataSetChanged();
    }

    public final void updateNextButton() {
        // Uses the same trimmed-blank test that submit follows with its 5-character minimum, and
        // swaps the background along with the enabled state.
        boolean nextButtonVisible = !StringUtils.isEmpty(reportEdit.getText().toString().trim());
        if (nextButtonVisible) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }
}

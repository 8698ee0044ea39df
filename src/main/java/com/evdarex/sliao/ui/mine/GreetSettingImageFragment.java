/*
 * Shows the user's greeting images in a horizontal list. Tapping an image opens a preview, a long
 * press deletes it, and the add button uploads new images up to a limit of three. The views are
 * wired on the first onResume after each view creation. initViews starts an auto refresh that
 * calls loadImages, and its result fills the adapter, toggles the empty view and reports the image
 * count to the host through Listener. After an upload the list is reloaded from the server rather
 * than patched locally, while a delete removes the confirmed item in place. Each request is
 * disposed at ON_DESTROY, and its errors go to the shared ErrorConsumer.
 */
package com.evdarex.sliao.ui.mine;

import app.ui.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;
import app.display.DensityUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ImagesBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.MediaPathUtil;
import app.beans.RangeKey;

import java.util.ArrayList;
import java.util.List;

import response.ApiResponse;

import base.BaseFragment;

import app.call.CertifyDialogManager;

import errors.ErrorConsumer;
import feedback.LoadingController;

import com.uber.autodispose.AutoDispose;

import functions.ActionUtil;


import app.picker.MediaLoaderFactory;

import app.popup.PopupBuilder;

import app.usermodel.MediaItem;

import io.reactivex.Single;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import app.ui2.PhotoSaveFragment;

import app.peltelor.repository.AutoGreetManager;
import app.peltelor.repository.SelfRepository;

public class GreetSettingImageFragment extends BaseFragment {

    /**
     * Implemented by the host context, which onAttach casts to this type; it receives the image
     * count after every load and delete.
     */
    public interface Listener {
        void onImageCountChanged(com.evdarex.sliao.ui.mine.GreetSettingImageFragment fragment, int count);
    }

    /**
     * Set when onResume runs initViews and cleared in onDestroyView, so a recreated view hierarchy
     * is looked up and wired again instead of reusing stale views.
     */
    public boolean initialized = false;
    public Listener listener;
    public View emptyView;
    public SmartRefreshLayout refreshLayout;
    public Button addButton;
    /**
     * Stays null until initViews runs, and notifyListener and updateEmptyView dereference it, so
     * they must not run earlier.
     */
    public BaseQuickAdapter<ImagesBean.ImageBean, BaseViewHolder> adapter;

    public static GreetSettingImageFragment newInstance() {
        return new GreetSettingImageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_greet_setting_image;
    }

    /**
     * The doFinally step runs on success and on error alike, so the refresh animation always stops
     * and the add button appears even when the fetch fails.
     */
    public final void loadImages() {
        AutoGreetManager.getInstance()
                .fetchImages()
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onImagesLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onImagesLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    /**
     * Reports the adapter's current size, so deleting one of three images reports 2.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.onImageCountChanged(this, adapter.getData().size());
        }
    }

    public final void initViews() {
        emptyView = findView(R.id.vw_empty);
        refreshLayout = findView(R.id.srl_refresh);
        RecyclerView recyclerView = findView(R.id.rv_content);
        addButton = findView(R.id.btn_add);

        // The cast assumes the vw_empty view is a LinearLayout; its image gets a 10dp top margin.
        LinearLayout vwEmpty = (LinearLayout) emptyView;
        vwEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) emptyView.findViewById(R.id.iv_empty).getLayoutParams();
        ivParams.topMargin = DensityUtils.dp2px(10f);

        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setOnRefreshListener(this::onRefresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The first item gets a 17dp left inset, every item gets 12dp top and 11dp right, and no
        // item gets a bottom inset. With two items the offsets are (17,12,11,0) and then
        // (0,12,11,0); when the data is empty no offsets are set.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int paddingStart = DensityUtils.dp2px(17f);
            public final int paddingHorizontal = DensityUtils.dp2px(11f);
            public final int paddingVertical = DensityUtils.dp2px(12f);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (adapter.getData().isEmpty()) {
                    return;
                }
                int left = parent.getChildAdapterPosition(view) == 0 ? paddingStart : 0;
                int top = paddingVertical;
                int right = paddingHorizontal;
                int bottom = 0;
                outRect.set(left, top, right, bottom);
            }
        });

        adapter = new BaseQuickAdapter<ImagesBean.ImageBean, BaseViewHolder>(R.layout.app_item_greet_setting_image) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, ImagesBean.ImageBean item) {
                ImageView ivImage = holder.getView(R.id.iv_image);
                TextView tvTitle = holder.findView(R.id.tv_title);
                // The adapter field is read from inside its own anonymous subclass. The title is a
                // resource string followed by the 1-based position, so the item at index 2 gets
                // the suffix 3.
                if (adapter != null) {
                    tvTitle.setText(getResources().getString(R.string.app_mine_meet_dashan) + (adapter.getItemPosition(item) + 1));
                }

                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Passes the image view's current width and height, which are 0 until the view has
                // been laid out.
                GlideHelper.getInstance()
                        .loadSized(holder.itemView.getContext(), item.getUrl(), ivImage, 0, ivImage.getWidth(), ivImage.getHeight(), null);
                // A state of 1 shows the checking overlay and label; any other state hides both.
                if (item.getState() == 1) {
                    holder.setGone(R.id.vw_checking, false);
                    holder.setGone(R.id.tv_checking, false);
                } else {
                    holder.setGone(R.id.vw_checking, true);
                    holder.setGone(R.id.tv_checking, true);
                }
            }
        };
        // A click opens the full-screen preview, and a long press opens the delete popup.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onImageItemClick(recyclerView, quickAdapter, itemView, position));
        adapter.setOnItemLongClickListener(this::showDeleteMenu);
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(GreetSettingImageFragment.this::addImage);

        // The first load goes through the refresh header, because autoRefresh calls onRefresh,
        // which calls loadImages.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadImages();
    }

    /**
     * Called through doFinally, so it runs after every load, successful or not.
     */
    private void onImagesLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        addButton.setVisibility(View.VISIBLE);
    }

    private void onImagesLoaded(ImagesBean imagesBean) throws Exception {
        adapter.setList(imagesBean.getImages());
        updateEmptyView();
        // The whole list arrives in one response, so load-more is turned off after each load.
        refreshLayout.setNoMoreData(true);
        notifyListener();
    }

    private void onImageItemClick(RecyclerView rvPhotos, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Builds one preview item per image in adapter order. Screen bounds are set only for rows
        // that currently have a laid-out view holder, so off-screen images get none.
        List<MediaItem> photos = new ArrayList<>(this.adapter.getData().size());
        for (int i = 0, length = this.adapter.getData().size(); i < length; ++i) {
            ImagesBean.ImageBean imageBean = this.adapter.getData().get(i);
            MediaItem photo = new MediaItem();
            photo.setRawUrl(imageBean.getUrl());
            RecyclerView.ViewHolder holder = rvPhotos.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                Rect outBounds = new Rect();
                holder.itemView.getGlobalVisibleRect(outBounds);
                // Shift the visible bounds down by the status bar height for the preview transition.
                outBounds.offset(0, StatusBarHelper.getStatusBarHeight());
                photo.setBounds(outBounds);
            }
            photo.setHeight(imageBean.getHeight());
            photo.setWidth(imageBean.getWidth());
            photos.add(photo);
        }
        // Opens the preview at the tapped position with dot indicators.
        com.previewlibrary.GPreviewBuilder
                .from(requireActivity())
                .to(PhotoViewCustomActivity.class)
                .setData(photos)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * Returning true marks the long press as handled. The popup's delete action captures the
     * position that was pressed.
     */
    private boolean showDeleteMenu(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PopupBuilder.withFragment(this)
                .setContentView(R.layout.app_popup_greet_setting_delete_menu)
                .setConfig(new razerdp.basepopup.QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                        .width(DensityUtils.dp2px(50f))
                        .height(DensityUtils.dp2px(26f))
                        .withClick(R.id.tv_delete, v -> onDeleteItem(position, v), true))
                .show(view);
        return true;
    }

    public void onDeleteItem(int index, View view) {
        deleteImage(index);
    }

    /**
     * The image is looked up again once the server confirms, since the list may have changed while
     * the request was in flight. The loading indicator is hidden on both success and error.
     */
    public final void deleteImage(int index) {
        ServiceLocator.get(LoadingController.class).show();
        // The item is captured as an object because the index may be stale by the time the server
        // replies.
        ImagesBean.ImageBean item = this.adapter.getItem(index);
        AutoGreetManager.getInstance()
                .deleteGreet(item.getId())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(GreetSettingImageFragment::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> onImageDeleted(adapter.getData().indexOf(item), response), ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onImageDeleted(int index, ApiResponse response) throws Exception {
        // A missing item (index -1) is skipped, but the empty view and listener are still updated.
        if (index >= 0) {
            adapter.removeAt(index);
        }
        updateEmptyView();
        notifyListener();
    }

    public final void updateEmptyView() {
        if (adapter.getData().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in this order: with no cached self user nothing happens, an uncertified user sees
     * the real-person dialog, and at three or more images the limit dialog appears. Only when all
     * checks pass does the media picker open.
     */
    public void addImage(View view) {
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user == null) {
            return;
        }
        if (!user.getIsRealPerson()) {
            CertifyDialogManager.getInstance().showRealPersonDialog(requireActivity());
            return;
        }
        if (adapter.getData().size() >= 3) {
            showMaxImagesDialog();
            return;
        }
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForFragment(this)
                .loadCheckedMedia(1)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::uploadImages, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void uploadImages(List<LocalMedia> mediaList) throws Exception {
        // An empty pick returns before the loading indicator is shown, so nothing needs hiding.
        if (mediaList.isEmpty()) {
            return;
        }
        // Builds one upload per picked file, converting each through MediaPathUtil first.
        List<Single<ImagesBean.ImageBean>> promises = new ArrayList<>(mediaList.size());
        for (LocalMedia media : mediaList) {
            RangeKey mediaPath = MediaPathUtil.toImageInfo(media);
            promises.add(AutoGreetManager.getInstance().uploadImage(mediaPath));
        }

        ServiceLocator.get(LoadingController.class).show();
        // zip emits only after every upload succeeds. If any upload fails, the error goes to
        // ErrorConsumer and no refresh happens, though the loading indicator is hidden in both
        // cases.
        Single.zip(promises, GreetSettingImageFragment::toObjectArray)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(GreetSettingImageFragment::hideLoadingOnTerminate)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onImagesUploaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    /**
     * Passes the zip results through unchanged, as one array.
     */
    public static Object[] toObjectArray(Object[] objects) throws Exception {
        return objects;
    }

    public static void hideLoadingOnTerminate() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * The upload results are ignored; the list is reloaded from the server so that it shows the
     * stored order and review state.
     */
    private void onImagesUploaded(Object[] imageUrls) throws Exception {
        refreshLayout.autoRefresh();
    }

    public final void showMaxImagesDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(requireActivity());
        dialog.setTitleText(getString(R.string.app_dialog_greet_setting_add_image_max_title));
        dialog.setContent(getString(R.string.app_dialog_greet_setting_add_max_content));
        dialog.setConfirmText(getString(R.string.app_common_known));
        dialog.hideButtons();
        // Confirm only dismisses the dialog, and cancel does nothing.
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(@NonNull CommonWhiteDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(@NonNull CommonWhiteDialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails at attach time, with a message naming
            // the context.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement GreetSettingImageFragment.Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any media loader held for this fragment; addImage later gets one through
        // createForFragment.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForFragment(this);
        // The fetched user is discarded here; addImage reads the self user back through
        // SelfRepository.getSelfUser.
        SelfRepository.getInstance()
                .fetchSelfUser()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
    }

    @Override
    public void onResume() {
        // Views are wired in onResume rather than when the view is created; the flag keeps later
        // resumes from wiring them twice and restarting the load.
        if (!initialized) {
            initialized = true;
            initViews();
        }
        super.onResume();
    }
}

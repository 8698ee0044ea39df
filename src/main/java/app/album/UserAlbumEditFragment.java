/*
 * Shows one user's photos in a three-column grid with pull-to-refresh and paging, and lets the
 * signed-in owner add, delete and reorder them. Each load goes from loadPage through
 * buildPhotoList to onPhotosLoaded, which replaces the adapter data on page 1 and appends it
 * otherwise. For the owner, page 1 ends with a placeholder item of id -1 that acts as the add
 * button. Adding runs from showPhotoSourceDialog through pickPhotos to an upload and a reload of
 * page 1. Deleting goes through pendingPhoto and the handler, or through a drop during drag.
 * isSelf must be set in onViewCreated before the first loadPage, because the placeholder, the edit
 * button and drag sorting all depend on it.
 */
package app.album;

import com.blankj.utilcode.util.KeyboardUtils;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.ViewLocationUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.UploadBean;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.util.MediaPathUtil;

import app.usermodel.MediaItem;
import app.usermodel.SelectablePhotoBean;
import app.upload.UploadItem;

import app.wechat.ItemDragCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.picker.MediaLoaderFactory;

import neg0.CountFormatter;

import response.ApiResponse;

import app.device.PermissionRequester;

import dialog.PhotoSourceDialog;


import pickerview.OptionPicker;

import app.ui2.PhotoSaveFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import base.BaseFragment;

import functions.ActionUtil;

import schedulers.SchedulerProvider;

public class UserAlbumEditFragment extends BaseFragment {
    /**
     * View fields are looked up in onViewCreated and stay null before that, so nothing that
     * touches them may run earlier.
     */
    private ConstraintLayout rootLayout;
    private RecyclerView albumRecycler;
    private SmartRefreshLayout refreshLayout;
    private TextView headerTitle;
    private Button confirmButton;
    private View albumView;
    private Group explainGroup;
    private TextView deleteAlbumText;

    /**
     * Read by convert to show or hide each cell's delete icon; the edit button toggles it, and a
     * drag move or a drop sets it back to false.
     */
    private boolean isEditMode = false;

    private TextView editButton;
    private BaseQuickAdapter<SelectablePhotoBean, BaseViewHolder> photoAdapter;

    /**
     * Read from the arguments in onCreate; when true, onViewCreated opens the photo source dialog
     * right after the first load starts.
     */
    private boolean isOpenPic;
    private long userId;
    /**
     * Last page number shown in the grid; only onPhotosLoaded advances it, and refresh, upload,
     * delete and the edit toggle reset it to 1.
     */
    private int page = 1;
    /**
     * True only when the signed-in user's id equals userId; a null self user makes it false.
     */
    private boolean isSelf = false;
    /**
     * Item whose delete icon was tapped; the click handler stores it and the handler reads it,
     * then clears it once the delete request has started.
     */
    private SelectablePhotoBean pendingPhoto = null;

    /**
     * 处理单个图片上传接口逻辑
     */
    private void uploadSinglePhoto(ApiResponse resp) throws Exception {
        // A null response or null data returns before the loading indicator is shown, so nothing
        // is left to dismiss.
        if (resp == null) {
            return;
        }
        // The camera path is expected to deliver a single LocalMedia as the response data; the
        // cast depends on that.
        LocalMedia media = (LocalMedia) resp.getData();
        if (media == null) {
            return;
        }
        List<UploadItem> mediaPathList = new ArrayList<>(1);
        mediaPathList.add(MediaPathUtil.toMediaPath(media));
        // The indicator is shown before the request, and doFinally hides it on success, error or
        // disposal. AutoDispose disposes the request at ON_DESTROY.
        ServiceLocator.get(LoadingController.class)
                .show();
        SelfRepository.getInstance()
                .uploadPhotosAndSave(mediaPathList, null)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(UserAlbumEditFragment::dismissSingleUploadProgress)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onSingleUploaded,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private static void dismissSingleUploadProgress() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Reloads from page 1 so the new photo appears in server order and the add placeholder is
     * rebuilt at the end of the list.
     */
    private void onSingleUploaded(UploadBean uploadBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        page = 1;
        loadPage(page);
    }

    /**
     * An empty selection returns before the indicator is shown. A null list would throw here.
     */
    private void uploadMultiplePhotos(List<LocalMedia> selected) throws Exception {
        if (selected.isEmpty()) {
            return;
        }
        // Converts each picked item in selection order, so the upload list matches what the user
        // picked.
        List<UploadItem> mediaPathList = new ArrayList<>(selected.size());
        for (LocalMedia media : selected) {
            mediaPathList.add(MediaPathUtil.toMediaPath(media));
        }
        ServiceLocator.get(LoadingController.class)
                .show();
        SelfRepository.getInstance()
                .uploadPhotosAndSave(mediaPathList, null)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(UserAlbumEditFragment::dismissMultiUploadProgress)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onMultiUploaded,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private static void dismissMultiUploadProgress() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    private void onMultiUploaded(UploadBean uploadBean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        page = 1;
        loadPage(page);
    }

    /**
     * The parameter shadows the page field; the field changes only when the result arrives, so a
     * failed request leaves it as it was.
     */
    private void loadPage(int page) {
        // The page size of 20 must match the check in onPhotosLoaded that decides whether more
        // data exists.
        SelfRepository.getInstance()
                .getUserPhotoList(page, 20, userId)
                .map(listBean -> buildPhotoList(page, listBean))
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::finishRefreshing)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> onPhotosLoaded(page, list),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Wraps each server photo in a SelectablePhotoBean and, for the owner's first page, appends
     * the add placeholder.
     */
    private List<SelectablePhotoBean> buildPhotoList(int page, ListBean listBean) throws Exception {
        final int threshold = 5000;
        // A null photos array would throw here, and the error goes to the subscriber's error
        // consumer.
        List<ListBean.PhotoBean> phos = Arrays.asList(listBean.getPhotos());
        int size = phos.size();
        // For example, the owner on page 1 with 7 photos gets 8 items with the placeholder last.
        // Page 2, another user's album, or 5000 or more photos on a page get no placeholder.
        boolean addButton = size < threshold && isSelf && page == 1;
        List<SelectablePhotoBean> list = new ArrayList<>(addButton ? size + 1 : size);
        for (ListBean.PhotoBean photo : phos) {
            SelectablePhotoBean item = new SelectablePhotoBean();
            item.setId(photo.getId());
            // Every real photo gets position 1 and selected true; the placeholder leaves position
            // unset and selected false.
            item.setPosition(1);
            item.setUrl(photo.getUrl());
            item.setSelected(true);
            item.setState(photo.getState());
            list.add(item);
        }

        if (addButton) {
            // 添加按钮用 id 为 -1 的占位项表示
            SelectablePhotoBean button = new SelectablePhotoBean();
            button.setId(-1L);
            button.setSelected(false);

            // Both branches put the placeholder at the end of the list, since on an empty list
            // index 0 is the end.
            if (list.size() > 0) {
                list.add(list.size(), button);
            } else {
                list.add(0, button);
            }
        }
        return list;
    }

    /**
     * Page 1 replaces the whole grid, which removes any old placeholder; later pages are appended
     * after the current items.
     */
    private void onPhotosLoaded(int page, List<SelectablePhotoBean> list) throws Exception {
        if (page == 1) {
            photoAdapter.setList(list);
        } else {
            photoAdapter.addData(list);
        }
        this.page = page;
        // Fewer than 20 items turns off load-more. The owner's page 1 counts the placeholder, so
        // 19 photos plus the placeholder make 20, and load-more stays on.
        refreshLayout.setNoMoreData(list.size() < 20);
    }

    /**
     * Runs from doFinally on every load, whether it succeeds or fails.
     */
    private void finishRefreshing() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * A pull-to-refresh always starts over from page 1, and the grid is replaced when the result
     * arrives.
     */
    private void onRefresh(@NonNull RefreshLayout event) {
        page = 1;
        loadPage(page);
    }

    /**
     * The field moves only when a page arrives, so after page 1 the next request asks for page 2,
     * and a failed request is asked again.
     */
    private void onLoadMore(@NonNull RefreshLayout event) {
        loadPage(page + 1);
    }

    private OptionPicker<Object> optionPicker = null;

    /**
     * Each choice first asks for storage permission through PermissionRequester, with different
     * flags for camera and album, and passes a method that calls pickPhotos with the matching
     * mode.
     */
    private void showPhotoSourceDialog() {
        new PhotoSourceDialog(getContext(), new PhotoSourceDialog.Callback() {
            @Override
            public void onCameraClick() {
                PermissionRequester.requestStoragePermission(getViewLifecycleOwner(), false, true, this::onCameraSelected);
            }

            private void onCameraSelected() {
                pickPhotos(true);
            }

            @Override
            public void onAlbumClick() {
                PermissionRequester.requestStoragePermission(getViewLifecycleOwner(), false, false, this::onAlbumSelected);
            }

            private void onAlbumSelected() {
                pickPhotos(false);
            }
        }).show();
    }

    /**
     * Click handler for the confirm button; it only opens the photo source dialog.
     */
    public void onConfirmClick(View view) {
        showPhotoSourceDialog();
    }

    /**
     * Long-click handler; returning true reports every long click as handled.
     */
    private boolean isItemClickable(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        return true;
    }

    /**
     * A tap on the placeholder opens the add dialog. A tap on a real photo opens the preview with
     * the placeholder removed and the index shifted to match.
     */
    public void openPhotoPreview(BaseQuickAdapter adapter, View view, int position) {
        List<SelectablePhotoBean> photos = photoAdapter.getData();
        List<SelectablePhotoBean> newPhotos = new ArrayList<>(photos);
        int size = photos.size();
        boolean addButton = size < 5000 && isSelf;
        SelectablePhotoBean photo = photoAdapter.getItem(position);
        if (photo.getId() == -1) {
            // 点击的是添加按钮（加号图片）
            showPhotoSourceDialog();
            return;
        }
        // Collects one cover view per real photo and skips the placeholder, so list_imgView lines
        // up index by index with the list sent to the preview.
        List<View> list_imgView = new ArrayList<>(size);
        int addIndex = -1;
        //这里是保存一次性传过来的每个ImageView，方便一会预览时候传递到预览界面
        for (int i = 0; i < size; i++) {
            if (photos.get(i).getId() == -1) {
                addIndex = i;
                continue;
            }
            // Can be null for an item with no bound view; showImagePreview then uses an empty Rect
            // for its bounds.
            View iv = adapter.getViewByPosition(i, R.id.iv_image_and_video_cover);
            list_imgView.add(iv);
        }

        // Example: with the placeholder at index 3, a tap at position 5 becomes index 4 in the
        // preview list, while positions before 3 stay the same.
        if (addIndex >= 0) {
            newPhotos.remove(addIndex);
            showImagePreview(newPhotos, position > addIndex ? position - 1 : position, list_imgView);
        } else {
            showImagePreview(photos, position, list_imgView);
        }
    }

    /**
     * Builds one MediaItem per photo with its URL and its on-screen bounds, then starts the
     * preview activity at the given index. An empty list opens nothing.
     */
    private void showImagePreview(List<SelectablePhotoBean> photos, int position, List<View> list_imgView) {
        if (photos.size() > 0) {
            List<MediaItem> list = new ArrayList<>(photos.size());
            for (int ii = 0; ii < photos.size(); ii++) {
                SelectablePhotoBean bean = photos.get(ii);
                // Relies on list_imgView having the same length and order as photos, as
                // openPhotoPreview builds it.
                View view = list_imgView.get(ii);

                MediaItem item = new MediaItem();
                //将当前图片的信息传入
                item.setRawUrl(bean.getUrl());
                item.setHeight(1);
                Rect bounds = new Rect();
                if (view != null) {
                    view.getGlobalVisibleRect(bounds);
                }
                item.setBounds(bounds);
                list.add(item);
            }

            // The preview activity gets userId and the flags false and !isSelf, along with the
            // custom fragment, dot indicator and start index.
            GPreviewBuilder.from(requireActivity())
                    .to(CustomGPreviewActivity.class, CustomGPreviewActivity
                            .createArguments(userId, false,  !isSelf))
                    //传入图片集合
                    .setData(list)
                    .setUserFragment(PhotoSaveFragment.class)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setDrag(true)
                    .setFullscreen(false)
                    .start(GPreviewBuilder.IndicatorType.Dot);
        }
    }

    // 选择照片
    public void pickPhotos(boolean isCamera) {
        ServiceLocator.get(LoadingController.class).show();
        if (isCamera) {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForFragment(this)
                    .loadNextPage()
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(UserAlbumEditFragment::dismissSinglePickProgress)
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::uploadSinglePhoto,
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForFragment(this)
                    .loadCheckedMedia(9)
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(UserAlbumEditFragment::dismissMultiPickProgress)
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::uploadMultiplePhotos,
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private static void dismissSinglePickProgress() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    private static void dismissMultiPickProgress() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Adds spacing between grid cells based on each item's column.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With span 3, spacing 50 and edges on, the left and right offsets are 50 and 16 for
            // column 0, 33 and 33 for column 1, and 16 and 50 for column 2. The gaps between
            // neighbouring cells come out close to equal.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = (int) (spacing - column * (1f / spanCount * spacing));
                outRect.right = (int) ((column + 1) * (1f / spanCount * spacing));
                // Only the first row gets the fixed 8 px top, and every item gets 8 px at the
                // bottom, whatever the spacing is.
                if (position < spanCount) { // top edge
                    outRect.top = 8;
                }
                outRect.bottom = 8; // item bottom
            } else {
                // Without edges the left is 0 and the right uses integer math. With span 3 and
                // spacing 50 that gives 34, 17 and 0, and rows after the first get spacing on top.
                outRect.left = 0;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * The ".userId" and ".isOpenPic" keys must match those read in onCreate.
     */
    public static UserAlbumEditFragment newInstance(long ownerUserId, boolean isOpenPic) {
        UserAlbumEditFragment fragment = new UserAlbumEditFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(".userId", ownerUserId);
        arguments.putBoolean(".isOpenPic", isOpenPic);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_album_edit;
    }

    @Nullable
    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, so it must be built through
        // newInstance.
        Bundle args = requireArguments();
        userId = args.getLong(".userId");
        isOpenPic = args.getBoolean(".isOpenPic");
        ServiceLocator.get(MediaLoaderFactory.class)
                .releaseForFragment(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardUtils.hideSoftInput(requireActivity());
        TUser user = SelfRepository.getInstance().getSelfUser();
        // Must run before any loadPage, buildPhotoList or the adapter setup, all of which read
        // isSelf.
        isSelf = user != null && user.getUserId() == userId;
        rootLayout = findView(R.id.cl_root);
        albumRecycler = findView(R.id.rv_album_img);
        refreshLayout = findView(R.id.srl_refresh);
        headerTitle = findView(R.id.header_title);
        confirmButton = findView(R.id.btn_confirm);
        albumView = findView(R.id.vw_album);
        explainGroup = findView(R.id.gp_explain);
        deleteAlbumText = findView(R.id.tv_delete_album);
        editButton = findView(R.id.tv_edit);
        // The owner-only hint and edit button are shown only for the owner and hidden for other
        // users.
        if (isSelf) {
            findView(R.id.tv_changan).setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toggle flips the edit flag, swaps the button text and reloads page 1,
                    // so convert runs again and shows or hides every delete icon.
                    if (isEditMode) {
                        isEditMode = false;
                        editButton.setText(getResources().getString(R.string.app_user_info_personal_edit));
                        page = 1;
                        loadPage(page);
                    } else {
                        isEditMode = true;
                        editButton.setText(getResources().getString(R.string.app_user_info_personal_edit_finish));
                        page = 1;
                        loadPage(page);

                    }
                }
            });
        } else {
            findView(R.id.tv_changan).setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        (photoAdapter = new BaseQuickAdapter<SelectablePhotoBean, BaseViewHolder>(R.layout.app_item_user_album_image) {
                    @Override
                    public void convert(BaseViewHolder helper, final SelectablePhotoBean item) {
                        if (item.getId() == -1) {
                            helper.setGone(R.id.iv_add_image, false);
                            helper.setGone(R.id.iv_image_and_video_cover, true);
                            helper.setGone(R.id.iv_auditing, true);
                            helper.setGone(R.id.iv_del, true);
                        } else {
                            //设置删除图标的隐藏
                            if (isEditMode) {
                                helper.setGone(R.id.iv_del, false);
                            } else {
                                helper.setGone(R.id.iv_del, true);
                            }
                            //对正在审核的的显示
                            if (!Integer.valueOf(2).equals(item.getState())) {
                                helper.setGone(R.id.iv_auditing, false);
                            } else {
                                helper.setGone(R.id.iv_auditing, true);
                            }
                            helper.setGone(R.id.iv_add_image, true);
                            helper.setGone(R.id.iv_image_and_video_cover, false);
                            // Loads the cover at 106 dp square, with a default image while loading
                            // or on failure.
                            GlideHelper.getInstance()
                                    .loadFragmentSized(UserAlbumEditFragment.this,
                                            item.getUrl(),
                                            helper.getView(R.id.iv_image_and_video_cover),
                                            R.mipmap.app_tx_moren,
                                            DensityUtils.dpToPx(106.0F),
                                            DensityUtils.dpToPx(106.0F),
                                            null);
                        }

                        // 给删除图标添加点击事件
                        helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the item and posts message 10001, so the delete runs in a
                                // later pass of the main loop.
                                pendingPhoto = item;
                                handler.sendEmptyMessage(10001);
                            }
                        });
                    }
                })
                .setOnItemLongClickListener((adapter, view1, position) -> isItemClickable(adapter, view1, position));
        photoAdapter.setOnItemClickListener(this::openPhotoPreview);
        // Three columns, with the decoration using spacing 50 and edges on.
        albumRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        albumRecycler.addItemDecoration(new GridSpacingDecoration(3, 50, true));
        albumRecycler.setAdapter(photoAdapter);
        // Drag sorting and drag-to-delete are attached only for the owner.
        if (isSelf) {
            setupDragSort();
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
        // Starts the first page load; if isOpenPic is set, the add dialog opens right after.
        loadPage(page);
        loadHeaderTitle();
        if (isOpenPic) {
            showPhotoSourceDialog();
        }
    }

    /**
     * The owner gets a fixed title; for another user the profile is fetched and the title is
     * formatted with their name.
     */
    private void loadHeaderTitle() {
        if (isSelf) {
            headerTitle.setText(getString(R.string.app_activity_user_album_edit_self));
        } else {
            UserRepository.getInstance()
                    .fetchUserWithFallback(userId)
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::showOwnerName,
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private void showOwnerName(TUser user) throws Exception {
        // Fills the localized title template with the owner's show name.
        headerTitle.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_user_album_edit_other),
                user.getShowName()));
    }

    /**
     * Connects an ItemDragCallback to the grid with deleteAlbumText as the drop area. The listener
     * keeps a floating copy of the dragged cell and sends moves and drops to the server.
     */
    private void setupDragSort() {
        ItemDragCallback<SelectablePhotoBean> itemDragCallback = new ItemDragCallback<>(photoAdapter);
        itemDragCallback.setDropView(deleteAlbumText);
        itemDragCallback.setListener(new ItemDragCallback.DragListener() {

            // Only cancelAnimator reads this field, when a drag ends.
            private AnimatorSet animator;
            // Floating copy of the dragged cell, inflated on the first drag and reused after that.
            // It is pinned to the top-left of rootLayout and moved by setting X and Y.
            private View dropView;

            @Override
            public void onDropAreaChanged(boolean inArea) {
                // Swaps the drop area's text and icon while the dragged item is over it.
                if (inArea) {
                    deleteAlbumText.setText(R.string.app_activity_user_album_edit_delete_tip);
                    deleteAlbumText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.app_user_album_edit_delete_icon2, 0, 0);
                } else {
                    deleteAlbumText.setText(R.string.app_activity_user_album_edit_delete_tip2);
                    deleteAlbumText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.app_user_album_edit_delete_icon, 0, 0);
                }
            }

            @Override
            public void onDragEnd(int position) {
                SelfRepository.getInstance()
                        .deleteUserPhotos(Collections.singletonList(photoAdapter.getItem(position).getId()))
                        .observeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from((LifecycleOwner) getContext())))
                        .subscribe(ActionUtil.emptyConsumer(),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
                isEditMode = false;
                photoAdapter.remove(position);
            }

            @Override
            public void onItemMoved(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {
                // A drag that ends where it began sends no request.
                if (from == to) {
                    return;
                }
                //这里对数据进行保存，给接口
                SelfRepository.getInstance()
                        .movePhoto(photoAdapter.getItem(from).getId(), to)
                        .observeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from((LifecycleOwner) getContext())))
                        .subscribe(ActionUtil.emptyConsumer(),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
                List<SelectablePhotoBean> items = photoAdapter.getData();
                SelectablePhotoBean item = items.remove(from);
                items.add(to, item);
                isEditMode = false;
                photoAdapter.notifyItemMoved(from, to);
            }

            @Override
            public void onItemDrawn(RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState) {
                // During a drag, each frame moves the floating copy to the dragged cell's position
                // relative to rootLayout.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (dropView != null) {
                        int[] loc = ViewLocationUtils.convertOffset(viewHolder.itemView, rootLayout, new int[]{0, 0});
                        LayoutUtils.setViewX(dropView, loc[0]);
                        LayoutUtils.setViewY(dropView, loc[1]);
                    }
                }
            }

            @Override
            public void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // At drag start, shows the drop area, creates the floating copy if needed, places
                // it over the cell and loads that photo into it. At idle, hides the drop area and
                // the copy.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (viewHolder == null) {
                        return;
                    }
                    deleteAlbumText.setVisibility(View.VISIBLE);
                    if (dropView == null) {
                        dropView = View.inflate(getContext(), R.layout.app_item_user_album_image, null);
                        int width = DensityUtils.dpToPx(106.0F);
                        int height = DensityUtils.dpToPx(106.0F);
                        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(width, height);
                        lp.leftToLeft = 0;
                        lp.topToTop = 0;
                        rootLayout.addView(dropView, lp);
                    }

                    int[] loc = ViewLocationUtils.convertOffset(viewHolder.itemView, rootLayout, new int[]{0, 0});
                    LayoutUtils.setViewX(dropView, loc[0]);
                    LayoutUtils.setViewY(dropView, loc[1]);
                    dropView.findViewById(R.id.iv_add_image).setVisibility(View.GONE);
                    dropView.findViewById(R.id.iv_image_and_video_cover).setVisibility(View.VISIBLE);
                    GlideHelper.getInstance()
                            .loadSized(getContext(),
                                    photoAdapter.getItem(viewHolder.getBindingAdapterPosition()).getUrl(),
                                    dropView.findViewById(R.id.iv_image_and_video_cover),
                                    R.mipmap.app_tx_moren,
                                    DensityUtils.dpToPx(106.0F),
                                    DensityUtils.dpToPx(106.0F),
                                    null);
                    dropView.setVisibility(View.VISIBLE);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    deleteAlbumText.setVisibility(View.INVISIBLE);
                    if (dropView != null) {
                        dropView.setVisibility(View.GONE);
                        cancelAnimator();
                    }
                }
            }

            private void cancelAnimator() {
                if (animator != null) {
                    animator.cancel();
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(albumRecycler);
    }

    /**
     * Runs on the main looper and handles only message 10001, which the delete icon click posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 10001) {
                // Skips a null pendingPhoto or the placeholder, so a message with nothing pending
                // does nothing.
                if (pendingPhoto != null && pendingPhoto.getId() != -1) {
                    //点击删除的item的data的id,
                    SelfRepository.getInstance()
                            .deleteUserPhotos(Collections.singletonList(pendingPhoto.getId()))
                            .observeOn(SchedulerProvider.mainThread())
                            .as(AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from((LifecycleOwner) getContext())))
                            .subscribe(result -> {
                                        // After a successful delete, reloads page 1 so the grid
                                        // and its placeholder are rebuilt.
                                        page = 1;
                                        loadPage(page);
                                    },
                                    ServiceLocator.get(ErrorConsumer.class)::accept);
                    // Cleared as soon as the request is started, not when it finishes; the request
                    // already holds the id.
                    pendingPhoto = null;
                }
            }
        }
    };

}

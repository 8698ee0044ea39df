/*
 * Screen that shows one user's album photos in a three-column grid, with pull-to-refresh and
 * load-more paging at 20 items per request. readArguments must run before initViews, because
 * initViews compares the signed-in user's id with userId to set isSelf. isSelf decides drag
 * sorting, the add button and explain views, and the leading add-photo placeholder. loadPage
 * fetches a page from SelfRepository, maps it through convertPhotos and hands it to applyPageData,
 * which replaces the list on page 1 and appends on later pages; the shared page field tracks the
 * last page requested. Tapping the placeholder or the confirm button opens the source dialog, and
 * picked or captured media are uploaded before the list reloads from page 1.
 */
package com.evdarex.sliao.ui.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.UploadBean;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import dialog.DialogHelper;
import dialog.PhotoSourceDialog;

import app.display.DensityUtils;
import app.display.GlideHelper;

import app.wechat.ItemDragCallback;

import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import keyboard.KeyboardUtils;

import app.usermodel.MediaItem;
import app.usermodel.SelectablePhotoBean;
import app.upload.UploadItem;

import pickerview.OptionPicker;

import app.device.PermissionRequester;

import app.picker.MediaLoaderFactory;

import app.ui2.PhotoSaveFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import response.ApiResponse;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;


public class UserAlbumEditActivity extends BaseActivity {
    /**
     * True only when the signed-in user's id equals userId; set in initViews and read by
     * convertPhotos, onPhotoClicked, loadUserTitle, openImagePreview and the visibility setup.
     */
    public boolean isSelf = false;
    public ConstraintLayout rootLayout;
    public View albumView;
    public RecyclerView albumRecycler;
    public SmartRefreshLayout refreshLayout;
    public TextView titleText;
    public Group explainGroup;
    public TextView deleteText;
    public Button confirmButton;
    /**
     * Holds the list shown in the grid; an item with id -1 is the add-photo placeholder rather
     * than a real photo.
     */
    public BaseQuickAdapter<SelectablePhotoBean, BaseViewHolder> albumAdapter;
    /**
     * Last page requested: refresh and both upload paths reset it to 1, load-more increments it
     * before loading, and a failed later page steps it back by one.
     */
    public int page = 1;
    public long userId;
    /**
     * When true, initViews opens the photo source dialog right after starting the first page load.
     */
    public boolean openPicOnStart;
    @Nullable
    public OptionPicker<Object> pendingCallback = null;
    /**
     * The class-name prefix keeps these keys apart from other extras in the same Bundle;
     * buildArguments, readArguments and onSaveInstanceState all use these same two keys.
     */
    public static final String EXTRA_USER_ID = UserAlbumEditActivity.class.getName() + ".userId";
    public static final String EXTRA_IS_OPEN_PIC = UserAlbumEditActivity.class.getName() + ".isOpenPic";


    /**
     * @return Bundle对象
     */
    public static Bundle buildArguments(long userId, boolean isOpenPic) {
        // Packs the user id and open-picker flag under the keys that readArguments reads back.
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_USER_ID, userId);
        arguments.putBoolean(EXTRA_IS_OPEN_PIC, isOpenPic);
        return arguments;
    }

    // 供拖拽回调访问页面中的视图与适配器
    public static View getAlbumView(UserAlbumEditActivity activity) {
        return activity.albumView;
    }

    public static Button getConfirmButton(UserAlbumEditActivity activity) {
        return activity.confirmButton;
    }

    public static TextView getDeleteText(UserAlbumEditActivity activity) {
        return activity.deleteText;
    }

    public static BaseQuickAdapter<SelectablePhotoBean, BaseViewHolder> getAlbumAdapter(UserAlbumEditActivity activity) {
        return activity.albumAdapter;
    }

    public static ConstraintLayout getRootLayout(UserAlbumEditActivity activity) {
        return activity.rootLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_album_edit;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Either the passed Bundle or the Intent extras must be present, since both reads below
        // dereference it.
        if (arguments == null){
            arguments = getIntent().getExtras();
        }
        // Bundle getLong and getBoolean return 0 and false when a key is absent.
        userId = arguments.getLong(EXTRA_USER_ID);
        openPicOnStart = arguments.getBoolean(EXTRA_IS_OPEN_PIC);
        // Calls releaseForActivity for this activity on the shared MediaLoaderFactory before any
        // view is built; pickMedia later calls createForActivity on the same factory.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        KeyboardUtils.attach(this);
        // userId must already be set by readArguments; a null self user makes the screen
        // read-only. Example: self id 42 with userId 42 gives isSelf true, and any other id gives
        // false.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        isSelf = selfUser != null && selfUser.getUserId() == userId;

        View headerBack = findViewById(R.id.header_back);
        headerBack.setOnClickListener(this::closeSelf);
        rootLayout = findViewById(R.id.cl_root);
        albumRecycler = findViewById(R.id.rv_album_img);
        refreshLayout = findViewById(R.id.srl_refresh);
        titleText = findViewById(R.id.header_title);
        confirmButton = findViewById(R.id.btn_confirm);
        albumView = findViewById(R.id.vw_album);
        explainGroup = findViewById(R.id.gp_explain);
        deleteText = findViewById(R.id.tv_delete_album);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefreshAction);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreAction);
        (albumAdapter = new BaseQuickAdapter<SelectablePhotoBean, BaseViewHolder>(R.layout.app_item_user_album_image) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, SelectablePhotoBean photoBean) {
                if (photoBean.getId() == -1){
                    holder.setGone(R.id.iv_add_image, false);
                    holder.setGone(R.id.iv_image_and_video_cover, true);
                }else {
                    // The boxed comparison copes with a null state, which counts as not 2 and so
                    // shows the auditing badge.
                    if (!Integer.valueOf(2).equals(photoBean.getState())) {
                        holder.setGone(R.id.iv_auditing, false);
                    }else {
                        holder.setGone(R.id.iv_auditing, true);
                    }
                    holder.setGone(R.id.iv_add_image, true);
                    holder.setGone(R.id.iv_image_and_video_cover, false);
                    // The cover is loaded at 106 dp square, with the given mipmap resource passed
                    // as the fallback image.
                    GlideHelper.getInstance().loadSized(
                            UserAlbumEditActivity.this,
                            photoBean.getUrl(),
                            holder.getView(R.id.iv_image_and_video_cover),
                            R.mipmap.app_tx_moren,
                            DensityUtils.dp(106.0F),
                            DensityUtils.dp(106.0F),
                            null
                    );
                }
            }
        }).setOnItemLongClickListener((adapter, view, position) -> true);
        // The long-click listener above returns true, so long presses are consumed. Ordinary taps
        // go to onPhotoClicked.
        albumAdapter.setOnItemClickListener(this::onPhotoClicked);
        albumRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        albumRecycler.setAdapter(albumAdapter);
        // Drag sorting and the add and explain views are set up only for the user's own album.
        if(isSelf)
            setupDragSort();
        confirmButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        albumView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        explainGroup.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        confirmButton.setOnClickListener(this::onAddPhotoClick);
        // On a fresh instance page is still 1, so this loads the first page and replaces the list.
        loadPage(page);
        loadUserTitle();
        // The dialog opens while the first page is still loading, so the user can add photos
        // without waiting for the list.
        if (openPicOnStart){
            showPhotoSourceDialog();
        }
    }

    /**
     * 构建拖拽排序功能。
     */
    public final void setupDragSort(){
        // ItemDragCallback wraps the adapter and uses deleteText as its drop target.
        // AlbumEditTouchCallback is its listener and reaches this screen's views through the
        // static getters above.
        ItemDragCallback callback = new ItemDragCallback<>(albumAdapter);
        callback.setDropView(deleteText);
        callback.setListener(new AlbumEditTouchCallback(this));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(albumRecycler);
    }

    /**
     * convertPhotos runs before observeOn, on whatever thread the repository emits on, and the
     * rest runs on SchedulerProvider's scheduler. doFinally ends both the refresh and load-more
     * indicators on success or error, and AutoDispose drops the subscription at ON_DESTROY.
     */
    public final void loadPage(int page) {
        SelfRepository.getInstance()
                .getUserPhotoList(page, 20, userId)
                .map(list -> convertPhotos(page, list))
                .observeOn(SchedulerProvider.getScheduler())
                .doFinally(this::finishRefreshAndLoad)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(list -> applyPageData(page, list), error -> {
                    // A failed later page steps the counter back so the next load-more retries it.
                    if (page > 1 && this.page == page) {
                        // Example: load-more raises page to 3, and page 3 fails while page is
                        // still 3, so page becomes 2 and the next load-more asks for 3 again. If a
                        // refresh has already reset page to 1, the counter is left alone.
                        this.page = page - 1;
                    }
                    // Errors from the request or from convertPhotos all reach the shared
                    // ErrorConsumer.
                    ServiceLocator.get(ErrorConsumer.class).accept(error);
                });
    }

    /**
     * 将相册接口返回的 {@link ListBean} 转换为适配 UI 的列表，转换内容为：
     *
     * <ul>
     *     <li>将每个 {@link ListBean.PhotoBean} 对象转为 {@link SelectablePhotoBean} 对象，并设为选中状态</li>
     *     <li>查看自己的相册第一页时，在列表首位插入一个"添加相片"的占位项</li>
     * </ul>
     *
     * @param page 页码
     * @param list 相册接口返回的数据
     * @return 最终显示的 {@link SelectablePhotoBean} 列表
     */
    private List convertPhotos(int page, @NonNull ListBean list) throws Exception {
        List<ListBean.PhotoBean> pageList = Arrays.asList(list.getPhotos());
        int total = pageList.size();
        // The placeholder is added only on page 1 of the user's own album, and only when this page
        // holds fewer than 5000 entries. Example: own album, page 1 with 20 photos gives 21 items;
        // page 2 with 20 photos gives 20.
        boolean shouldShowNewPhotoItem = total < 5000 && isSelf && page == 1;
        final int extra = shouldShowNewPhotoItem ? 1 : 0;
        List<SelectablePhotoBean> targetList = new ArrayList<>(total + extra);
        for (ListBean.PhotoBean photoBean : pageList) {
            SelectablePhotoBean bean = new SelectablePhotoBean();
            bean.setId(photoBean.getId());
            // Every converted photo gets position 1 and is marked selected; the placeholder built
            // below is left unselected.
            bean.setPosition(1);
            bean.setUrl(photoBean.getUrl());
            bean.setSelected(true);
            bean.setState(photoBean.getState());
            targetList.add(bean);
        }
        if (extra != 0) {
            //用于占位，展示图片选择器
            SelectablePhotoBean bean = new SelectablePhotoBean();
            bean.setId(-1L);
            bean.setSelected(false);
            // Inserting at index 0 puts the add cell first in the grid, which onPhotoClicked
            // relies on when it skips the first item.
            targetList.add(0, bean);
        }
        return targetList;
    }

    /**
     * 刷新和加载完成时需要做的事情
     */
    private void finishRefreshAndLoad() throws Exception {
        // Both indicators are finished because the same load path serves pull-to-refresh and
        // load-more, and only one of them is running at a time.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 将分页的数据显示到相册中
     * @param page 页码
     * @param items 当页数据
     */
    private void applyPageData(int page, List<SelectablePhotoBean> items) throws Exception {
        if (page == 1){
            // Page 1 replaces the whole list, which drops earlier pages and any previous
            // placeholder; later pages are appended.
            albumAdapter.setList(items);
        }else {
            albumAdapter.addData(items);
        }
        // The size includes the placeholder. An own-album first page of 19 photos gives 20 items
        // and keeps load-more enabled, while 5 photos give 6 items and mark no more data.
        refreshLayout.setNoMoreData(items.size() < 20);
    }

    public void closeSelf(View view) {
        finish();
    }

    private void onRefreshAction(RefreshLayout refreshLayout){
        // A refresh always starts again from the first page, and the result replaces the list.
        page = 1;
        loadPage(page);
    }

    private void onLoadMoreAction(RefreshLayout refreshLayout){
        // The counter is raised before the request, so loadPage's error handler sees the advanced
        // number and can step it back.
        page += 1;
        loadPage(page);
    }
    /**
     * For the own album, index 0 is treated as the placeholder. Both the preview list and the view
     * list skip it, and the position shifts down by one. Example: tapping grid position 3 opens
     * preview index 2.
     */
    public void onPhotoClicked(BaseQuickAdapter adapter, View v, int position){
        List<SelectablePhotoBean> photoList = albumAdapter.getData();
        List<SelectablePhotoBean> shownList = new ArrayList<>(photoList);
        //列表首位为添加按钮时，预览前需要移除第一位
        int total = photoList.size();
        boolean shouldShowNewPhotoItem = total < 5000 && isSelf;
        int start = shouldShowNewPhotoItem ? 1 : 0;
        // A tap on the placeholder opens the photo source dialog instead of the preview.
        if (albumAdapter.getItem(position).getId() == -1){
            showPhotoSourceDialog();
            return;
        }
        List<View> viewList = new ArrayList<>(total);
        for (int i = start; i < total; i++) {
            // Cells with no bound view can give null here, which openImagePreview turns into an
            // empty Rect.
            viewList.add(adapter.getViewByPosition(i, R.id.iv_image_and_video_cover));
        }
        if (start != 0){
            shownList.remove(0);
            // viewList also starts after the placeholder, so index i in shownList matches index i
            // in viewList.
            openImagePreview(shownList, position - 1, viewList);
        }else {
            openImagePreview(photoList, position, viewList);
        }
    }

    public void onAddPhotoClick(View v){
        showPhotoSourceDialog();
    }

    /**
     * Shows the success message and reloads from page 1, so the new photos appear in the freshly
     * replaced list.
     */
    private void onUploadSuccess(UploadBean response) throws Exception{
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        page = 1;
        loadPage(page);
    }

    /**
     * An empty pick does nothing. Otherwise each LocalMedia becomes an UploadItem, all are sent in
     * one uploadPhotosAndSave request, and the loading indicator stays up until that request ends.
     */
    private void uploadPickedMedia(@NonNull List<LocalMedia> mediaList) throws Exception {
        if (mediaList.isEmpty()) return;
        List<UploadItem> selectedSources = new ArrayList<>(mediaList.size());
        for (LocalMedia media : mediaList) {
            selectedSources.add(MediaPathUtil.toMediaSource(media));
        }
        ServiceLocator.get(LoadingController.class).show();
        SelfRepository.getInstance()
                .uploadPhotosAndSave(selectedSources, null)
                .observeOn(SchedulerProvider.getScheduler())
                .doFinally(UserAlbumEditActivity::dismissUploadLoading)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(this::onUploadSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * 打开图片预览器
     */
    public final void openImagePreview(List<SelectablePhotoBean> sourceList, int position, List<View> viewList){
        // Nothing opens for an empty list. viewList must hold at least as many entries as
        // sourceList, because both are read by the same index.
        if (sourceList.size() > 0){
            List<MediaItem> items = new ArrayList<>(sourceList.size());
            for (int i = 0; i < sourceList.size(); i++) {
                SelectablePhotoBean photoBean = sourceList.get(i);
                View itemView = viewList.get(i);
                MediaItem item = new MediaItem();
                item.setRawUrl(photoBean.getUrl());
                item.setHeight(1);
                // The bounds are the cell's visible on-screen rectangle, and they stay empty when
                // the view is null.
                Rect mBounds = new Rect();
                if (itemView != null){
                    itemView.getGlobalVisibleRect(mBounds);
                }
                item.setBounds(mBounds);
                items.add(item);
            }
            // The preview runs in CustomGPreviewActivity with PhotoSaveFragment pages and starts
            // at position. !isSelf is passed as the third argument, so it is true only when
            // viewing another user's album.
            com.previewlibrary.GPreviewBuilder.from(this)
                    .to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(userId, false, !isSelf))
                    .setData(items)
                    .setUserFragment(PhotoSaveFragment.class)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setDrag(true)
                    .setFullscreen(false)
                    .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
        }
    }

    public void showPhotoSourceDialog() {
        // Both choices request storage permission before picking. The third argument is true only
        // on the camera path, and each callback is a private method below that calls pickMedia.
        PhotoSourceDialog dialog = new PhotoSourceDialog(this, new PhotoSourceDialog.Listener() {
            @Override
            public void onAlbumClick() {
                PermissionRequester.requestStoragePermission(UserAlbumEditActivity.this, false, false, this::pickFromAlbum);
            }

            @Override
            public void onCameraClick() {
                PermissionRequester.requestStoragePermission(UserAlbumEditActivity.this, false, true, this::takePhoto);
            }

            @Override
            public void onCancel() {
                DialogHelper.dismiss(this);
            }

            private void pickFromAlbum() {
                pickMedia(false);
            }

            private void takePhoto() {
                pickMedia(true);
            }
        });
        dialog.show();
    }

    /**
     * 拍照或从相册选择相片，并在结果回调中上传。
     *
     * @param isCamera true 表示拍照，false 表示相册多选
     */
    public void pickMedia(boolean isCamera) {
        // The loading indicator is shown once here and hidden by the doFinally of whichever branch
        // runs.
        ServiceLocator.get(LoadingController.class).show();
        if (isCamera) {
            // The camera path calls loadNextPage and passes its ApiResponse to onCameraResult,
            // which uploads the single captured item.
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadNextPage()
                    .observeOn(SchedulerProvider.getScheduler())
                    .doFinally(UserAlbumEditActivity::dismissCameraLoading)
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                    .subscribe(this::onCameraResult, ServiceLocator.get(ErrorConsumer.class)::accept);
            // Returning here keeps the album branch below from also running.
            return;
        }

        // The album path calls loadCheckedMedia with 9, and the resulting list goes straight to
        // uploadPickedMedia.
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForActivity(this)
                .loadCheckedMedia(9)
                .observeOn(SchedulerProvider.getScheduler())
                .doFinally(UserAlbumEditActivity::dismissAlbumLoading)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(this::uploadPickedMedia, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The dismiss helpers all do the same thing; each one serves as the doFinally action for one
     * request chain.
     */
    public static void dismissAlbumLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    public static void dismissCameraLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    public static void dismissUploadLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * A null response or null data ends here without an upload. Otherwise the single LocalMedia is
     * uploaded the same way as an album pick.
     */
    private void onCameraResult(ApiResponse response) throws Exception {
        if (response == null) return;
        // The cast expects the response data to be a LocalMedia.
        LocalMedia result = (LocalMedia) response.getData();
        if (result == null) return;
        List<UploadItem> selectedSources = new ArrayList<>(1);
        selectedSources.add(MediaPathUtil.toMediaSource(result));
        ServiceLocator.get(LoadingController.class).show();
        SelfRepository.getInstance()
                .uploadPhotosAndSave(selectedSources, null)
                .observeOn(SchedulerProvider.getScheduler())
                .doFinally(UserAlbumEditActivity::dismissSingleUploadLoading)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(this::onSingleUploadSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void dismissSingleUploadLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Same result as onUploadSuccess: a success message, then a reload from page 1.
     */
    private void onSingleUploadSuccess(UploadBean response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        page = 1;
        loadPage(page);
    }

    /**
     * The own album gets a fixed title with no request. For another user, the title is filled in
     * once fetchUserWithFallback emits the user.
     */
    public final void loadUserTitle() {
        if (isSelf) {
            titleText.setText(getString(R.string.app_activity_user_album_edit_self));
            return;
        }
        UserRepository.getInstance()
                .fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.getScheduler())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(this::showOtherUserTitle, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Inserts the user's display name into the localized format string.
     */
    private void showOtherUserTitle(TUser user) throws Exception {
        titleText.setText(CountFormatter.formatLocalized(
                getString(R.string.app_activity_user_album_edit_other),
                user.getShowName()
        ));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that readArguments reads, so userId and the open-picker flag are
        // kept in the saved state.
        outState.putLong(EXTRA_USER_ID, userId);
        outState.putBoolean(EXTRA_IS_OPEN_PIC, openPicOnStart);
    }
}

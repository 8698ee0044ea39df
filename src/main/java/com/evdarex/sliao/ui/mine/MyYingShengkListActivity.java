/*
 * Shows the signed-in user's block list and lets them remove people from it. loadBlockList fetches
 * one page for the self user, and onBlockListLoaded either replaces the adapter data (page 1) or
 * appends to it, then updates the footer's no-more-data state. finishLoading stops both spinners
 * after every request. A removal can start from a row's remove button or from the long-press
 * popup, and it passes through a confirm dialog before BlockApi is called with the self and target
 * user ids. After that call, page 1 is reloaded whether it succeeded or failed.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.sliao.ui.widget.BlackOptPopup;
import com.evdarex.sliao.ui.widget.CommonTipDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.display.GlideHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Arrays;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import org.jetbrains.annotations.NotNull;

import app.block.BlockApi;

import schedulers.SchedulerProvider;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

/**
 * Screen listing the users the current user has blocked, 20 per page, with pull-to-refresh,
 * load-more and a remove action on each row. The page field holds the last page loaded.
 */
public class MyYingShengkListActivity extends BaseActivity {
    public SmartRefreshLayout refreshLayout;
    public CustomActionBar actionBar;
    public RecyclerView recyclerView;
    /**
     * Created in initList, which must run before any load, because finishLoading and
     * onBlockListLoaded both use the adapter.
     */
    public BaseQuickAdapter<BlockListBean.UserBean, BaseViewHolder> adapter;
    /**
     * Only two places change this field: onBlockListLoaded after a page arrives, and onRefresh
     * before it asks for page 1 again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_yingsheng_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.block_vw_status;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        refreshLayout = findViewById(R.id.block_refresh);
        actionBar = findViewById(R.id.block_actionbar);
        recyclerView = findViewById(R.id.block_rv_violation);
        actionBar.setStyleWithIcon(getString(R.string.app_app_apply_dialog_rm_yingsheng_list_title), R.mipmap.app_dialog_lucky_gift_explain, v -> showRemoveYingShengDialog(v));
        // The order matters here: the adapter has to exist before loadBlockList, or finishLoading
        // and onBlockListLoaded would dereference a null adapter.
        initList();
        loadBlockList(page);
    }

    /**
     * Runs through doFinally after each load, successful or not, so the header and footer stop
     * animating even when the request fails. The empty view is inflated only if none exists yet,
     * so later loads leave it in place.
     */
    private void finishLoading() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_block_empty);
        }
    }

    private void onBlockListLoaded(int page,
                                   BlockListBean blockListBean) throws Exception {
        List<BlockListBean.UserBean> list = Arrays.asList(blockListBean.getUsers());
        // This is the page parameter, not the field. Storing it only here keeps the field equal to
        // the last page actually shown.
        this.page = page;
        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // A full page keeps load-more open and a short page ends it. For example, 20 rows gives
        // setNoMoreData(false), while 13 rows gives true and the footer stops asking for more. If
        // the last page holds exactly 20 rows, one more request is needed before a short page ends
        // the list.
        refreshLayout.setNoMoreData(list.size() >= 20 ? false : true);
    }

    public final void loadBlockList(int page) {
        UserRepository userRepository = UserRepository.getInstance();
        TUser user = userRepository.getSelfUser();
        // The page size of 20 here must match the 20 checked in onBlockListLoaded. The
        // subscription is disposed on ON_DESTROY, and errors go to the shared ErrorConsumer while
        // finishLoading still runs.
        UserListBuilder.getInstance().getBlockList(page, 20, user.getUserId())
                .subscribeOn(SchedulerProvider.get())
                .doFinally(() -> finishLoading())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(blockListBean -> onBlockListLoaded(page, blockListBean), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public final void initList() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        // Load-more requests the page after the last loaded one. page advances only once that page
        // has loaded, so a failed load-more is asked for again on the next attempt.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadBlockList(page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request, so a refresh after several load-mores starts over even
                // if page 1 has not arrived yet.
                page = 1;
                loadBlockList(page);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Binds one blocked user per row of a layout that also holds message-list views. Rows are
        // recycled, so every bind sets or hides each view again.
        adapter = new BaseQuickAdapter<BlockListBean.UserBean, BaseViewHolder>(R.layout.app_block_item_message) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, BlockListBean.UserBean userBean) {
                holder.setText(R.id.tv_name, userBean.getNickname());
                // Shows the numeric user id behind a "uid:" prefix in the slot a message row uses
                // for its last message.
                holder.setText(R.id.tv_last_message, "uid:" + userBean.getUserId() + "");
                // Rows with a null or empty avatar skip the image load and clear the image, so a
                // recycled view does not keep the previous user's avatar.
                if (userBean.getAvatar() != null && (!StringUtils.isEmpty(userBean.getAvatar()))) {
                    GlideHelper.getInstance().loadImage(getContext(), userBean.getAvatar(),
                            holder.getView(R.id.iv_avatar),null);
                } else {
                    holder.setImageDrawable(R.id.iv_avatar, null);
                }
                // The time, city, unread, pot, online, group, top and next-step views are hidden
                // on every bind. That leaves only the avatar, name, id and the remove button
                // showing.
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_user_city).setVisibility(View.GONE);
                holder.getView(R.id.vw_unread).setVisibility(View.GONE);
                holder.getView(R.id.iv_pot).setVisibility(View.GONE);
                holder.getView(R.id.vw_online).setVisibility(View.GONE);
                // The delete view is relabelled as the remove-from-block action. Taps on it are
                // routed through addChildClickViewIds below.
                holder.setText(R.id.tv_delete, R.string.app_remove_from_block);
                holder.getView(R.id.tv_is_group).setVisibility(View.GONE);
                holder.getView(R.id.tv_top).setVisibility(View.GONE);
                holder.getView(R.id.iv_next_step).setVisibility(View.GONE);
            }
        };
        // A long press on a row opens the option popup. A tap on tv_delete goes straight to the
        // confirm dialog through the child-click listener.
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        adapter.addChildLongClickViewIds(R.id.cl_content);
        // The library reports child clicks only for view ids registered here, so without this line
        // tv_delete taps would not reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onItemChildClick(BaseQuickAdapter ada, View view, int position) {
        int vid = view.getId();
        if (vid == R.id.tv_delete) {
            // getItemOrNull gives null for a position outside the current data, for example after
            // a reload has replaced the list. Such taps are ignored.
            BlockListBean.UserBean user = (BlockListBean.UserBean) ada.getItemOrNull(position);
            if (user == null) {
                return;
            }
            showRemoveBlockDialog(user.getUserId());
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter ada, View view, int position) {
        BlockListBean.UserBean user = (BlockListBean.UserBean) ada.getItemOrNull(position);
        if (user != null) {
            showOptionPopup(view, user);
        }
        // Returns true even when no item is found, which consumes the long press so it is not
        // handled further.
        return true;
    }

    public final void showOptionPopup(View anchorView, BlockListBean.UserBean user) {
        if (user == null) {
            return;
        }
        BlackOptPopup popup = new BlackOptPopup(anchorView.getContext());
        // onTop only closes the popup. onDelete opens the same confirm dialog as the row's remove
        // button, then closes the popup.
        popup.setOptionListener(new BlackOptPopup.OptionListener() {
            @Override
            public void onTop() {
                popup.dismiss();
            }

            @Override
            public void onDelete() {
                showRemoveBlockDialog(user.getUserId());
                Log.d("点击", "点击了删除~");
                popup.dismiss();
            }
        });
        // The x value is half the anchor's width and the y value is the anchor's top in window
        // coordinates plus 20. For example, an anchor 1080 wide at window y 400 gives showAt(540,
        // 420).
        int LocationOfX = anchorView.getWidth()/2;
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int LocationOfY = location[1];
        popup.showAt(LocationOfX,LocationOfY + 20);
    }
    /**
     * Opened from the action bar icon. It is an informational tip whose only listener dismisses
     * it.
     */
    public void showRemoveYingShengDialog(View v) {
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setTitle(R.string.app_apply_dialog_rm_yingsheng_title);
        dialog.setContentText(getString(R.string.app_app_apply_dialog_rm_yingsheng_tips));
        dialog.setCancelable(true);
        dialog.setListener(MyYingShengkListActivity :: dismissTipDialog);
        dialog.show();
    }

    /**
     * Null-safe dismiss, used as the tip dialog's listener.
     */
    public static void dismissTipDialog(CommonTipDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void showRemoveBlockDialog(long userId) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setContent(getResources().getString(R.string.app_app_apply_dialog_rm_yingsheng_tips_2));
        dialog.setOnDismissListener(MyYingShengkListActivity :: dismissDialog);
        dialog.setCancelable(true);
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_confirm));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog confirmDialog) {
                // Shown before the request and hidden in reloadList once the request ends.
                ServiceLocator.get(LoadingController.class).show();
                // The reload runs from doFinally, so it happens whether the call succeeds or
                // fails. On failure, doOnError also opens an error dialog and the error then still
                // reaches ErrorConsumer. The success handler is empty because the reload already
                // refreshes the list.
                BlockApi.editOnlineStatus(UserRepository.getInstance().getSelfUser().getUserId(), userId, 1)
                        .subscribeOn(SchedulerProvider.get())
                        .doFinally(() -> reloadList())
                        .doOnError(e -> onRemoveError(e))
                        .as(AutoDispose
                                .autoDisposable(AndroidLifecycleScopeProvider.from(
                                        MyYingShengkListActivity.this,
                                        Lifecycle.Event.ON_DESTROY)))
                        .subscribe(unit -> {
                                },
                                ServiceLocator.get(ErrorConsumer.class)::accept);
                // The confirm dialog closes right after the request is started, without waiting
                // for it; the loading indicator covers the wait.
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }

            // Reloads from page 1, which replaces the whole list.
            private void reloadList() throws Exception {
                loadBlockList(1);
                ServiceLocator.get(LoadingController.class).hide();
            }

            private void onRemoveError(Throwable e) throws Exception {
                // A new dialog that reports the failure, separate from the confirm dialog, which
                // has already been dismissed.
                CommonWhiteDialog dialog = new CommonWhiteDialog(MyYingShengkListActivity.this);
                dialog.setTitle(R.string.app_apply_dialog_rm_block_title);
                dialog.setContent("操作失败了");
                dialog.show();
            }
        });
        dialog.show();
    }
    /**
     * Null-safe dismiss, attached as the confirm dialog's dismiss listener.
     */
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

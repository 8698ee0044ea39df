/*
 * Shows the signed-in user's block list as a paged list of 20 users per page, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. Both gestures and the initial load go through loadPage,
 * which replaces the adapter's data for page 1 and appends for any later page, with the page field
 * as the shared cursor. A row's delete button or its long-press popup opens a confirmation dialog
 * that calls the unblock API and then reloads from page 1. Every request is bound with AutoDispose
 * to the activity's ON_DESTROY, so it is disposed when the screen is destroyed.
 */
package com.evdarex.sliao.ui.mine;

import faceutil.TextUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.block.BlockApi;
import com.uber.autodispose.AutoDispose;
import app.display.GlideHelper;
import locator.ServiceLocator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.peltelor.repository.UserListBuilder;
import schedulers.SchedulerProvider;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.sliao.ui.widget.BlackOptPopup;
import com.evdarex.sliao.ui.widget.CommonTipDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.List;

import errors.ErrorConsumer;
import feedback.LoadingController;

import org.jetbrains.annotations.NotNull;

/**
 * The views are looked up in onBaseCreate and must be assigned before initViews or loadPage touch
 * them.
 */
public class MyBlockListActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * One-based number of the last page requested; reset to 1 by refresh and after an unblock, and
     * advanced by load-more.
     */
    public int page = 1;
    public BaseQuickAdapter<BlockListBean.UserBean, BaseViewHolder> adapter;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.block_refresh);
        actionBar = findViewById(R.id.block_actionbar);
        recyclerView = findViewById(R.id.block_rv_violation);
        // The action bar's icon opens showRemoveDialog, a tip dialog with the block-list
        // explanation text, not the per-user confirmation.
        actionBar.setStyleWithIcon(getString(R.string.app_app_apply_dialog_rm_block_list_title), R.mipmap.app_dialog_lucky_gift_explain, view -> showRemoveDialog(view));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        // initViews runs before the first load because loadPage's callbacks use both refreshLayout
        // and the adapter it builds.
        initViews();
        loadPage(page);
    }

    public final void initViews() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);

        // One listener serves both gestures, and both end in loadPage; onLoadFinished closes both
        // states since it cannot tell which gesture started the request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is rolled back in loadPage if
                // the request fails, so a failed load-more retries that page on the next attempt.
                page += 1;
                loadPage(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows reuse the shared message-item layout, so convert hides every view that does not
        // apply to a blocked user and relabels the delete button.
        adapter = new BaseQuickAdapter<BlockListBean.UserBean, BaseViewHolder>(R.layout.app_block_item_message) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, BlockListBean.UserBean userBean) {
                holder.setText(R.id.tv_name, userBean.getNickname());
                // The second line shows the numeric user id, e.g. "uid:10234", in place of a
                // message preview.
                holder.setText(R.id.tv_last_message, "uid:"+userBean.getUserId());
                // The avatar is loaded only when non-blank; otherwise the image is cleared so a
                // recycled row does not keep whatever image the view last held.
                if (userBean.getAvatar() != null&&!TextUtils2.isBlank(userBean.getAvatar())) {
                    GlideHelper.getInstance().loadImage(getContext(), userBean.getAvatar(), holder.getView(R.id.iv_avatar), null);
                } else {
                    holder.setImageDrawable(R.id.iv_avatar, null);
                }
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_user_city).setVisibility(View.GONE);
                holder.getView(R.id.vw_unread).setVisibility(View.GONE);
                holder.getView(R.id.iv_pot).setVisibility(View.GONE);
                holder.getView(R.id.vw_online).setVisibility(View.GONE);
                holder.setText(R.id.tv_delete,R.string.app_remove_from_block);
                holder.getView(R.id.tv_is_group).setVisibility(View.GONE);
                holder.getView(R.id.tv_top).setVisibility(View.GONE);
                holder.getView(R.id.iv_next_step).setVisibility(View.GONE);
            }
        };

        // Long-pressing a row opens the option popup, while a tap on the tv_delete child goes
        // straight to the confirmation dialog.
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        adapter.addChildLongClickViewIds(R.id.cl_content);
        adapter.addChildClickViewIds(R.id.tv_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Returning true marks the long press as handled even when the position has no item, so the
     * click is not passed on.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        BlockListBean.UserBean user = (BlockListBean.UserBean) adapter.getItemOrNull(position);
        if (user != null) {
            showItemPopup(view, user);
        }
        return true;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_delete) {
            BlockListBean.UserBean blockData = (BlockListBean.UserBean) adapter.getItemOrNull(position);
            // getItemOrNull yields null for a position outside the current data, e.g. after a
            // reload, so the click is ignored instead of throwing.
            if (blockData == null) return;
            showRemoveConfirmDialog(blockData.getUserId());
        }
    }

    public final void showItemPopup(View view, BlockListBean.UserBean userBean){
        if (userBean==null) return;
        //长按时的弹窗展示
        BlackOptPopup popup = new BlackOptPopup(view.getContext());
        // Only the delete option does anything; onTop just closes the popup.
        popup.setOptionListener(new BlackOptPopup.OptionListener() {
            @Override
            public void onTop() {
                popup.dismiss();
            }

            @Override
            public void onDelete() {
                 showRemoveConfirmDialog(userBean.getUserId());
                Log.d("点击","点击了删除~");
                popup.dismiss();
            }
        });

        // The horizontal offset is half the row's width, e.g. 540 for a 1080-pixel row.
        int xoff = view.getWidth() / 2;
        int[] location = new int[2];
        view.getLocationInWindow(location); // 获取itemView在窗口坐标系中的位置
        int topY = location[1];             // 点击位置的顶部纵坐标
        int yoff = topY + 20; // 偏移20像素
        popup.showAt(xoff, yoff);
    }

    public final void showRemoveConfirmDialog(long userId) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setContent("继续操作将该用户移出您的黑名单,移出后TA将可以继续与您交流。确定移出吗?");
        dialog.setOnDismissListener(MyBlockListActivity::dismissDialog);
        dialog.setCancelable(true);
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_confirm));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                ServiceLocator.get(LoadingController.class).show();
                // The request is started and the dialog is closed at once, so the dialog does not
                // wait for the result.
                BlockApi.unblockUser(userId)
                        .subscribeOn(SchedulerProvider.mainThread())
                        .doFinally(() -> onRemoveSuccess())
                        .doOnError(e -> onRemoveError(e))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyBlockListActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                o -> onRemoveResult(o),
                                ServiceLocator.get(ErrorConsumer.class)::handleError
                        );
                dialog.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onRemoveSuccess() {
        // Reloads from page 1, so after removing a user the list on screen is replaced through
        // setList rather than appended to.
        MyBlockListActivity.this.page = 1;
        loadPage(MyBlockListActivity.this.page);
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * The throwable is not read; every failure shows the same generic message.
     */
    private void onRemoveError(Throwable throwable) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setTitle(R.string.app_apply_dialog_rm_block_title);
        dialog.setContent("操作失败了");
        dialog.show();
    }

    public static void onRemoveResult(Object ob){}

    /**
     * Each call asks for 20 users per page; the page number is captured in currentPage so the
     * result callback knows whether to replace or append.
     */
    public final void loadPage(int currentPage) {
        UserListBuilder.initInstance().getBlockList(currentPage, 20)
                .subscribeOn(SchedulerProvider.mainThread())
                .doFinally(() -> onLoadFinished())
                .doOnError(e -> { if (currentPage > 1 && page == currentPage) page = currentPage - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyBlockListActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        blockListBean -> onBlockListLoaded(currentPage, blockListBean),
                        ServiceLocator.get(ErrorConsumer.class)::handleError
                );
    }

    /**
     * Runs after both success and failure, so the refresh header and load-more footer are always
     * released.
     */
    private void onLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The empty view is installed once and then kept; the adapter shows it only while its data
        // list is empty.
        if (adapter.getEmptyLayout() == null ||
                adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_block_empty);
        }
    }

    private void onBlockListLoaded(int currentPage, BlockListBean blockListBean) throws Exception {
        List<BlockListBean.UserBean> items = Arrays.asList(blockListBean.getUsers());
        if (currentPage == 1) {
            // Page 1 replaces everything, which drops rows from before a refresh or an unblock;
            // later pages are added after the existing rows.
            adapter.setList(items);
        } else {
            adapter.addData(items);
        }
        // fewer than a full page of 20 means there is nothing more to load
        refreshLayout.setNoMoreData(items.size() < 20);
    }

    /**
     * Null-checked static helper used as the tip dialog's listener.
     */
    public static void dismissTipDialog(CommonTipDialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    public void showRemoveDialog(View view) {
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setTitle(R.string.app_apply_dialog_rm_block_title);
        dialog.setContentText(getString(R.string.app_app_apply_dialog_rm_block_tips));
        dialog.setCancelable(true);
        dialog.setListener(MyBlockListActivity::dismissTipDialog);
        dialog.show();
    }

    /**
     * Used as the confirmation dialog's dismiss listener; it only dismisses the interface it is
     * given.
     */
    public static void dismissDialog(DialogInterface di) {
        if (di != null)
            di.dismiss();
    }



    /**
     * Layout inflated for this activity, which must contain the block_refresh, block_actionbar and
     * block_rv_violation views looked up in onBaseCreate.
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_activity_block_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.block_vw_status;
    }
}

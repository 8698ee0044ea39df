/*
 * Lists bind-code applications page by page, 20 per request, in a vertical list where
 * pull-to-refresh resets to page 1 and load-more advances pageIndex. Each row reuses a
 * message-item layout, hiding the views it does not need and colouring a status label by item
 * status. Long-pressing a row opens a popup whose delete option leads to a confirmation dialog;
 * confirming calls BlockApi.unblockUser for that user id and, once the call ends either way,
 * reloads the current page. Requests are observed on the main thread, disposed at ON_DESTROY, and
 * errors go to the shared ErrorConsumer.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.block.BlockApi;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.BindCodeListBean;
import com.evdarex.sliao.ui.widget.BlackOptPopup;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.display.GlideHelper;

import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import locator.ServiceLocator;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;
import feedback.LoadingController;

import com.blankj.utilcode.util.StringUtils;

public class MyBindCodeListActivity extends BaseActivity {


    public SmartRefreshLayout refreshLayout;
    public CustomActionBar actionBar;
    public RecyclerView recyclerView;

    public BaseQuickAdapter<BindCodeListBean.Item, BaseViewHolder> adapter;
    /**
     * 1-based page shared by the refresh listener (sets 1), the load-more listener (adds 1 before
     * loading) and onRemoveSuccess (reloads it).
     */
    public int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bindcode_list;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.block_vw_status;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        // Views must be bound before initView configures them, and initView must run before
        // loadPage because the load callbacks use the adapter.
        refreshLayout = findViewById(R.id.block_refresh);
        actionBar = findViewById(R.id.block_actionbar);
        recyclerView = findViewById(R.id.block_rv_violation);
        actionBar.setStyle("绑定申请列表");
        initView();
        loadPage(pageIndex);
    }

    public final void showRemoveDialog(long userId){
        // The dialog is cancelable and its dismiss listener goes through the null-checking
        // dismissDialog helper.
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setContent("继续操作将该用户移出您的黑名单,移出后TA将可以继续与您交流。确定移出吗?");
        dialog.setOnDismissListener(dialogInterface -> dismissDialog(dialogInterface));
        dialog.setCancelable(true);
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_confirm));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // The loading indicator shown here is hidden only in onRemoveSuccess.
                ServiceLocator.get(LoadingController.class).showLoading();
                // doFinally runs onRemoveSuccess after both completion and error, so the indicator
                // is hidden and the page reloaded in both cases; doOnError also shows a failure
                // dialog, and the error still reaches the subscribe error handler. The success
                // value is ignored.
                BlockApi.unblockUser(userId)
                        .observeOn(SchedulerProvider.mainThread())
                        .doFinally(this::onRemoveSuccess)
                        .doOnError(this::onRemoveError)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyBindCodeListActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(o->{}, ServiceLocator.get(ErrorConsumer.class)::handleError);
                // The confirm dialog closes right after subscribing, without waiting for the
                // request.
                dialog.dismiss();
            }

            private void onRemoveSuccess() throws Exception {
                // Reloads whatever page pageIndex currently holds; page 1 replaces the list, any
                // later page goes through addData.
                loadPage(pageIndex);
                ServiceLocator.get(LoadingController.class).hideLoading();
            }

            private void onRemoveError(Throwable throwable) throws Exception {
                // A separate dialog is built for the failure, titled from resources, leaving the
                // confirm dialog to its own dismiss.
                CommonWhiteDialog dialog = new CommonWhiteDialog(MyBindCodeListActivity.this);
                dialog.setTitle(R.string.app_apply_dialog_rm_block_title);
                dialog.setContent("操作失败了");
                dialog.show();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 绑定申请列表
     * */
    public final void loadPage(int pageIndex){
        // The page size of 20 requested here is the same threshold onPageLoaded uses to decide
        // whether more data exists.
        UserListBuilder.initInstance()
                .getBindCodeList(pageIndex, 20)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> onPageLoaded(pageIndex, bean), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Runs on success and on error, so both the refresh and load-more animations are always
     * stopped; the empty view is set only when no header children exist.
     */
    private void onLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if(adapter.getHeaderLayout() == null || adapter.getHeaderLayout().getChildCount() == 0){
            adapter.setEmptyView(R.layout.app_block_empty);
        }
    }

    /**
     * 刷新拉取成功
     * */
    private void onPageLoaded(int pageIndex, BindCodeListBean loadedData) throws Exception {
        List<BindCodeListBean.Item> list = loadedData.getList();
        // A null list is treated as empty, so on page 1 the adapter is cleared and load-more is
        // switched off.
        if(list == null){
            list = new ArrayList<>();
        }

        // Page 1 replaces the adapter contents; any later page is appended.
        if(pageIndex == 1){
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // A full page keeps load-more on: 20 items allows another page, while 7 items marks the
        // end.
        refreshLayout.setNoMoreData(list.size() >= 20 ? false : true);

    }

    public final void initView(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout event) {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout event) {
                pageIndex += 1;
                loadPage(pageIndex);
            }
        });
        // Vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<BindCodeListBean.Item, BaseViewHolder>(R.layout.app_block_item_message) {
            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, BindCodeListBean.Item item) {
                baseViewHolder.setText(R.id.tv_name, item.getNickname());
                // The user id is shown with a "uid:" prefix in the last-message slot of the reused
                // layout.
                baseViewHolder.setText(R.id.tv_last_message, "uid:" + item.getUserId());
                // An avatar is loaded only when it is non-null and non-empty; otherwise the image is
                // cleared, so a recycled holder does not keep the image it showed before.
                if(item.getAvatar() != null && !StringUtils.isEmpty(item.getAvatar())){
                    GlideHelper.getInstance().loadImage(
                            getContext(),
                            item.getAvatar(),
                            baseViewHolder.getView(R.id.iv_avatar),
                            null);
                } else {
                    baseViewHolder.setImageDrawable(R.id.iv_avatar, null);
                }
                // These views of the shared message layout have no use here and are hidden for
                // every row.
                baseViewHolder.getView(R.id.tv_time).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_user_city).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.vw_unread).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.iv_pot).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.vw_online).setVisibility(View.GONE);
                // The action label shows the status text; its background is one fixed colour for
                // status 1, Color.RED for -1, and another for any other value including null.
                // Integer.valueOf(...).equals avoids unboxing a null status.
                baseViewHolder.setText(R.id.tv_delete, item.getStatusStr());

                if(Integer.valueOf(1).equals(item.getStatus())){
                    baseViewHolder.getView(R.id.tv_delete)
                            .setBackgroundColor(Color.parseColor("#4CAF50"));
                } else if(Integer.valueOf(-1).equals(item.getStatus())) {
                    baseViewHolder.getView(R.id.tv_delete)
                            .setBackgroundColor(Color.RED);
                } else {
                    baseViewHolder.getView(R.id.tv_delete)
                            .setBackgroundColor(Color.parseColor("#FE9C67"));
                }
                baseViewHolder.getView(R.id.tv_is_group).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_top).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.iv_next_step).setVisibility(View.GONE);

            }
        };
        // Returning true from onItemLongClick consumes the long press.
        adapter.setOnItemLongClickListener((adapter1, view, position) -> onItemLongClick(adapter1, view, position));
        recyclerView.setAdapter(adapter);

    }

    private boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position){

        // The null check skips the popup when no item is returned for the position.
        BindCodeListBean.Item userBean = (BindCodeListBean.Item)
                quickAdapter.getItem(position);
        if(userBean != null){
            showBlackOptPopup(view, userBean);
        }
        return true;
    }

    public final void showBlackOptPopup(View view, BindCodeListBean.Item item) {
        if (item == null) {
            return;
        }
        BlackOptPopup popup = new BlackOptPopup(view.getContext());
        // onTop only closes the popup; onDelete opens the removal dialog for the item's user id,
        // logs, then closes the popup.
        popup.setOptionListener(new BlackOptPopup.OptionListener() {
            @Override
            public void onTop() {
                popup.dismiss();
            }

            @Override
            public void onDelete() {
                showRemoveDialog(item.getUserId());
                Log.d("点击", "点击了删除~");
                popup.dismiss();
            }
        });

        // The popup goes at half the view's width across and 20 px below the view's top in the
        // window: a 1080 px wide row whose top is at window y 300 passes (540, 320) to showAt.
        int[] arr = new int[2];
        view.getLocationInWindow(arr);
        int y = arr[1];
        int offsetX = view.getWidth() / 2;
        int offsetY = 20;
        popup.showAt(offsetX, y + offsetY);
    }



    /**
     * Null-safe dismiss used as the removal dialog's dismiss listener.
     */
    public static void dismissDialog(DialogInterface dialogInterface){
        if (dialogInterface != null){
            dialogInterface.dismiss();
        }
    }


}

/*
 * Shows a paged list of banned users with their ID, reason and ban time. Pages of 20 are fetched,
 * starting at 1. Pull-to-refresh reloads page 1, and load-more requests the next page. One
 * loadPage call serves both, and its callbacks decide whether to replace or append the rows, roll
 * back the page counter after an error, and stop both indicators. The action bar icon opens the
 * rules page from the server config when it has a URL.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanListBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.List;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

import schedulers.SchedulerProvider;

/**
 * 违规用户列表页面
 */
public class ViolationUserListActivity extends BaseActivity {
    
    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<BanListBean.UserBean, BaseViewHolder> adapter;
    /**
     * Pages are numbered from 1. Refresh resets this to 1 and load-more increments it before the
     * request.
     */
    public int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_violation_user_list;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_violation);
        
        // 设置标题
        actionBar.setStyleWithIcon(
                getString(R.string.app_activity_violation_user_list),
                R.mipmap.app_violation_user_end_image_icon,
                this::showRules);
        
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        
        initViews();
        loadPage(currentPage);
    }

    public final void initViews() {
        // 设置刷新控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                // The page number is raised before the request and is rolled back if the
                // request fails.
                currentPage++;
                loadPage(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                currentPage = 1;
                loadPage(currentPage);
            }
        });
        
        // 设置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<BanListBean.UserBean, BaseViewHolder>(R.layout.app_item_violation_user) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, BanListBean.UserBean item) {
                // For example, a user ID of 1024 is shown as "ID:1024".
                holder.setText(R.id.tv_user_id, CountFormatter.formatLocalized("ID:%d", item.getUserId()));
                holder.setText(R.id.tv_reason, item.getReason());
                holder.setText(R.id.tv_time, TimeFormatter.formatDate(item.getBanTime()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public final void loadPage(final int page) {
        // The page is captured in the callbacks so that a response can be matched to the page it
        // asked for, even if currentPage has changed since.
        UserListBuilder.initInstance().getBanList(page, 20)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(res -> onUsersLoaded(page, res), err -> {
                    // The rollback only happens if no refresh has reset the counter in the
                    // meantime. For example, a failed page 3 sets it back to 2, so the next
                    // load-more asks for 3 again.
                    if (page > 1 && currentPage == page) {
                        currentPage = page - 1;
                    }
                    ServiceLocator.get(ErrorConsumer.class).accept(err);
                });
    }

    private void onUsersLoaded(final int page, BanListBean res) throws Exception {
        List<BanListBean.UserBean> userList = Arrays.asList(res.getUsers());
        // Page 1 replaces the list, so a refresh drops old rows. Later pages are appended.
        if (page == 1) {
            adapter.setList(userList);
        } else {
            adapter.addData(userList);
        }
        // A page shorter than the 20 requested means the end was reached. For example, 13 rows
        // turn off load-more.
        refreshLayout.setNoMoreData(userList.size() < 20);
    }

    private void onLoadFinished() throws Exception {
        // Runs after success, error or disposal at destroy, so the refresh and load-more
        // indicators always stop.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The empty placeholder is only installed after the first load ends, so it does not show
        // before any data arrives. The check stops it from being inflated again on every load.
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_violation_empty);
        }
    }

    public void showRules(View v) {
        ServerConfigBean bean = AppConfigLoader.getInstance().getServerConfig();
        // The rules page opens only when the config holds a non-empty convention URL. Otherwise
        // the tap does nothing.
        if (!TextUtils.isEmpty(bean.getData().getCivilizedConvention())) {
            ActivityNavigator.getInstance().openWebWithTitle(this,
                    bean.getData().getCivilizedConvention(),
                    getString(R.string.app_activity_violation_user_list_rule));
        }
    }
}

/*
 * Shows the user's exchange logs as a list with pull-to-refresh and load-more, paged by cursor.
 * Each request asks for up to 20 logs after lastLogId, and the id of the last row received becomes
 * the next cursor. isFirstPage decides whether a page replaces the list or is appended to it.
 * Refresh resets both fields so the next load starts over. The first page is loaded once at
 * creation; after that, loads come from the refresh layout's callbacks, and both results and
 * errors finish the layout's indicators.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.ExchangeLogsBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;

import app.peltelor.repository.UserRepository;

import common.DateUtils;

import schedulers.SchedulerProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CoinExchangeDetailActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView logList;
    public BaseQuickAdapter<ExchangeLogsBean.LogBean, BaseViewHolder> adapter;
    /**
     * Stays true until a non-empty page has been shown; it selects replace over append in
     * onLogsLoaded.
     */
    public boolean isFirstPage = true;
    /**
     * Null is the cursor for the first page, as set again on refresh.
     */
    public Long lastLogId = null;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_liao_coin_exchange_detail;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        logList = findViewById(R.id.rv_coin_detail);
        actionBar.setStyle(getString(R.string.app_liao_coin_exchange_detail_title));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        initViews();
        loadLogs();
    }

    public final void loadLogs() {
        // The page size 20 must match the 20 in the short-page test in onLogsLoaded; changing only
        // one makes full pages look final, or short pages look like more may follow.
        UserRepository.getInstance().getExchangeLogs(lastLogId, 20)
                .subscribeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onLogsLoaded, this::onLoadError);
    }

    public final void initViews() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more reuses the current cursor, so it asks for the logs after the last row shown.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                isFirstPage = true;
                lastLogId = null;
                // Both fields are reset before the load, so the reply replaces the list instead of
                // being appended.
                loadLogs();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                loadLogs();
            }
        });
        logList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<ExchangeLogsBean.LogBean, BaseViewHolder>(R.layout.app_item_coin_exchange_detail) {
            @Override
            public void convert(BaseViewHolder viewHolder, ExchangeLogsBean.LogBean item) {
                viewHolder.setText(R.id.tv_exchange_type, item.getTransactionName());
                // The time is formatted with the pattern from the app_coin_detail_item_time
                // resource.
                viewHolder.setText(R.id.tv_exchange_date, DateUtils.formatTime(item.getTime(), CoinExchangeDetailActivity.this.getString(R.string.app_coin_detail_item_time)));
                // Positive amounts get a leading + and blue text. Zero and negative amounts are
                // shown as String.valueOf in pink, for example -50 as -50 and 0 as 0.
                if (item.getNum() > 0) {
                    viewHolder.setText(R.id.tv_exchange_num, "+" + item.getNum());
                    viewHolder.setTextColor(R.id.tv_exchange_num, Color.parseColor("#3E9CFF"));
                } else {
                    viewHolder.setTextColor(R.id.tv_exchange_num, Color.parseColor("#FF8696"));
                    viewHolder.setText(R.id.tv_exchange_num, String.valueOf(item.getNum()));
                }

            }
        };
        logList.setAdapter(adapter);
    }

    public final void onLogsLoaded(ExchangeLogsBean bean) {
        List<ExchangeLogsBean.LogBean> logs = bean.getLogs();
        // An empty page leaves the cursor untouched and clears the list only when it is the first
        // page; the empty view is added only once, whether the page was first or a later one.
        if (logs.isEmpty()) {
            if (isFirstPage) {
                adapter.setList(logs);
            }
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            return;
        }
        // The refresh indicator is finished only on the first page; later pages are appended to
        // what is already shown.
        if (isFirstPage) {
            isFirstPage = false;
            adapter.setList(logs);
            refreshLayout.finishRefresh(true);
        } else {
            adapter.addData(logs);
        }
        // A full page of 20 means more may follow. A short page, say 7, ends load-more after 1000
        // ms with success and no-more-data set, so the footer stops offering more.
        if (logs.size() < 20) {
            refreshLayout.finishLoadMore(1000, true, true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
        // Moves the cursor to the last row's id. The page cannot be empty here, because empty
        // pages returned earlier.
        lastLogId = logs.get(logs.size() - 1).getId();
    }

    public final void onLoadError(Throwable throwable) {
        // Both indicators finish as failed. The cursor and isFirstPage are left unchanged, so a
        // retry asks for the same page.
        ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

}

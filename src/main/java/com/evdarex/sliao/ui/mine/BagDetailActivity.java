/*
 * Shows a pull-to-refresh, paged list of log entries fetched by UserRepository.getLogs.
 * initWidgets binds the views, and initViews builds the adapter and the refresh listener, then
 * calls autoRefresh to start the first load. Paging uses a cursor: refresh resets isFirstPage and
 * lastId, while load-more reuses lastId. onLogsLoaded replaces or appends rows and moves lastId to
 * the last entry's id. Descriptions containing a bracketed user id are drawn with a clickable link
 * to that user's home page.
 */
package com.evdarex.sliao.ui.mine;

import richtext.RichTextBuilder;
import common.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jsoup.internal.StringUtil;

import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

public class BagDetailActivity extends BaseActivity {
    /**
     * A page with fewer entries than this is treated as the last one.
     */
    public final int pageSize = 20;
    public boolean isFirstPage = true;
    /**
     * Cursor for the next request; null asks for the first page, then it holds the id of the last
     * entry loaded.
     */
    public Long lastId = null;
    public RecyclerView detailRecyclerView;
    public BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder> adapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bag_detail;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        CustomActionBar actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        detailRecyclerView = findViewById(R.id.rv_detail);
        actionBar.setStyle("背包使用记录");
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        initViews();
    }

    public final void loadLogs() {
        // The subscription is disposed by AutoDispose at the lifecycle event that matches the
        // state at subscription time.
        UserRepository.getInstance().getLogs(lastId)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onLogsLoaded, e -> {
                    onLoadError(e);
                });
    }

    private void onLogsLoaded(LogsBean logsBean) throws Exception {
        // Both calls are made whatever started the load, so whichever indicator is running stops.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // An empty first page clears the list, and a later empty page keeps the data already shown.
        // The empty view is only set when none has been set yet, or when the one set has no children.
        List<LogsBean.LogBean> bagsBeanList = logsBean.getLogs();
        if (bagsBeanList.isEmpty()) {
            if (isFirstPage) {
                adapter.setNewData(bagsBeanList);
            }
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        } else {
            if (isFirstPage) {
                isFirstPage = false;
                adapter.setNewData(bagsBeanList);
            } else {
                adapter.addData(bagsBeanList);
            }
            // The next load-more starts after this id; for example, a page ending with id 981
            // sends 981 as lastId.
            lastId = bagsBeanList.get(bagsBeanList.size() - 1).getId();
        }
        // For example, 20 entries keeps load-more open, while 7 or 0 entries marks the end until
        // the next refresh.
        refreshLayout.setNoMoreData(bagsBeanList.size() >= pageSize ? false : true);
    }

    /**
     * Errors go to ErrorConsumer and both indicators stop as failed. isFirstPage and lastId are
     * not changed, so a retry asks for the same page.
     */
    private void onLoadError(Throwable e) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).accept(e);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    public final void initViews() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadLogs();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting both makes the next response replace the list instead of adding to it.
                isFirstPage = true;
                lastId = null;
                loadLogs();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detailRecyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder>(R.layout.app_item_coin_detail) {
            @Override
            public void convert(BaseViewHolder holder, LogsBean.LogBean item) {
                // With no description, the transaction name is shown as plain text.
                if (TextUtils.isEmpty(item.getDesc())) {
                    holder.setText(R.id.tv_desc, item.getTransactionName());
                } else {
                    linkifyDescription(holder.getView(R.id.tv_desc), item.getDesc());
                }

                holder.setText(R.id.tv_time, DateUtils.formatTime(item.getTime(), getString(R.string.app_coin_detail_item_time)));

                // Positive amounts get a leading plus and blue text, so 5 shows "+5". Zero and
                // negative values are shown as they are in pink, such as "0" or "-3".
                if (item.getNum() > 0) {
                    holder.setText(R.id.tv_num, "+" + item.getNum());
                    holder.setTextColor(R.id.tv_num, Color.parseColor("#3E9CFF"));
                } else {
                    holder.setTextColor(R.id.tv_num, Color.parseColor("#FF8696"));
                    holder.setText(R.id.tv_num, String.valueOf(item.getNum()));
                }

                // A null or blank name adds nothing; otherwise it is wrapped in brackets in front
                // of the formatted remaining amount.
                String name = item.getName() == null || StringUtil.isBlank(item.getName()) ? "" : "[" + item.getName() + "]";
                holder.setText(R.id.tv_remain, name + CountFormatter.formatLocalized(getString(R.string.app_coin_detail_item_remain), item.getAfterNum()));
            }
        };
        detailRecyclerView.setAdapter(adapter);

        // Triggers onRefresh, so the first page loads through the same reset path as a manual
        // pull.
        refreshLayout.autoRefresh();
    }


    // Splits "text[id]text" and turns the id into a link to that user's home page.
    public final void linkifyDescription(TextView tvDesc, String desc) {
        // For "Sent by [12345] ok" the splits give "Sent by ", "12345" and " ok". The id is shown
        // padded with spaces in blue and opens user 12345, and the other parts are shown in dark
        // text.
        try {
            String[] firstSplit = desc.split("\\[");
            String[] secondSplit = firstSplit[1].split("]");
            long userId = Long.parseLong(secondSplit[0]);
            RichTextBuilder
                    .of(tvDesc)
                    .append(firstSplit[0])
                    .color(0xFF242A38)
                    .size(DensityUtils.spToPx(this, 14.0F), false)

                    .append(" " + secondSplit[0] + " ")
                    .color(0xFF429AFD)
                    .size(DensityUtils.spToPx(this, 14.0F), false)
                    .clickable(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.getInstance().openUserHome(BagDetailActivity.this, userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Removes the default link underline after the superclass has applied
                            // the link styling.
                            ds.setUnderlineText(false);
                        }
                    })

                    .append(secondSplit[1])
                    .color(0xFF242A38)
                    .size(DensityUtils.spToPx(this, 14.0F), false)
                    .build();
        } catch (Exception e) {
            // Text with no "[", nothing after "]", or a non-numeric id throws above, and the raw
            // description is shown instead.
            e.printStackTrace();
            tvDesc.setText(desc);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}

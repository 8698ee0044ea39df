/*
 * Shows a paged list of WeChat purchase log entries with pull-to-refresh and load-more. setupList
 * wires the refresh layout and adapter and then calls autoRefresh, whose onRefresh resets the
 * paging state and calls loadNextPage. Each response reaches onLogsLoaded or onLoadFailed on the
 * main thread. Two fields hold the paging state between calls: firstLoad decides whether a page
 * replaces or extends the list, and lastUserId, the user ID of the last row received, is sent as
 * the cursor for the next request.
 */
package com.evdarex.sliao.ui.mine;

import richtext.RichTextBuilder;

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
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.WeChatBuLog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.config.ActivityNavigator;

import app.peltelor.repository.UserRepository;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import schedulers.SchedulerProvider;

import java.util.List;

public class WxBuyDetailActivity extends BaseActivity {

    /**
     * Only used to spot the last page; the request itself carries just the cursor, not a size.
     */
    public final int PAGE_SIZE = 20;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * While true, the next non-empty page replaces the adapter's rows instead of being appended.
     */
    public boolean firstLoad = true;
    //当前页最后一条记录ID
    public Long lastUserId = null;

    public BaseQuickAdapter<WeChatBuLog.WxBuyLog, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_detail;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        CustomActionBar title = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_detail);
        title.setStyle(getString(R.string.app_activity_wechat_buy_list));
        setupList();
    }

    public final void setupList() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both are reset before loading so a refresh starts again with a null cursor and
                // replaces the list rather than appending to it.
                firstLoad = true;
                lastUserId = null;
                loadNextPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new BaseQuickAdapter<WeChatBuLog.WxBuyLog, BaseViewHolder>(R.layout.app_item_coin_detail) {
            @Override
            public void convert(BaseViewHolder helper, WeChatBuLog.WxBuyLog item) {
                String descText = "" + item.getUserId();
                if (TextUtils.isEmpty(descText)) {
                    helper.setText(R.id.tv_desc, descText);
                } else {
                    // A description without a '[' (for example a plain "12345") makes
                    // buildLinkText's parsing throw, so it falls back to showing the text
                    // unchanged.
                    TextView descView = helper.getView(R.id.tv_desc);
                    buildLinkText(descView, descText);
                }
                helper.setText(R.id.tv_time, item.getCreateTime());
                // A positive amount gets an explicit "+" in blue; zero and negatives go through
                // String.valueOf, so a negative keeps its own minus sign and zero shows "0" in the
                // pink colour.
                if (item.getIncome() > 0L){
                    helper.setText(R.id.tv_num, "+"+item.getIncome());
                    helper.setTextColor(R.id.tv_num, Color.parseColor("#3E9CFF"));
                }else {
                    helper.setTextColor(R.id.tv_num, Color.parseColor("#FF8696"));
                    helper.setText(R.id.tv_num, String.valueOf(item.getIncome()));
                }
                // Only state 1 shows the credited label; every other value shows the pending
                // label.
                int state = item.getState();
                String text = "已到账";
                if (state != 1){
                    text = "审核中";
                }
                helper.setText(R.id.tv_remain, text);
            }
        };
        recyclerView.setAdapter(adapter);
        // Triggers onRefresh, which performs the first load.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches the page after lastUserId (null for the first page) and switches to the main thread
     * because both callbacks touch views; AutoDispose ties the subscription to this activity's
     * lifecycle.
     */
    public final void loadNextPage() {
        UserRepository.getInstance()
                .getWeChatLog(lastUserId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onLogsLoaded, this::onLoadFailed);
    }

    private void onLogsLoaded(WeChatBuLog data) throws Exception {
        // Both indicators are finished because one handler serves refresh and load-more alike, and
        // only the active one is affected.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        List<WeChatBuLog.WxBuyLog> logs = data.getLogs();
        // On an empty page the existing rows are left as they are, and the empty view is installed
        // only when none with children is set yet.
        if (logs.isEmpty()) {
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        } else {
            if (firstLoad) {
                firstLoad = false;
                adapter.setList(logs);
            } else {
                adapter.addData(logs);
            }
            // Advances the cursor to the last row's userId, so the next load-more continues after
            // it.
            lastUserId = logs.get(logs.size() - 1).getUserId();
        }
        // For example 20 rows leave load-more enabled, while 7 rows, or an empty page (0 < 20),
        // mark that there is no more data.
        refreshLayout.setNoMoreData(logs.size() < PAGE_SIZE);
    }

    /**
     * The paging fields are not touched here, so a retry requests the same page again.
     */
    private void onLoadFailed(Throwable throwable) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Splits on '[' and then on ']': "Bought from [12345] today" gives "Bought from ", a blue
     * clickable " 12345 " that opens that user's home, and " today". Text after a second '[' is
     * dropped. Any exception falls back to plain text, such as a missing '[', a non-numeric ID, or
     * nothing after the ']' ("x[5]" splits to just "5", so s1[1] is out of range).
     */
    public final void buildLinkText(TextView tvDesc, String text) {
        try {
            String[] s = text.split("\\[");
            String[] s1 = s[1].split("]");
            long userId = Long.parseLong(s1[0]);
            RichTextBuilder builder = RichTextBuilder.from(tvDesc);
            builder.text(s[0])
                    .color(0xFF242A38)
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .text(" "+s1[0]+" ")
                    .color(0xFF429AFD)
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .span(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.getInstance().openUserHome(WxBuyDetailActivity.this, userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Keeps the default link styling from super but removes the underline.
                            ds.setUnderlineText(false);
                        }
                    })
                    .text(s1[1])
                    .color(0xFF242A38)
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            tvDesc.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

/*
 * Shows the user's match records in pages of 20, with pull-to-refresh and load-more. Each request
 * passes lastId to RoomMatchManager.getLogs as a cursor. showLogs replaces or appends rows
 * depending on isFirstPage, then stores the last row's id as the next cursor. The gender value,
 * read from the intent or from saved state, picks income or recharge wording for every row. Each
 * onResume resets the cursor and reloads from the top, and tapping a row opens that user's home
 * page.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LanguageUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.LogsBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;

import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.peltelor.repository.RoomMatchManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

public class MatchRecordActivity extends BaseActivity {

    /**
     * One key serves both the intent extras built by createArguments and the saved instance state.
     */
    public final static String EXTRA_GENDER = MatchRecordActivity.class.getName() + ".gender";

    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recordList;

    public BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder> recordAdapter;

    public int gender;

    /**
     * Paging state: a null lastId asks for the newest records, and isFirstPage decides whether the
     * next result replaces the list or is appended to it.
     */
    public boolean isFirstPage = true;
    public Long lastId = null;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_match_record;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    /**
     * The caller attaches this bundle as intent extras, and initParams reads it back through
     * getIntent().getExtras().
     */
    public static Bundle createArguments(int gender){
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_GENDER, gender);
        return arguments;
    }

    @Override
    public void initParams(@Nullable Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // Saved state takes priority over the intent. A missing key yields 0, which selects the
        // income wording.
        Bundle args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        gender = args.getInt(EXTRA_GENDER);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        recordList = findViewById(R.id.rv_match_record);

        actionBar.setStyle(getString(R.string.app_match_record_title));
        initList();
    }

    public static int getGender(MatchRecordActivity activity) {
        return activity.gender;
    }

    public static void setFirstPage(MatchRecordActivity activity, boolean value) {
        activity.isFirstPage = value;
    }

    public static void setLastId(MatchRecordActivity activity, Long value) {
        activity.lastId = value;
    }

    public static void loadPage(MatchRecordActivity activity) {
        activity.requestLogs();
    }

    public final void requestLogs(){
        // The page size of 20 must match the "< 20" check in showLogs. Results arrive on the main
        // thread, and the call is disposed with the activity lifecycle.
        RoomMatchManager.getInstance().getLogs(lastId, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onLogsLoaded, ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    private void onLogsLoaded(@NonNull LogsBean logsBean) throws Exception {
        showLogs(Arrays.asList(logsBean.getLogs()));
    }

    public final void initList() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        // Refresh clears the cursor before loading. Load-more reuses the lastId left by the
        // previous page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(MatchRecordActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                setFirstPage(MatchRecordActivity.this, true);
                setLastId(MatchRecordActivity.this, null);
                loadPage(MatchRecordActivity.this);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recordList.setLayoutManager(layoutManager);

        recordAdapter = new BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder>(R.layout.app_item_match_record) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, LogsBean.LogBean element) {
                // A formatter is built for each row, using the time pattern resource and the
                // system language.
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.app_coin_detail_item_time), LanguageUtils.getSystemLanguage());
                String dateStr = sdf.format(element.getStartTime()).trim();
                // The times are in milliseconds, and the int cast applies before the division. For
                // example, a start of 1000000 and an end of 1095000 give 95000 / 1000 = 95
                // seconds.
                String timeDurationStr = TimeFormatter.formatSeconds((int)(element.getEndTime() - element.getStartTime()) / 1000);
                holder.setText(R.id.tv_match_record_time, CountFormatter.formatLocalized(getString(R.string.app_mine_match_my_record_time),
                        dateStr,
                        timeDurationStr));
                holder.setText(R.id.tv_match_record_name, element.getUser().getNickName());
                // Gender 0 shows the count as income, and every other value shows it as recharge.
                if(getGender(MatchRecordActivity.this) == 0){
                    holder.setText(R.id.tv_match_record_content, CountFormatter.formatLocalized(getString(R.string.app_mine_match_my_record_income),
                            element.getNum()));
                }else{
                    holder.setText(R.id.tv_match_record_content, CountFormatter.formatLocalized(getString(R.string.app_mine_match_my_record_recharge),
                            element.getNum()));
                }

                GlideHelper.getInstance().loadImage(getContext(), element.getUser().getPortrait(), holder.getView(R.id.iv_avatar), null);
                // Charm and VIP badges are resource ids looked up from the user's charmLvl and
                // level.
                GlideHelper.getInstance().loadResource(getContext(), LevelIconTable.getInstance().getCharmIcon(element.getUser().getCharmLvl()),
                        holder.getView(R.id.iv_user_charm),null);
                GlideHelper.getInstance().loadResource(getContext(), LevelIconTable.getInstance().getVipIcon(element.getUser().getLevel()),
                        holder.getView(R.id.iv_user_level), null);
            }
        };
        recordAdapter.setOnItemClickListener(this::onItemClick);
        recordList.setAdapter(recordAdapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are LogBean rows, so the cast holds, and the row's user id picks the home page to
        // open.
        LogsBean.LogBean data = (LogsBean.LogBean) adapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(this, data.getUser().getUserId());
    }

    public final void showLogs(List<LogsBean.LogBean> logs) {
        if (logs.isEmpty()) {
            // An empty first page clears the list; a later empty page keeps the rows shown.
            if (isFirstPage) {
                // Replacing with the empty list clears rows left over from before a refresh or
                // resume.
                recordAdapter.setNewData(logs);
            }
            // The empty view is added only when none is present, so repeated empty results do not
            // add it again.
            if (recordAdapter.getEmptyLayout() == null || recordAdapter.getEmptyLayout().getChildCount() == 0) {
                recordAdapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
            // Both are finished because an empty result can come from either a refresh or a
            // load-more.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        } else {
            if (isFirstPage) {
                // Clearing the flag on the first non-empty page makes later pages append.
                isFirstPage = false;
                recordAdapter.setNewData(logs);
                refreshLayout.finishRefresh(true);
            } else {
                recordAdapter.addData(logs);
            }
            // 不足一页，没有更多数据
            if (logs.size() < 20) {
                // Finishes after a 1000 ms delay and marks no more data, e.g. a page of 13 rows
                // disables further load-more.
                refreshLayout.finishLoadMore(1000, true, true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            LogsBean.LogBean lastLog = logs.get(logs.size() - 1);
            // The next request continues after this row's id.
            lastId = lastLog.getId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after creation, so the first load comes from here, and returning to
        // this screen always reloads from the top.
        isFirstPage = true;
        lastId = null;
        requestLogs();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps gender across recreation, and initParams reads it back in preference to the
        // intent.
        outState.putInt(EXTRA_GENDER, gender);
    }

}

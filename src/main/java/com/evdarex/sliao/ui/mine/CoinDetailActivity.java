/*
 * Shows a paged history of coin transactions for one coin id, with optional filters by transaction
 * type and by a start and end day, plus the total for the same filter. Filter changes,
 * pull-to-refresh and load-more all go through loadData. It compares the requested type and dates
 * with the ones last served, decides whether to restart from the first page or continue after
 * lastId, and then requests one page of logs and the sum in parallel. onLogsLoaded puts the rows
 * into the adapter and records the parameters it served for the next comparison. initView relies
 * on coinId and title already being read by initData.
 */
package com.evdarex.sliao.ui.mine;

import common.DateUtils;
import richtext.RichTextBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.ThrottleClickListener;

import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CoinLogsSum;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import pickerbuilder.OptionsPickerBuilder;
import pickerbuilder.TimePickerBuilder;
import pickerview.OptionPicker;
import pickerview.TimePickerView;
import wheel.Labeled;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import model.TransactionType;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import neg0.CountFormatter;
import schedulers.SchedulerProvider;

public class CoinDetailActivity extends BaseActivity {
    /**
     * Keys used both for the launch extras built by buildArguments and for the saved instance
     * state, so initData reads either bundle the same way.
     */
    public static final String EXTRA_COIN_ID = CoinDetailActivity.class.getName() + ".coin_id";
    public static final String EXTRA_TITLE = CoinDetailActivity.class.getName() + ".title";
    /**
     * Coin whose logs are queried; a value of 2 also shows the filter bar and sum row in initView.
     */
    public int coinId;
    public String title;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView detailList;
    /**
     * Rows requested per page; a reply shorter than this marks the end of the list.
     */
    public final int pageSize = 15;
    /**
     * True until a non-empty page has been shown after a reset; it decides between replacing and
     * appending rows.
     */
    public boolean isFirstPage = true;
    /**
     * Cursor for the next page: the id of the last row loaded, or null to start from the
     * beginning.
     */
    public Long lastId = null;
    public BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder> adapter;
    public OptionPicker<CoinTypeOption> priceOptionPicker;
    public LinearLayout filterLayout, priceLayout, startTimeLayout, endTimeLayout, sumLayout;
    public TextView sumText;
    public List<CoinTypeOption> priceOptions = new ArrayList<>();
    /**
     * Type, start day and end day that the last successful page load was made with; loadData
     * compares against them to detect a changed filter. A null type here means no type filter.
     */
    public String selectedTypeId = null;
    public String queriedStartTime = null;
    public String queriedEndTime = null;

    /**
     * Current date filters as yyyy-MM-dd text, or null when cleared; they can differ from the
     * queried values until the next load succeeds.
     */
    public String startTime = null;
    public String endTime = null;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_detail;
    }


    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    /**
     * Builds the extras an Intent needs to open this screen, under the same keys initData reads.
     */
    public static Bundle buildArguments(int coinId, String title) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_COIN_ID, coinId);
        args.putString(EXTRA_TITLE, title);
        return args;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the saved state carries the values written by onSaveInstanceState;
        // otherwise they come from the launch Intent. A missing key yields 0 for coinId and null
        // for title.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        coinId = extras.getInt(EXTRA_COIN_ID);
        title = extras.getString(EXTRA_TITLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_COIN_ID, coinId);
        outState.putString(EXTRA_TITLE, title);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        CustomActionBar actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        detailList = findViewById(R.id.rv_detail);
        // Only transaction types whose code is in this list are offered in the type picker;
        // options follow the enum order, not the order of this list.
        List<Integer> filterCodes = Arrays.asList(2, 3, 4, 5, 21, 22, 25, 26, 32, 33, 35, 36, 37, 41, 42, 44, 49, 50, 51, 52, 53, 54, 55, 61, 62, 63, 64, 65, 66, 69, 70, 71, 72, 73, 74, 888);
        // Index 0 is the unfiltered choice; loadData turns its key -1 into a null type.
        priceOptions.add(new CoinTypeOption("-1", "全部"));
        for (TransactionType type : TransactionType.values()) {
            if (filterCodes.contains(type.getCode())) {
                priceOptions.add(new CoinTypeOption(type.getCode() + "", type.getLabel()));
            }
        }
        TextView tvPrice = findViewById(R.id.tv_letter_price);
        // The picker reports the chosen row index, which maps straight into priceOptions because
        // the same list is set as its items below.
        priceOptionPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            onPriceOptionSelected(tvPrice, options1, options2, options3, v);
        }).setVisibleItems(10).setSelectedIndex(0).build();
        priceOptionPicker.setItems(priceOptions);
        filterLayout = findViewById(R.id.ll_sx);
        priceLayout = findViewById(R.id.ll_letter_price);
        startTimeLayout = findViewById(R.id.ll_letter_time);
        endTimeLayout = findViewById(R.id.ll_letter_end);
        sumText = findViewById(R.id.tv_letter_sum);
        sumLayout = findViewById(R.id.ll_letter_sum);

        if (coinId == 2) {
            filterLayout.setVisibility(View.VISIBLE);
            sumLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
            sumLayout.setVisibility(View.GONE);
        }

        actionBar.setStyle(title);
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        priceLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                priceOptionPicker.show();
            }
        });

        TextView tvStartTime = findViewById(R.id.tv_letter_time);
        TextView tvEndTime = findViewById(R.id.tv_letter_end);
        // One month before now; both date pickers use it as the earliest selectable day and the
        // current time as the latest.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);

        startTimeLayout.setOnClickListener(new StartTimeClickListener(this, calendar, tvStartTime));

        endTimeLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Only year, month and day columns are shown, and the picker opens on the day
                // already in the end field, or on today when the field is empty.
                TimePickerView pvTime = new TimePickerBuilder(CoinDetailActivity.this, (date, view) -> {
                    onEndDatePicked(date, view);
                }).setType(new boolean[]{true, true, true, false, false, false}).setClearListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Clearing removes the end bound and reloads.
                        setEndDate(null);
                    }
                }).setRangeDate(calendar, Calendar.getInstance()).build();
                pvTime.setDate(TimeFormatter.parseDateToCalendar(TextUtils.isEmpty(tvEndTime.getText().toString()) ? DateUtils.format(new Date(), "yyyy-MM-dd") : tvEndTime.getText().toString()));
                pvTime.show();
            }

            private void onEndDatePicked(Date date, View view) {
                setEndDate(date);
            }
        });
        // setupList must run before the first load, because the load callbacks use the adapter it
        // creates.
        setupList();
        reloadAll(); // the first page, as the pull-to-refresh the stand-in layout never starts would load it
    }

    public final void reloadAll() {
        loadData(null);
    }

    /**
     * Decides whether the query restarts from the first page, then fires the page and sum requests
     * together. Example: with selectedTypeId null, choosing the type with key 22 differs from it,
     * so lastId is cleared and the first page is fetched; a later load-more passes 22 again,
     * matches, and continues after lastId.
     */
    public final void loadData(String type) {
        // Key -1 always restarts paging, even when the unfiltered list is already shown.
        if (!Objects.equals(type, selectedTypeId) || "-1".equals(type)) {
            lastId = null;
            isFirstPage = true;
        }
        // A start or end day that differs from the one last served also restarts paging, so rows
        // for the old range are not mixed with rows for the new one.
        if (!Objects.equals(startTime, queriedStartTime)) {
            lastId = null;
            isFirstPage = true;
        }
        if (!Objects.equals(endTime, queriedEndTime)) {
            lastId = null;
            isFirstPage = true;
        }
        // Key -1 is sent as no type filter; requestedType keeps that null so onLogsLoaded stores
        // it as the served type.
        if ("-1".equals(type)) {
            type = null;
        }
        final String requestedType = type;

        // AutoDispose ties both subscriptions to this Activity's lifecycle, and results arrive on
        // the main thread because the callbacks touch views.
        SelfRepository.getInstance().getCoinLogs(coinId, type, startTime, endTime, lastId, pageSize)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        logsBean -> onLogsLoaded(requestedType, logsBean),
                        throwable -> onLogsError(throwable));

        // The sum uses the same coin, type and dates but no cursor, so it covers the whole
        // filtered range, not just the loaded page.
        SelfRepository.getInstance().getCoinLogsSum(coinId, type, startTime, endTime)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        logsSum -> onSumLoaded(logsSum),
                        throwable -> onSumError(throwable));
    }

    private void onLogsLoaded(String type, LogsBean logsBean) throws Exception {

        // Recording the served parameters only on success means a failed request leaves them
        // unchanged, so the next call again sees the filter as changed and restarts from the first
        // page.
        selectedTypeId = type;
        queriedStartTime = startTime;
        queriedEndTime = endTime;


        // Both are finished because this one callback serves both a refresh and a load-more.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // A null log list is treated as an empty page.
        List<LogsBean.LogBean> list = logsBean.getLogs() == null ? new ArrayList<>() : logsBean.getLogs();

        // An empty first page replaces the list, while an empty further page keeps the loaded rows.
        // The empty view is attached only once, so repeated empty loads do not stack it.
        if (list.isEmpty()) {
            if (isFirstPage) {
                adapter.setList(list);
            }
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        } else {
            if (isFirstPage) {
                isFirstPage = false;
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
            // The last row's id becomes the cursor for the next load-more.
            lastId = list.get(list.size() - 1).getId();
        }

        // Example: 15 rows keeps load-more enabled; 9 rows, or 0, marks no more data.
        refreshLayout.setNoMoreData(list.size() < pageSize);

    }

    /**
     * Errors go to the shared ErrorConsumer, and finishing with false ends the spinner as failed
     * without touching the rows or the cursor.
     */
    private void onLogsError(Throwable throwable) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    private void onSumLoaded(CoinLogsSum logsSum) throws Exception {
        // A null reply shows 0 rather than leaving the previous total.
        if (logsSum != null) {
            sumText.setText(logsSum.getSum() + "");
        } else {

            sumText.setText("0");
        }
    }

    /**
     * A failed sum also shows 0, so the total never stays from an earlier filter.
     */
    private void onSumError(Throwable throwable) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        sumText.setText("0");
    }

    private void onPriceOptionSelected(TextView tvPrice, int options1, int options2, int options3, View v) {
        // Only the first column index is used, since the picker holds a single list.
        CoinTypeOption selected = priceOptions.get(options1);
        reloadWithType(selected.getKey());
        if (tvPrice != null) {
            tvPrice.setText(selected.getLabel());
        }
    }

    /**
     * One entry of the type picker: key is the type code as text, or -1 for all, and label is what
     * the picker and the price field display.
     */
    public static class CoinTypeOption implements Labeled {
        public String key;
        public String label;

        public CoinTypeOption(String key, String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String getLabelText() {
            return label;
        }

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Attaches the refresh header and footer, routes pull-to-refresh and load-more into loadData,
     * and builds the adapter for the log rows.
     */
    public final void setupList() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues with the type of the last successful load, which loadData sees as
                // unchanged, so lastId is kept.
                loadData(selectedTypeId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets the cursor and the stored type by hand, then loads with
                // no type; the current date filters stay in effect.
                isFirstPage = true;
                lastId = null;
                selectedTypeId = null;
                reloadAll();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(CoinDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        detailList.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<LogsBean.LogBean, BaseViewHolder>(R.layout.app_item_coin_detail) {
            @Override
            public void convert(BaseViewHolder helper, LogsBean.LogBean item) {
                // Rows without a description show the transaction name; the others are parsed by
                // applyDescription for a clickable user id.
                if (TextUtils.isEmpty(item.getDesc())) {
                    helper.setText(R.id.tv_desc, item.getTransactionName());

                } else {
                    TextView tvDesc = helper.getView(R.id.tv_desc);
                    applyDescription(tvDesc, item.getDesc());
                }
                helper.setText(R.id.tv_time, DateUtils.formatTime(item.getTime(), getString(R.string.app_coin_detail_item_time)));
                helper.setTextColor(R.id.tv_num, Color.parseColor("#FFC6F432"));
                // Positive amounts get an explicit plus sign; zero and negative amounts print as
                // they are, so 5 shows +5, -3 shows -3 and 0 shows 0.
                if (item.getNum() > 0) {
                    helper.setText(R.id.tv_num, "+" + item.getNum());
                } else {
                    helper.setText(R.id.tv_num, String.valueOf(item.getNum()));
                }
                // Remaining balance after this transaction, formatted into the localized template.
                helper.setText(R.id.tv_remain, CountFormatter.formatLocalized(getString(R.string.app_coin_detail_item_remain), item.getAfterNum()));
            }
        };
        this.detailList.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    /**
     * Sets the end bound, or clears it when date is null, and shows it in the same yyyy-MM-dd form
     * the picker parses on reopening. The filter changes only when the end field exists, but the
     * reload runs either way, and loadData sees the changed endTime and restarts from the first
     * page.
     */
    public final void setEndDate(Date date) {
        TextView tvEnd = findViewById(R.id.tv_letter_end);
        if (tvEnd != null) {
            if (date == null) {
                tvEnd.setText("");
                endTime = null;
            } else {
                endTime = DateUtils.format(date, "yyyy-MM-dd");
                tvEnd.setText(DateUtils.format(date, "yyyy-MM-dd"));
            }
        }

        loadData(selectedTypeId);
    }

    /**
     * Same as setEndDate but for the start bound; StartTimeClickListener calls it with a picked
     * date, or with null on clear.
     */
    public final void setStartDate(Date date) {
        TextView tvStart = findViewById(R.id.tv_letter_time);
        if (tvStart != null) {
            if (date == null) {
                tvStart.setText("");
                startTime = null;
            } else {
                startTime = DateUtils.format(date, "yyyy-MM-dd");
                tvStart.setText(DateUtils.format(date, "yyyy-MM-dd"));
            }
        }
        loadData(selectedTypeId);
    }


    /**
     * Splits a description of the form text[id]text into three parts and renders the id, padded
     * with spaces, in the highlight color as a link to that user's home. Example: "Gift from [123]
     * thanks" splits into "Gift from ", "123" and " thanks", with 123 as the user id.
     */
    public final void applyDescription(TextView textView, String desc) {
        try {
            String[] split1 = desc.split("\\[");
            String[] split2 = new String[]{"", ""};
            // With no '[' this index fails, split2 stays two empty strings, and parsing the empty
            // id then throws into the outer catch.
            try {
                split2 = split1[1].split("]");

            } catch (Exception e) {
                Log.d("TAG", "resolveDesc:数组越界 " + Arrays.toString(split1));
            }
            String light1 = split1[0];
            String light2 = split2[0];
            // A ']' at the very end leaves split2 with one element, because split drops the empty
            // tail, so this index throws; a non-numeric id throws on the next line. Both fall
            // through to the outer catch.
            String light3 = split2[1];
            long clickId = Long.parseLong(split2[0]);

            RichTextBuilder.of(textView)
                    .append(light1)
                    .color(Color.parseColor("#FFFFFFFF"))
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .append(" " + light2 + " ")
                    .color(Color.parseColor("#FFC6F432"))
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .clickable(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.getInstance().openUserHome(CoinDetailActivity.this, clickId);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FFC6F432"));
                            // Keeps the link color but removes the default underline.
                            ds.setUnderlineText(false);
                        }
                    })
                    .append(light3)
                    .color(Color.parseColor("#FFFFFFFF"))
                    .size(DensityUtils.dpToPx(this, 14.0F), false)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            // fallback safely so UI still shows the original text
            textView.setText(desc);
        }
    }


    /**
     * Called with the picked option's key; key -1 forces a restart and loads without a type
     * filter.
     */
    public final void reloadWithType(String typeId) {
        loadData(typeId);
    }
}

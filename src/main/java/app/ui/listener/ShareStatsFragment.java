/*
 * Shows one of three paged invitation lists, picked by the "flag" argument: 0 is income, 1 is
 * invitation records with today and total counts in a header, and 2 is the income ranking.
 * onViewCreated reads the type, builds the shared empty view and calls the matching setup method,
 * which creates the adapter, attaches it to the RecyclerView and loads the first page. The host
 * drives paging through onRefresh and onLoadMore and hears back through pageCallback. Types 0 and
 * 2 page by number in `page`; type 1 pages by a cursor in `lastId`. Each request runs on the io
 * scheduler, delivers on the main thread and is auto-disposed with the fragment lifecycle.
 */
package app.ui.listener;

import common.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.RankBoard;
import app.beans.TimeRangePage;
import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.peltelor.repository.UserListBuilder;
import app.third.callback.ResultListener;
import app.third.callback.ThirdLifecycle;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.InfoBean;
import com.evdarex.datacenter.repository.beans.PelteLorInvitationIncomeDetailBean;

import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

import schedulers.SchedulerProvider;

import base.BaseFragment;

public class ShareStatsFragment extends BaseFragment implements ThirdLifecycle {

    public View headerView;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * Receives onResult(noMore, type) after each page and onCancel when any request ends, whether
     * it succeeded or failed. setCallback must be called before the first request ends, because
     * each finish handler calls it.
     */
    public ResultListener pageCallback;

    /**
     * Holds 0, 1 or 2 from the "flag" argument. Any other value builds no list, and refresh and
     * load-more then do nothing.
     */
    public int shareType;
    /**
     * Holds the last page shown for types 0 and 2. It starts at 1 and only the result handlers
     * move it, so a failed request leaves it as it was.
     */
    public int page = 1;

    public BaseQuickAdapter<PelteLorInvitationIncomeDetailBean.ItemBean, BaseViewHolder> incomeAdapter;
    public BaseQuickAdapter<RankBoard.Row, BaseViewHolder> rankAdapter;
    public BaseQuickAdapter<TimeRangePage.TimeRange, BaseViewHolder> recordAdapter;

    /**
     * Stores the type under "flag", which onViewCreated reads back through requireArguments.
     */
    public static ShareStatsFragment newInstance(int type) {
        ShareStatsFragment fragment = new ShareStatsFragment();
        Bundle args = new Bundle();
        args.putInt("flag", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        switch (shareType) {
            case 0: {
                // The counter is reset before the request, so a failed refresh still leaves it at
                // 1.
                page = 1;
                loadIncome(page);
                break;
            }
            case 1: {
                // 重置
                lastId = null;
                // With the cursor cleared, loadRecords(null) asks for the first page and
                // handleRecordResult replaces the rows instead of appending. The header counts are
                // fetched again as well.
                loadRecords(null);
                loadShareStats();
                break;
            }
            case 2: {
                page = 1;
                loadRank(page);
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        switch (shareType) {
            case 0: {
                // The next page is requested without moving the counter. The counter is advanced
                // only when that page arrives, so a failed request is asked for again.
                loadIncome(page + 1);
                break;
            }
            case 1: {
                // Continues from the start time of the last row shown. The header counts are
                // reloaded on every load-more too.
                loadRecords(lastId);
                loadShareStats();
                break;
            }
            case 2: {
                // Follows the same rule as case 0: the page only advances once handleRankResult
                // runs.
                loadRank(page + 1);
                break;
            }
        }
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_user_share;
    }

    @Override
    public boolean usesCustomContainer(ViewGroup container) {
        return false;
    }

    /**
     * 加载 用户拉新 - 分享人数
     */
     public final void loadShareStats() {
        // Only type 1 reaches this method, after setupRecordList has created todayNumText and
        // totalNumText. A failed request goes to ErrorConsumer and leaves the header unchanged.
        UserListBuilder.initInstance().getInvitationInfo()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((shareInfo) -> showShareStats(shareInfo), ServiceLocator.get(ErrorConsumer.class)::handleError);
     }

    /**
     * Writes two header lines, each a label followed by the count joined to the unit string and
     * coloured #EE1F52. For example, a today count of 5 is shown as "5" plus the unit.
     */
    private void showShareStats(InfoBean shareInfo) throws Exception {
        SpanTextBuilder.of(todayNumText)
                .append(getString(R.string.app_activity_user_share_num_today))
                .append(shareInfo.getTodayUsers() + getString(R.string.app_activity_user_share_unit))
                .color(Color.parseColor("#EE1F52"))
                .build();
        SpanTextBuilder.of(totalNumText)
                .append(getString(R.string.app_activity_user_share_num_total))
                .append(shareInfo.getTotalUsers() + getString(R.string.app_activity_user_share_unit))
                .color(Color.parseColor("#EE1F52"))
                .build();
    }

    /**
     * 加载 用户拉新 - 分享收益
     */
    public final void loadIncome(int page) {
        // Requests 20 rows of the given page. doFinally runs after success or error, so onCancel
        // and the empty-view check happen either way. The page number is passed to the handler
        // instead of being read from the field, so the handler knows whether to replace or append.
        UserListBuilder.initInstance().loadInvitationIncome(page, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> finishIncomeLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((incomeBean) -> handleIncomeResult(page, incomeBean), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Sets the empty view when the adapter has no header layout, or one with no children.
     * setupIncomeList adds no header to this list.
     */
    private void finishIncomeLoading() throws Exception {
        pageCallback.onCancel();
        if ((incomeAdapter.getHeaderLayout() == null) || (incomeAdapter.getHeaderLayout().getChildCount() == 0)) {
            incomeAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. A page shorter than 20 rows counts as the
     * last: 20 rows give noMore false and 7 rows give true.
     */
    private void handleIncomeResult(int page, PelteLorInvitationIncomeDetailBean incomeBean) throws Exception {
        List<PelteLorInvitationIncomeDetailBean.ItemBean> itemBeans = incomeBean.getItems();
        if (page == 1) {
            incomeAdapter.setNewData(itemBeans);
        } else {
            incomeAdapter.addData(itemBeans);
        }
        this.page = page;
        pageCallback.onResult(itemBeans.size() < 20, shareType);
    }

    /**
     * 加载 用户拉新 - 分享收益排行
     */
    public final void loadRank(int page) {
        // Follows the same flow as loadIncome, but calls loadInvitationRecords. Its finish step
        // only ends the loading state and sets no empty view.
        UserListBuilder.initInstance().loadInvitationRecords(page, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> finishRankLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((rankBoard) -> handleRankResult(page, rankBoard), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void finishRankLoading() throws Exception {
        pageCallback.onCancel();
    }

    /**
     * Applies the same replace-or-append rule and the same under-20 test as handleIncomeResult.
     */
    private void handleRankResult(int page, RankBoard rankBoard) throws Exception {
        List<RankBoard.Row> entries = rankBoard.getEntries();
        if (page == 1) {
            rankAdapter.setNewData(entries);
        } else {
            rankAdapter.addData(entries);
        }
        this.page = page;
        pageCallback.onResult(entries.size() < 20, shareType);
    }

    /**
     * Cursor for type 1: the start time of the last record shown. It is null before the first page
     * and after a refresh, and null also tells handleRecordResult to replace rows instead of
     * appending.
     */
    public Long lastId = null;

    /**
     * 加载 用户拉新 - 邀请记录
     */
    public final void loadRecords(Long lastId) {
        // The parameter hides the field, so the value passed in, not the field at completion time,
        // decides whether rows are replaced or appended.
        UserListBuilder.initInstance().loadBadgeList(lastId, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> finishRecordLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((recordBean) -> handleRecordResult(lastId, recordBean), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Tests the data list rather than the header, because the record list always carries the
     * counts header. Header-with-empty is enabled in setupRecordList, so the header can stay
     * beside the empty view.
     */
    private void finishRecordLoading() throws Exception {
        pageCallback.onCancel();
        if (recordAdapter.getData().isEmpty()) {
            recordAdapter.setEmptyView(emptyView);
        }
    }

    private void handleRecordResult(Long lastId, TimeRangePage recordBean) throws Exception {
        List<TimeRangePage.TimeRange> itemBeans = recordBean.getEntries();
        if (lastId == null) {
            recordAdapter.setNewData(itemBeans);
        } else {
            recordAdapter.addData(itemBeans);
        }
        int size = itemBeans.size();
        // An empty page also counts as under 20, so it reports no more data.
        pageCallback.onResult(size < 20, shareType);
        // 记录id
        if (size > 0) {
            // The size check keeps the previous cursor when a page is empty. If the last row has
            // start time T, the next load-more calls loadBadgeList(T, 20).
            this.lastId = itemBeans.get(size - 1).getStartTime();
        }
    }

    /**
     * 分享收益列表初始化
     */
    public final void setupIncomeList() {
        (incomeAdapter = new BaseQuickAdapter<PelteLorInvitationIncomeDetailBean.ItemBean, BaseViewHolder>(R.layout.app_item_user_share) {
            // Fills each row with the user's portrait and display name, and with the amount
            // formatted into the localized reward template.
            @Override
            public void convert(@NotNull BaseViewHolder helper, PelteLorInvitationIncomeDetailBean.ItemBean item) {
                GlideHelper.getInstance().loadImage(requireContext(),
                        item.getUser().getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getUser().getShowName());
                helper.setText(R.id.tv_context, CountFormatter.formatLocalized(
                        getString(R.string.app_dialog_user_task_obtain_reward_rmb), item.getAmount()));
            }
        }).setOnItemClickListener((adapter, view, position) -> onIncomeItemClick(adapter, view, position));

        // The adapter is attached before the first load, so the first result has a list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(incomeAdapter);

        // Uses the page field, which is 1 when the fragment is first created.
        loadIncome(page);
    }

    /**
     * Opens the home page of the user in the tapped row; position indexes the adapter's data.
     */
    private void onIncomeItemClick(BaseQuickAdapter adapter, View view, int position) {
        PelteLorInvitationIncomeDetailBean.ItemBean item = incomeAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
    }

    /**
     * 分享收益排行列表初始化
     */
    public final void setupRankList() {
        // Unlike the other two lists, the rank list has no item click handler.
        rankAdapter = new BaseQuickAdapter<RankBoard.Row, BaseViewHolder>(R.layout.app_item_user_share) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, RankBoard.Row item) {
                GlideHelper.getInstance().loadImage(requireContext(), item.getAvatar(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getName());
                TextView view = helper.getView(R.id.tv_user_rank);
                view.setVisibility(View.VISIBLE);
                // Text and background are cleared on every bind because row views are reused;
                // otherwise a row that once showed a medal or a number could keep it.
                view.setText("");
                view.setBackground(null);
                // Ranks 1 to 3 get a medal background with no text. Any other rank shows its
                // number as text, so rank 7 shows "7".
                switch (item.getRank()) {
                    case 1:
                        view.setBackgroundResource(R.mipmap.app_mine_user_share_rank_1);
                        break;
                    case 2:
                        view.setBackgroundResource(R.mipmap.app_mine_user_share_rank_2);
                        break;
                    case 3:
                        view.setBackgroundResource(R.mipmap.app_mine_user_share_rank_3);
                        break;
                    default:
                        view.setText(String.valueOf(item.getRank()));
                        break;

                }
                helper.setText(R.id.tv_context, CountFormatter.formatLocalized(
                        getString(R.string.app_activity_user_share_reward), item.getAmount()));
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(rankAdapter);

        loadRank(page);
    }

    /**
     * Assigned only in setupRecordList, so they stay null for types 0 and 2.
     */
    public TextView todayNumText, totalNumText;
    /**
     * 邀请记录列表初始化
     */
    public final void setupRecordList() {
        recordAdapter = new BaseQuickAdapter<TimeRangePage.TimeRange, BaseViewHolder>(R.layout.app_item_user_share) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, TimeRangePage.TimeRange item) {
                GlideHelper.getInstance().loadImage(requireContext(),
                        item.getUser().getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getUser().getShowName());
                // Each record row shows the end time formatted as yyyy.MM.dd HH:mm:ss.
                helper.setText(R.id.tv_context, DateUtils.formatDate(item.getEndTime(), "yyyy.MM.dd HH:mm:ss"));
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        // header
        headerView = View.inflate(requireContext(), R.layout.app_item_user_share_header, null);
        // Fixes the header height at 60dp, converted to pixels.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60f)));
        // These views must exist before loadShareStats delivers, and onViewCreated calls it right
        // after this method.
        todayNumText = headerView.findViewById(R.id.tv_today_invitation_num);
        totalNumText = headerView.findViewById(R.id.tv_total_num);
        recordAdapter.addHeaderView(headerView);
        recordAdapter.setHeaderWithEmptyEnable(true);

        recordAdapter.setOnItemClickListener((adapter, view, position) -> onRecordItemClick(adapter, view, position));

        recyclerView.setAdapter(recordAdapter);

        // lastId is still null on first setup, so this loads the first page.
        loadRecords(lastId);
    }

    private void onRecordItemClick(BaseQuickAdapter adapter, View view, int position) {
        TimeRangePage.TimeRange item = recordAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
    }

    /**
     * Static bridge that lets code outside the class reach the private onInviteClick.
     */
    public static void invokeOnInviteClick(ShareStatsFragment fragment, View view) {
        fragment.onInviteClick(view);
    }

    private void onInviteClick(View view) {
        // Passes the tap on to the host as onError; nothing else happens here.
        pageCallback.onError();
    }

    public void setCallback(ResultListener callback) {
        this.pageCallback = callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Width matches the parent and height wraps the content, so the fragment is only as tall
        // as its list.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // requireArguments throws if the fragment was created without arguments, which newInstance
        // always provides.
        shareType = requireArguments().getInt("flag");
        recyclerView = view.findViewById(R.id.rv_user_list);

        // empty
        emptyView = View.inflate(requireContext(), R.layout.app_item_user_share_empty, null);
        // Sizes the shared empty view at 130dp, converted to pixels.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(130f)));
        TextView contextText = emptyView.findViewById(R.id.tv_context);
        // Builds a three-part message whose middle part is clickable, coloured #EE1F52, and
        // handled by a ShareInviteClickListener bound to this fragment.
        SpanTextBuilder.of(contextText)
                .append(getString(R.string.app_activity_user_share_info_0))
                .append(getString(R.string.app_activity_user_share_info_1))
                .clickable(Color.parseColor("#EE1F52"), false, new ShareInviteClickListener(this))
                .append(getString(R.string.app_activity_user_share_info_2))
                .build();

        // Only type 1 also loads the header counts. For any other value no adapter is built.
        switch (shareType) {
            case 0: {
                setupIncomeList();
                break;
            }
            case 1: {
                setupRecordList();
                loadShareStats();
                break;
            }
            case 2: {
                setupRankList();
                break;
            }
        }
    }
}

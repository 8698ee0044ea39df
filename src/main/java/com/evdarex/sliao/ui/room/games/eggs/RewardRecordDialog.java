/*
 * Bottom-anchored dialog showing a paged reward record for one hammer type, with pull-to-refresh
 * and load-more from a SmartRefreshLayout. The refresh and load-more handlers, loadRecords and
 * showRecords all share lastId as the cursor: when it is null the next response replaces the list,
 * and when it is non-null the response is appended. Each request asks RoomManager for 20 entries,
 * and showRecords uses the page size to decide whether more pages exist and to store the next
 * cursor. Tapping a row opens that user's home page.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.GiftLog;
import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.display.GlideHelper;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.peltelor.repository.RoomManager;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.util.TimeFormatter;

import java.util.List;
import java.util.Objects;

public class RewardRecordDialog extends DialogFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<GiftLog.GiftLogEntry, BaseViewHolder> adapter;
    /**
     * Paging cursor. It must be reset to null before a refresh so the response replaces the list
     * instead of being appended to it.
     */
    public Long lastId = null;
    public int hammerType;

    public static RewardRecordDialog newInstance(int hammerType) {
        RewardRecordDialog dialog = new RewardRecordDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("hammerType", hammerType);
        dialog.setArguments(bundle);
        return dialog;
    }

    // A null cursor means the request was a refresh rather than a page load
    private void finishLoading(Long refresh) throws Exception {
        if (refresh == null) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void onRecordsResponse(GiftLog data) throws Exception {
        showRecords(data.getEntries());
    }

    /**
     * Clears the cursor first, because showRecords checks lastId to choose between replacing and
     * appending.
     */
    private void onRefreshRequested(RefreshLayout event) {
        lastId = null;
        loadRecords(null);
    }

    /**
     * Uses the cursor saved from the previous full page.
     */
    private void onLoadMoreRequested(RefreshLayout event) {
        loadRecords(lastId);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftLog.GiftLogEntry item = (GiftLog.GiftLogEntry) adapter.getItem(position);

        ActivityNavigator.getInstance().openUserHome(getActivity(), item.getUser().getUserId());
    }

    /**
     * The argument is both the server cursor and, through the value captured by doFinally, the
     * signal for which spinner to stop. Work runs on io and results arrive on ui. The subscription
     * ends at ON_DESTROY, and errors go to ErrorConsumer.
     */
    public final void loadRecords(Long refresh) {
        RoomManager.getInstance()
                .fetchLogs(refresh, 20, hammerType).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> finishLoading(refresh))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRecordsResponse, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Example: a refresh returns 20 entries, so the list is replaced, lastId takes entry 19's
     * amount and load-more stays on. The next page returns 7, which are appended, and load-more is
     * turned off. An empty page clears the list on refresh and also stops load-more.
     */
    public final void showRecords(List<GiftLog.GiftLogEntry> entries) {
        if (lastId == null) {
            adapter.setNewData(entries);
        } else {
            adapter.addData(entries);
        }
        // Pages hold 20 entries; a full page keeps the last entry's value as the next cursor
        if (entries.size() < 20) {
            refreshLayout.setNoMoreData(true);
        } else {
            lastId = entries.get(19).getAmount();
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        hammerType = requireArguments().getInt("hammerType");

        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_prize_reward, null);
        recyclerView = view.findViewById(R.id.rv_reward_record);
        refreshLayout = view.findViewById(R.id.srl_refresh);

        // The header drives onRefreshRequested and the footer drives onLoadMoreRequested.
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<GiftLog.GiftLogEntry, BaseViewHolder>(R.layout.app_item_room_games_reward_record) {
            @Override
            public void convert(BaseViewHolder helper, GiftLog.GiftLogEntry item) {

                // The avatar is decoded at 47dp square with the default portrait as placeholder;
                // the gift icon below has no placeholder.
                GlideHelper.getInstance().loadSized(
                        RewardRecordDialog.this.requireContext(),
                        item.getUser().getPortrait(),
                        helper.getView(R.id.iv_user_header),
                        R.mipmap.app_tx_moren,
                        DensityUtils.dp(47.0F),
                        DensityUtils.dp(47.0F),
                        null);


                helper.setText(R.id.tv_user_name, item.getUser().getNickName());
                helper.setText(R.id.tv_time, TimeFormatter.formatChatTime(item.getTime()));
                GlideHelper.getInstance().loadWithPlaceholder(RewardRecordDialog.this.requireContext(), item.getGift().getIcon(), ((ImageView) helper.getView(R.id.iv_gift_icon)), 0, null);

            }
        };
        adapter.addChildClickViewIds(R.id.iv_user_header);

        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // Starts from a cleared cursor so the first response fills the list and its finish is
        // treated as a refresh.
        lastId = null;
        loadRecords(null);

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the same bottom-pinned, full-width, undimmed window on a transparent background
        // as the rank dialog, again on every start.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = window.getAttributes();
        if (attr != null) {
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.dimAmount = 0;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
        }
    }
}

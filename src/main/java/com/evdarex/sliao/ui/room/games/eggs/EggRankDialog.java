/*
 * Bottom-anchored dialog listing egg-smashing rank records for one hammer type, which it takes
 * from the fragment arguments. onCreateDialog builds the list and its adapter, then loadRank
 * fetches all records once through RoomManager and replaces the adapter data; there is no paging
 * or refresh. The empty-state layout is attached only after the request ends, and tapping a row
 * opens that user's home page. onStart restyles the window each time the dialog becomes visible.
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

import app.beans.GiftRecordList;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import app.peltelor.repository.RoomManager;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.util.TimeFormatter;

import java.util.Objects;

public class EggRankDialog extends DialogFragment {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<GiftRecordList.GiftRecord, BaseViewHolder> adapter;
    /**
     * Read from the "hammerType" argument in onCreateDialog and passed to the rank query; it stays
     * 0 until then.
     */
    public int hammerType;

    /**
     * The type goes into the arguments bundle rather than a field so it survives the system
     * recreating the fragment.
     */
    public static EggRankDialog newInstance(int hammerType) {
        EggRankDialog dialog = new EggRankDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("hammerType", hammerType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Runs from doFinally, so after both success and error. The placeholder is added only if none
     * is installed yet, which keeps the empty view hidden while the first request is still
     * loading.
     */
    private void showEmptyViewIfNeeded() throws Exception {
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    private void onRankResponse(GiftRecordList data) throws Exception {
        adapter.setNewData(data.getGifts());
    }

    /**
     * Rows hold GiftRecord items, so the cast matches the adapter's type; the record's user id
     * selects whose home page opens.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRecordList.GiftRecord item = (GiftRecordList.GiftRecord) adapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(getActivity(), item.getUser().getUserId());
    }

    /**
     * Fetches on the io scheduler and delivers on the ui scheduler, so onRankResponse and the
     * empty-view step may touch views. The subscription is disposed at ON_DESTROY so a late
     * response does not reach a destroyed fragment, and errors go to the shared ErrorConsumer.
     */
    public final void loadRank() {
        RoomManager.getInstance()
                .fetchAllLogs(hammerType).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(this::showEmptyViewIfNeeded)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRankResponse, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Must run before loadRank below, which reads hammerType for the query.
        hammerType = requireArguments().getInt("hammerType");

        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_golden_eggs_today_rank, null);
        recyclerView = view.findViewById(R.id.rv_egg_rank);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<GiftRecordList.GiftRecord, BaseViewHolder>(R.layout.app_item_room_games_egg_rank_list) {

            @Override
            public void convert(BaseViewHolder helper, GiftRecordList.GiftRecord item) {

                // The avatar falls back to the default portrait placeholder; the gift icon below
                // passes 0 as its placeholder.
                GlideHelper.getInstance().loadWithPlaceholder(EggRankDialog.this.requireContext(), item.getUser().getPortrait(), ((ImageView) helper.getView(R.id.iv_user_avatar)), R.mipmap.app_tx_moren, null);
                GlideHelper.getInstance().loadWithPlaceholder(EggRankDialog.this.requireContext(), item.getGift().getIcon(), ((ImageView) helper.getView(R.id.iv_gift_icon)), 0, null);

                helper.setText(R.id.tv_user_name, item.getUser().getNickName());
                helper.setText(R.id.tv_time, TimeFormatter.formatChatTime(item.getTime()));
                // Rank is the 1-based position in the list
                helper.setText(R.id.tv_rank_num, String.valueOf(this.getData().indexOf(item) + 1));
            }
        };
        adapter.addChildClickViewIds(R.id.iv_user_avatar);

        adapter.setOnItemClickListener(this::onItemClick);

        recyclerView.setAdapter(adapter);

        loadRank();

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws if the fragment has no dialog; the window settings below are reapplied on every
        // start.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = window.getAttributes();
        if (attr != null) {
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            // This gives a full-width strip pinned to the bottom with no dimming behind it, and
            // the transparent background lets the inflated layout's own background show.
            attr.dimAmount = 0;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
        }
    }
}

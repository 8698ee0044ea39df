/*
 * Shows a full-width list of payment channels at the bottom of the screen, fetched from
 * ShopDataRepository, and reports the tapped one to a ChannelSelectionListener. Window setup binds
 * the views, builds the adapter and starts the fetch, whose results land on the UI scheduler and
 * replace the adapter data. onStop disposes a fetch that is still running, and onStart fetches
 * again when the earlier fetch is disposed and the list is still empty. The cancel button cancels
 * the dialog; picking a channel does not close it and leaves that to the listener.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.ApiResult;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import io.reactivex.disposables.Disposable;

import errors.ErrorConsumer;

import java.util.List;

import locator.ServiceLocator;

import org.jetbrains.annotations.NotNull;

import app.peltelor.repository.ShopDataRepository;

import schedulers.SchedulerProvider;

public class RechargeChannelDialog extends BaseDialog {
    public RecyclerView channelList;
    public TextView cancelButton;

    /**
     * Binds each ApiResult by its status code into a single labelled TextView.
     */
    public BaseQuickAdapter<ApiResult, BaseViewHolder> channelAdapter;

    /**
     * Holds the latest fetch; onStart and onStop both check whether it is disposed.
     */
    public Disposable channelSubscription;

    @Nullable
    public ChannelSelectionListener listener;

    public RechargeChannelDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * Goes through the dialog's cancel path; no listener callback is made.
     */
    private void onCancelClicked(View view) {
        cancel();
    }

    /**
     * Full width together with bottom gravity places the dialog as a bottom sheet.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        // In the shared list-selection layout, the list uses the id rv_title.
        channelList = findViewById(R.id.rv_title);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);
        channelAdapter = new BaseQuickAdapter<ApiResult, BaseViewHolder>(R.layout.app_item_dialog_recharge_channels) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, ApiResult payChannel) {
                TextView textView = holder.getView(R.id.tv_channel);
                // Status selects the label and icon: 1 and 2 use fixed strings, 3 and 4 share one
                // icon and prefer the server message. Other values show the server message with
                // no icon.
                switch (payChannel.getStatus()) {
                    case 1:
                        textView.setText(R.string.app_recharge_alipay);
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.app_recharge_icon_zfb, 0, 0, 0);
                        break;
                    case 2:
                        textView.setText(R.string.app_recharge_wxpay);
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.app_recharge_icon_wx, 0, 0, 0);
                        break;
                    case 3:
                    case 4:
                        if (payChannel.getMessage() != null) {
                            textView.setText(payChannel.getMessage());
                        } else {
                            textView.setText(R.string.app_recharge_yfb);
                        }
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.app_recharge_yf_pay, 0, 0, 0);
                        break;
                    default:
                        textView.setText(payChannel.getMessage());
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }

            }
        };
        channelAdapter.setOnItemClickListener((adapter, view, position) -> onChannelItemClick(adapter, view, position));
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        channelList.setAdapter(channelAdapter);
        // Channels are fetched when the window is set up; a later start fetches again only if
        // the list is still empty, so a dialog reopened after onStop keeps a loaded list.
        loadChannels();
    }

    /**
     * Results replace the adapter data on the UI scheduler; errors go to the shared ErrorConsumer
     * and leave the list as it was.
     */
    private void loadChannels() {
        channelSubscription = ShopDataRepository.getInstance()
                .fetchPayChannels()
                .observeOn(SchedulerProvider.ui())
                .subscribe(this::onChannelsLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each check has a role. A null subscription means setup never fetched. One that is not
        // disposed means a fetch is still running. A non-empty list means channels are already
        // shown.
        if (channelSubscription != null && channelSubscription.isDisposed()
                && channelAdapter != null && channelAdapter.getData().isEmpty()) {
            loadChannels();
        }
    }

    /**
     * Selection does not dismiss the dialog; the listener must do that if needed.
     */
    private void onChannelItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        notifyChannelSelected(channelAdapter.getItem(position));
    }

    /**
     * Does nothing without a listener.
     */
    public final void notifyChannelSelected(@NonNull ApiResult apiResult) {
        if (listener != null) {
            listener.onChannelSelected(this, apiResult);
        }
    }

    private void onChannelsLoaded(List<ApiResult> apiResults) {
        channelAdapter.setNewData(apiResults);
    }

    public void setListener(@Nullable ChannelSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes only a fetch that is still running, so a later onStart can find the empty list
        // and fetch again.
        if (channelSubscription != null && !channelSubscription.isDisposed()) {
            channelSubscription.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.uikit_dialog_common_list_selection;
    }

    /**
     * Receives the tapped channel together with the dialog.
     */
    public interface ChannelSelectionListener {
        void onChannelSelected(@NonNull RechargeChannelDialog dialog, @NonNull ApiResult payChannel);
    }
}

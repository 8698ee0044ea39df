/*
 * Shows a limited-time recharge offer: the two cheapest goods from GoodsRepository in a list, a
 * countdown to a deadline, and a confirm button that names the selected price. onStart starts the
 * goods fetch, starts the countdown and registers for deadline events on the user bus, and onStop
 * undoes all three, so the dialog is live only while started. selectedIndex is shared by the row
 * binding, the confirm text and the close and confirm handlers. It is -1 until offers arrive, and
 * stays -1 when none exist. Purchase, close and empty-list outcomes go to a
 * LimitedTimeOfferListener rather than being handled here.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.GoodsItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import decoration.SpaceItemDecoration;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;

import io.reactivex.disposables.Disposable;

import errors.ErrorConsumer;

import app.event.LongValue;

import neg0.CountFormatter;
import neg0.LinkUtils;

import java.util.Collections;
import java.util.List;

import locator.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

public class LimitedTimeOfferRechargeDialog extends BaseDialog {
    public ImageView closeButton;
    public RecyclerView contentList;
    public TextView countdownView;
    public TextView countdownSuffixView;
    public Button confirmButton;

    /**
     * Rows are bound against selectedIndex, so any change to it must be followed by a rebind of
     * the affected rows.
     */
    public BaseQuickAdapter<GoodsItem, BaseViewHolder> offerAdapter;

    @Nullable
    public LimitedTimeOfferListener listener;

    /**
     * Non-null only while a goods fetch is in flight; doFinally clears it and onStop disposes it.
     */
    @Nullable
    public Disposable subscription;

    /**
     * Set by startCountdown and nulled by cancelCountdown, so at most one timer is held at a time.
     */
    @Nullable
    public CountDownTimer countDownTimer;

    /**
     * Index of the chosen row in offerAdapter; -1 means no row, before the fetch completes or when
     * it returns nothing.
     */
    public int selectedIndex = -1;

    public LimitedTimeOfferRechargeDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * Runs through doFinally after the goods stream completes, errors or is disposed, so a null
     * field in onStop means nothing is pending.
     */
    private void clearSubscription() {
        subscription = null;
    }

    /**
     * Orders goods by ascending price for Collections.sort; equal prices compare as 0, and since
     * that sort is stable they keep their original order.
     */
    public static int comparePrice(GoodsItem price1, GoodsItem price2) {
        if (price1.getPrice() < price2.getPrice()) {
            return -1;
        } else if (price1.getPrice() == price2.getPrice()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Runs on the UI scheduler. The list is sorted in place and cut to its first two entries, and
     * the last kept entry becomes the selection. For prices 30, 6 and 18 the list becomes 6, 18,
     * selectedIndex becomes 1, and the button shows 18 with two decimals.
     */
    private void onOffersLoaded(List<GoodsItem> goodsItemList) {
        Collections.sort(goodsItemList, LimitedTimeOfferRechargeDialog::comparePrice);

        if (goodsItemList.size() > 2) {
            goodsItemList = goodsItemList.subList(0, 2);
        }

        selectedIndex = goodsItemList.size() - 1;
        offerAdapter.setNewData(goodsItemList);
        // An empty result leaves selectedIndex at -1; the listener decides what happens, and
        // without one the dialog dismisses itself.
        if (!goodsItemList.isEmpty()) {
            String text = CountFormatter.formatLocalized(
                    getContext().getString(R.string.app_dialog_limited_time_offer_recharge_confirm),
                    LinkUtils.formatDouble(goodsItemList.get(selectedIndex).getPrice(), 2)
            );
            confirmButton.setText(text);
        } else {
            if (listener != null) {
                listener.onNoOffers(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Reports the current selection, or null when nothing is selected. The dialog is not
     * cancelable and does not dismiss itself here, so with no listener the close button has no
     * effect.
     */
    private void onCloseClicked(View view) {
        if (listener != null) {
            GoodsItem recommended = (selectedIndex == -1) ? null : offerAdapter.getItem(selectedIndex);
            listener.onCloseRequested(this, recommended);
        }
    }

    /**
     * Item click handler. Tapping the already selected row does nothing. Otherwise both rows are
     * rebound, because the list holds at most two, so the old row loses the selected background
     * and the new row gains it; the button text then switches to the new price.
     */
    private void selectOffer(BaseQuickAdapter adapter, View view, int itemPosition) {
        if (selectedIndex == itemPosition) {
            return;
        }
        selectedIndex = itemPosition;
        offerAdapter.notifyItemRangeChanged(0, 2);

        String text = CountFormatter.formatLocalized(
                getContext().getString(R.string.app_dialog_limited_time_offer_recharge_confirm),
                LinkUtils.formatDouble(offerAdapter.getItem(itemPosition).getPrice(), 2)
        );
        confirmButton.setText(text);
    }

    /**
     * Ignored until an offer is selected; the dialog stays open and the listener decides how to
     * buy and whether to dismiss.
     */
    private void onConfirmClicked(View view) {
        if (selectedIndex == -1) {
            return;
        }

        if (listener != null) {
            listener.onPurchase(this, offerAdapter.getItem(selectedIndex));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_limited_time_offer_recharge;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        closeButton = findViewById(R.id.iv_close);
        contentList = findViewById(R.id.rv_content);
        countdownView = findViewById(R.id.tv_countdown);
        countdownSuffixView = findViewById(R.id.tv_countdown_suffix);
        confirmButton = findViewById(R.id.btn_confirm);

        closeButton.setOnClickListener(this::onCloseClicked);

        offerAdapter = new BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.app_dialog_limited_time_offer_recharge_item) {
            @Override
            public void convert(BaseViewHolder helper, GoodsItem item) {
                // The row position is looked up from the item, and comparing it with selectedIndex
                // picks the background.
                int position = getItemPosition(item);
                GlideHelper.getInstance().loadResource(
                        getContext(),
                        (position == selectedIndex) ? R.drawable.app_dialog_limited_time_offer_recharge_item_bg_selected : R.drawable.app_dialog_limited_time_offer_recharge_item_bg_unselected,
                        helper.getView(R.id.iv_bg),
                        null
                );
                // Only the second row, the pricier of the two kept offers, shows the tag.
                helper.setGone(R.id.tv_tag, position != 1);
                helper.setText(R.id.tv_name, item.getName());
                // Without an original price, the current price is shown in its place.
                double originPrice = (item.getOriginalPrice() == null) ? item.getPrice() : item.getOriginalPrice();
                helper.setText(
                        R.id.tv_origin_price,
                        CountFormatter.formatLocalized(
                                getContext().getString(R.string.app_dialog_limited_time_offer_recharge_item_origin_price),
                                LinkUtils.formatDouble(originPrice, 2))
                );
                TextView price = helper.getView(R.id.tv_price);
                // Builds one text with a 10dp dark prefix followed by a 16dp red amount, both
                // bold.
                SpanTextBuilder
                        .from(price)
                        .text(getContext().getString(R.string.app_dialog_limited_time_offer_recharge_item_price_prefix))
                        .color(0xFF2B2B2B)
                        .size(DensityUtils.dp(getContext(), 10), false)
                        .bold()
                        .text(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_limited_time_offer_recharge_item_price), LinkUtils.formatDouble(item.getPrice(), 2)))
                        .color(0xFFF6523B)
                        .size(DensityUtils.dp(getContext(), 16), false)
                        .bold()
                        .build();
            }
        };
        offerAdapter.setOnItemClickListener(this::selectOffer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                RecyclerView.VERTICAL,
                false
        );
        contentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp(7), 0, 0));
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(offerAdapter);
        // With no item animator, the rebind from selectOffer redraws the rows at once instead of
        // running a change animation.
        contentList.setItemAnimator(null);

        confirmButton.setOnClickListener(this::onConfirmClicked);

        // Back press and outside taps do not dismiss the dialog; closing goes through the
        // listener.
        setCancelable(false);
    }

    public void setListener(@Nullable LimitedTimeOfferListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is used as the remaining time in milliseconds, not as a clock time. Any running
     * timer is cancelled first and the text is drawn at once. For zero or negative input no timer
     * starts, and the ended state stays.
     */
    public final void startCountdown(long endTimestamp) {
        cancelCountdown();
        updateCountdownText(endTimestamp);
        if (endTimestamp > 0) {
            // Ticks every 16 ms so the sub-second field keeps changing; onFinish forces the ended
            // state because CountDownTimer's last tick can still be above zero.
            countDownTimer = new CountDownTimer(endTimestamp, 16) {

                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    updateCountdownText(0);
                }
            };
            countDownTimer.start();
        }
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Zero or below switches to the ended look: the end text stretches to the parent end with no
     * start margin, the suffix hides, and confirm is greyed out and disabled. A positive value
     * restores the running look and re-enables confirm.
     */
    public final void updateCountdownText(long millis) {
        if (millis <= 0) {
            countdownView.setTextColor(0xFFFFFFFF);
            countdownView.setText(R.string.app_dialog_limited_time_offer_recharge_countdown_end);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countdownView.getLayoutParams();
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMarginStart(0);
            countdownView.setLayoutParams(layoutParams);
            countdownSuffixView.setVisibility(View.GONE);

            confirmButton.setTextColor(0xFFAEAEAE);
            confirmButton.setEnabled(false);
        } else {
            // Splits the time into minutes, seconds and a third field in sixtieths of a second;
            // minutes are not capped at 60. For 125430 ms, 125 s gives 2 min and 5 s, and the 430
            // ms left give 430 * 60 / 1000 = 25, shown as 2：05：25.
            long secondsRemaining = (millis / 1000);
            long minute = (secondsRemaining / 60);
            long sec = (secondsRemaining - minute * 60);
            millis -= secondsRemaining * 1000;
            long msec = millis * 60 / 1000;
            countdownView.setTextColor(0xFFFFF2BE);
            countdownView.setText(CountFormatter.formatLocalized("%1$d：%2$02d：%3$02d", minute, sec, msec));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countdownView.getLayoutParams();
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.setMarginStart(DensityUtils.dp(getContext(), 100));
            countdownView.setLayoutParams(layoutParams);
            countdownSuffixView.setVisibility(View.VISIBLE);

            confirmButton.setTextColor(0xFFF6523B);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Delivered from the user bus while registered. The new deadline minus the cached config
     * timestamp gives the remaining milliseconds, and the countdown restarts from that value.
     */
    @Subscribe
    public void onFirstRechargeDiscountDeadlineChanged(LongValue value) {
        startCountdown(value.getValue() - AppConfigLoader.getInstance().getCachedTimestamp());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Results and errors are observed on the UI scheduler. Errors go to the shared
        // ErrorConsumer, leave the list empty and do not call the listener.
        subscription = GoodsRepository.getInstance()
                .loadGoodsItems()
                .observeOn(SchedulerProvider.ui())
                .doFinally(this::clearSubscription)
                .subscribe(this::onOffersLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        // Initial remaining time is getSelfLevel() minus the cached config timestamp, computed the
        // same way as for the bus event.
        startCountdown(UserRepository.getInstance().getSelfLevel() - AppConfigLoader.getInstance().getCachedTimestamp());
        // onStop unregisters, so each start must be paired with a stop; EventBus rejects
        // registering the same subscriber twice.
        UserRepository.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null subscription means the fetch has already finished, because doFinally clears it.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        cancelCountdown();
        UserRepository.getInstance().getBus().unregister(this);
    }

    /**
     * Outcomes reported by the dialog, each passing the dialog itself; when a listener is set, the
     * dialog never dismisses itself.
     */
    public interface LimitedTimeOfferListener {
        void onCloseRequested(@NonNull LimitedTimeOfferRechargeDialog dialog, @Nullable GoodsItem recommended);

        void onPurchase(@NonNull LimitedTimeOfferRechargeDialog dialog, @NonNull GoodsItem goodsItem);

        void onNoOffers(@NonNull LimitedTimeOfferRechargeDialog dialog);
    }
}

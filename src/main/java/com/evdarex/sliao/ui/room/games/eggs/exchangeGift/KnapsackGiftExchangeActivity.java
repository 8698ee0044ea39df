/*
 * Shows the exchangeable gifts in a three-column grid, lets the user choose quantities and then
 * sells the chosen ones. loadGifts fetches the price list, and onGiftsLoaded turns each ScoreItem
 * into a disabled Reward. Tapping an item opens GiftExchangeDialog, whose result comes back
 * through onGiftExchanged, and the delete button clears an item. Every change ends in updateTotal,
 * which keeps totalPrice, allSelected and the header label in step with the list. exchangeSelected
 * sends each enabled item's time and count to fetchGiftSales and, on success, either empties or
 * reloads the list.
 */
package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.ScoreItem;
import app.display.GlideHelper;
import app.peltelor.repository.RoomManager;
import app.smash.Reward;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleParamBean;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggActivity;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import response.ApiResponse;

import com.uber.autodispose.AutoDispose;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import neg0.CountFormatter;

public class KnapsackGiftExchangeActivity extends BaseActivity implements GiftExchangeDialog.GiftUpdateListener {
    public static final String TAG_PREFIX = RoomGoldenEggActivity.class.getName() + "_";

    /**
     * Fragment tag checked in showExchangeDialog so that only one exchange dialog is shown at a
     * time.
     */
    public static final String TAG_DIALOG = TAG_PREFIX + "kanpsack_gift_exchange";
    public CustomActionBar actionBar;
    public RecyclerView giftList;
    public TextView exchangePrice;

    /**
     * Sum of count times price over the enabled items, rebuilt by updateTotal; exchangeSelected
     * sends nothing while it is 0.
     */
    public long totalPrice;
    public TextView headerMenuText;
    public Button confirmButton;
    public BaseQuickAdapter<Reward, BaseViewHolder> adapter;
    /**
     * Set only by updateTotal. selectAll reads it to choose between filling and clearing, and
     * onExchangeSuccess reads it to choose between emptying and reloading.
     */
    public boolean allSelected = false;

    @Override
    public void onGiftExchanged(Reward data) {
        // The dialog returns a new object, so the item is found by its time value. Only the first
        // match is replaced, and with no match the list stays as it is while the total is still
        // recomputed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getTime() == data.getTime()) {
                adapter.setData(i, data);
                break;
            }
        }
        updateTotal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_knapsack_gift_exchange;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        giftList = findViewById(R.id.rv_gift);
        exchangePrice = findViewById(R.id.tv_exchange_price);
        confirmButton = findViewById(R.id.btn_confirm);
        actionBar.setStyle(getString(R.string.app_room_game_egg_gift_exchange));
        headerMenuText = actionBar.getHeaderMenuText();
        headerMenuText.setText(R.string.app_room_game_egg_gift_exchange_all);
        headerMenuText.setOnClickListener(this::onSelectAllClick);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        giftList.setLayoutManager(gridLayoutManager);
        (adapter = new BaseQuickAdapter<Reward, BaseViewHolder>(R.layout.app_item_room_gift_exchange) {
            @Override
            public void convert(@NotNull BaseViewHolder viewHolder, Reward data) {
                GlideHelper.getInstance().loadWithPlaceholder(KnapsackGiftExchangeActivity.this, data.getContent(), viewHolder.getView(R.id.iv_gift_icon), 0, null);
                viewHolder.setText(R.id.tv_gift_name, data.getTitle());
                // Unselected items show only the limit from getId(). Selected items show chosen
                // and limit, e.g. "2" and "/5", along with the delete button.
                if (!data.isEnabled()) {
                    viewHolder.setVisible(R.id.tv_gift_num, true);
                    viewHolder.setGone(R.id.ll_exchange, true);
                    viewHolder.setVisible(R.id.ibtn_delete, false);
                    viewHolder.setText(R.id.tv_gift_num, String.valueOf(data.getId()));
                } else {
                    viewHolder.setGone(R.id.tv_gift_num, true);
                    viewHolder.setVisible(R.id.ll_exchange, true);
                    viewHolder.setVisible(R.id.ibtn_delete, true);
                    viewHolder.setText(R.id.tv_exchange_num, String.valueOf(data.getCount()));
                    viewHolder.setText(R.id.tv_exchange_total, CountFormatter.formatLocalized("/%d", data.getId()));
                }
            }
        }).addChildClickViewIds(R.id.ibtn_delete);
        adapter.setOnItemChildClickListener(this::onItemDeleteClick);
        adapter.setOnItemClickListener(this::onItemClick);
        giftList.setAdapter(adapter);
        confirmButton.setOnClickListener(this::onConfirmClick);
        loadGifts();
        // Runs before the fetch returns, while the adapter is still empty, so the price shows 0
        // and the header offers select-all.
        updateTotal();
    }

    private void onSelectAllClick(View view) {
        selectAll();
    }


    /** Selects every gift in full, or clears the selection when all are already selected. */
    public final void selectAll() {
        List<Reward> datas = adapter.getData();
        if (datas.size() > 0) {
            // Branches on allSelected from the last updateTotal. For example, items with getId() 3
            // and 5 become enabled with counts 3 and 5; updateTotal then sets allSelected, so the
            // next tap clears both.
            for (Reward data : datas) {
                if (allSelected) {
                    data.setEnabled(false);
                    data.setCount(0);
                } else {
                    data.setEnabled(true);
                    data.setCount((int) data.getId());
                }
            }
        }
        // The items were changed in place; setNewData redraws the grid with them.
        adapter.setNewData(datas);
        updateTotal();
    }

    private void onItemDeleteClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Reward data = (Reward) baseQuickAdapter.getItem(position);
        // Same state as a zero count from the dialog: disabled with count 0, so the item drops out
        // of the total and out of the exchange request.
        data.setEnabled(false);
        data.setCount(0);
        adapter.setData(position, data);
        updateTotal();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Reward item = (Reward) baseQuickAdapter.getItem(position);
        showExchangeDialog(item);
    }

    public final void loadGifts() {
        // Results arrive on the UI thread and are disposed with the activity's lifecycle; errors
        // go to the shared ErrorConsumer.
        RoomManager.getInstance()
                .fetchGoodsPrices()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onGiftsLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onGiftsLoaded(List<ScoreItem> data) throws Exception {
        if (data.isEmpty()) {
            // The empty view is set only if none is present yet, so repeated empty loads reuse it.
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        } else {
            // Each item starts disabled. Time holds the gift id used for matching and for the sale
            // request, the ScoreItem id serves as the limit, and price holds the score.
            List<Reward> rewards = new ArrayList<>();
            for (ScoreItem scoreItem : data) {
                Reward reward = new Reward();
                reward.setEnabled(false);
                reward.setContent(scoreItem.getGift().getIcon());
                reward.setId(scoreItem.getId());
                reward.setTime(scoreItem.getGift().getGiftId());
                reward.setTitle(scoreItem.getGift().getName());
                reward.setPrice(scoreItem.getScore());
                rewards.add(reward);
            }
            // Replaces the whole list, so any selections made before a reload are lost.
            adapter.setNewData(rewards);
        }
    }

    /** Recomputes the total price and whether every gift is selected in full. */
    public final void updateTotal() {
        // For example, enabled items with count 2 at price 10 and count 1 at price 30 give 50.
        // allSelected ends true only when the list is non-empty and every item is enabled with its
        // count equal to getId().
        totalPrice = 0;
        allSelected = true;
        if (this.adapter != null) {
            List<Reward> datas = adapter.getData();
            if (datas.size() > 0) {
                for (Reward data : datas) {
                    if (data.isEnabled()) {
                        totalPrice += data.getCount() * data.getPrice();
                        if (data.getCount() != data.getId()) {
                            allSelected = false;
                        }
                    } else {
                        allSelected = false;
                    }
                }
            } else {
                allSelected = false;
            }
        }
        // The header label follows allSelected, so the same menu text either selects all or
        // cancels.
        if (allSelected) {
            headerMenuText.setText(R.string.app_room_game_egg_gift_exchange_all_cancel);
        } else {
            headerMenuText.setText(R.string.app_room_game_egg_gift_exchange_all);
        }
        exchangePrice.setText(String.valueOf(totalPrice));
    }

    public final void showExchangeDialog(Reward data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // showNow commits at once, so a quick second tap finds the tag and opens nothing.
        if (fragmentManager.findFragmentByTag(TAG_DIALOG) == null) {
            GiftExchangeDialog dialog = GiftExchangeDialog.newInstance(data);
            dialog.showNow(getSupportFragmentManager(), TAG_DIALOG);
        }
    }

    public void onConfirmClick(View view) {
        exchangeSelected();
    }

    public final void exchangeSelected() {
        // With nothing chosen, or only zero-price items, a prompt is shown and no request is sent.
        if (totalPrice == 0) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_room_dialog_game_egg_gift_exchange_select_gift);
            return;
        }
        List<GiftSaleParamBean> giftSaleData = new ArrayList<>();
        if (this.adapter != null) {
            List<Reward> datas = adapter.getData();
            if (datas.size() > 0) {
                for (Reward data : datas) {
                    // Only enabled items are sent, each as its time value with the chosen count.
                    if (data.isEnabled()) {
                        GiftSaleParamBean bean = new GiftSaleParamBean();
                        bean.setId(data.getTime());
                        bean.setNum(data.getCount());
                        giftSaleData.add(bean);
                    }
                }
            }
        }
        RoomManager.getInstance()
                .fetchGiftSales(giftSaleData)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onExchangeSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onExchangeSuccess(ApiResponse victory) throws Exception {
        // The price is reset before either branch, so it reads 0 while a reload is pending.
        totalPrice = 0;
        exchangePrice.setText(String.valueOf(totalPrice));

        // Everything was exchanged, so the list is now empty; otherwise reload what is left
        if (allSelected) {
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
            adapter.setNewData(new ArrayList<>());
            // With the list now empty, this sets allSelected back to false and restores the
            // select-all label.
            updateTotal();
        } else {
            loadGifts();
        }

    }
}

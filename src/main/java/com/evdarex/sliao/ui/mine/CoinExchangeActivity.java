/*
 * Shows a two-column grid of exchange shop items together with the user's coin total, and reloads
 * both each time the screen starts. Tapping an item opens a confirm dialog that holds only the
 * item id. Confirming submits an order for that id. On success it shows a toast and reloads the
 * coin total. The action bar menu opens the exchange detail screen. Every request is bound to the
 * activity lifecycle through AutoDispose, and failures are handed to the shared ErrorConsumer.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.List;

import errors.ErrorConsumer;
import neg0.CountFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import app.beans.ExchangeShopItem;

public class CoinExchangeActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public TextView totalNumView;
    public Button liaobiDetailButton;
    public RecyclerView exchangeList;
    /**
     * Holds the shop items. showExchangeShopItems replaces its data as a whole, and item clicks
     * read ids back from it by position.
     */
    public BaseQuickAdapter<ExchangeShopItem, BaseViewHolder> adapter;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_exchange;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        totalNumView = findViewById(R.id.tv_total_num);
        liaobiDetailButton = findViewById(R.id.btn_liaobi_detail);
        exchangeList = findViewById(R.id.rv_exchange);
        // The title comes first and the menu text second; tapping the menu text opens the exchange
        // detail screen through openCoinDetail.
        actionBar.setStyleAndMenu(getString(R.string.app_activity_coin_exchange), getString(R.string.app_liao_coin_exchange_detail_title), view -> openCoinDetail(view));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        actionBar.setBackIconResource(R.mipmap.app_icon_left_return_black);
        actionBar.getHeaderMenuText().setTextColor(getResources().getColor(R.color.app_color_white));

        this.adapter = new BaseQuickAdapter<ExchangeShopItem, BaseViewHolder>(R.layout.app_item_coin_exchange) {
            @Override
            public void convert(BaseViewHolder viewHolder, ExchangeShopItem item) {
                viewHolder.setText(R.id.tv_good_name, item.getName());
                viewHolder.setText(R.id.tv_good_desc, item.getDesc());
                // The localized reward string and the item price are passed to
                // CountFormatter.formatLocalized to build the price line.
                viewHolder.setText(R.id.tv_liao_coin_num, CountFormatter.formatLocalized(CoinExchangeActivity.this.getString(R.string.app_dialog_user_task_obtain_reward_liao), item.getPrice()));
            }
        };
        this.adapter.setOnItemClickListener((adapter, view, position) -> onExchangeItemClicked(adapter, view, position));
        // With two columns, items fill the grid left to right, two per row.
        exchangeList.setLayoutManager(new GridLayoutManager(this, 2));
        exchangeList.setAdapter(adapter);
        liaobiDetailButton.setOnClickListener(view -> openRecharge(view));
        // The button gets a click handler but is hidden at once, so openRecharge runs only if
        // something later makes the button visible.
        liaobiDetailButton.setVisibility(View.GONE);
    }

    private void onExchangeItemClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Reads the item from the field rather than the listener's adapter parameter; the position
        // must still index the adapter's current list.
        showExchangeDialog(this.adapter.getItem(position).getId());
    }

    public void openRecharge(View view) {
        ActivityNavigator.getInstance().openLiaobiCoinDetail(this);
    }

    public void openCoinDetail(View view) {
        ActivityNavigator.getInstance().openCoinExchangeDetail(this);
    }

    /**
     * Nothing is sent while the dialog is showing; cancelling only dismisses it.
     */
    public final void showExchangeDialog(long id) {
        CommonWhiteDialog commonWhiteDialog = new CommonWhiteDialog(this);
        commonWhiteDialog.setTitleText(getString(R.string.app_activity_coin_exchange_dialog_title));
        commonWhiteDialog.setContent(getString(R.string.app_activity_coin_exchange_dialog_title_context));
        commonWhiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // The order for this id is bound to ON_DESTROY, so a reply that arrives after the
                // screen is gone is dropped. On failure the error goes to ErrorConsumer, with no
                // toast and no reload.
                UserListBuilder.initInstance().submitOrderByUser(id)
                        .subscribeOn(SchedulerProvider.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(CoinExchangeActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(s -> onSuccess(s), ServiceLocator.get(ErrorConsumer.class)::accept);
                // Runs right after subscribing, without waiting for the reply, so the dialog
                // closes even if the order later fails.
                dialog.dismiss();
            }

            private void onSuccess(Boolean s) throws Exception {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_coin_exchange_dialog_toasty);
                // After a successful order only the coin total is reloaded; the item list is left
                // as it is.
                CoinExchangeActivity.this.loadCoinNum();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        commonWhiteDialog.show();
    }

    /**
     * Uses AndroidLifecycleScopeProvider.from(this) without an event, so AutoDispose disposes at
     * the end event that matches the current state. Called from onStart, this load is dropped at
     * ON_STOP, while loadCoinNum lasts until ON_DESTROY.
     */
    public final void loadExchangeShopItems() {
        UserListBuilder.initInstance().loadFeatureList()
                .subscribeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showExchangeShopItems, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showExchangeShopItems(List<ExchangeShopItem> exchangeShopItems) throws Exception {
        // Each item is logged before display. setList replaces the old contents, so repeated
        // onStart calls do not duplicate rows.
        for (ExchangeShopItem n : exchangeShopItems) {
            Log.e("CoinExchangeActivity", "getExchangeShopItems: bean -> " + n.toString());
        }
        adapter.setList(exchangeShopItems);
    }

    private void showCoinNum(CoinNumBean coinNumBean) throws Exception {
        // Counts above 100000 are divided by 10000 and passed with the pattern %.2fw; for example
        // 123456 becomes 12.3456. A count of exactly 100000 or less is shown as plain digits.
        totalNumView.setText(coinNumBean.getNum() > 100000L ? CountFormatter.formatLocalized("%.2fw", 1.0 * coinNumBean.getNum() / 10000) : String.valueOf(coinNumBean.getNum()));
    }

    public final void loadCoinNum() {
        // Bound to ON_DESTROY, so a reload started from the order callback still finishes if the
        // screen stops meanwhile.
        UserRepository.getInstance().getCoinNum(2)
                .subscribeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showCoinNum, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both loads rerun whenever the screen comes back into view, so items and the coin total
        // refresh after returning from the detail screen.
        loadExchangeShopItems();
        loadCoinNum();
    }
}

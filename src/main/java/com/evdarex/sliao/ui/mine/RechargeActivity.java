package com.evdarex.sliao.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.RechargeDialogHelper;
import com.evdarex.sliao.util.RechargeUtil;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.beans.ApiResult;
import app.beans.GoodsItem;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.ui.listener.RechargeClickListener;
import app.ui.listener.RechargeClickListener2;
import app.ui.listener.RechargeClickListener3;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import neg0.CountFormatter;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;

/**
 * The recharge screen: the user's coins, the goods of the hall's charge shop (one selected), a
 * purchase of the selected good through the pay channel picker, the coin detail, and the
 * first-recharge offer while it runs. A purchase made for a user (a call, a gift) carries that
 * user's id.
 */
public class RechargeActivity extends BaseActivity {
    public static final String ARG_TARGET_USER_ID = RechargeActivity.class.getName() + ".target_user_id";

    public CustomActionBar actionBar;
    public TextView coinNumView;
    public TextView promoteView;
    public RecyclerView goodsList;
    public Button rechargeButton;
    public BaseQuickAdapter<GoodsItem, BaseViewHolder> adapter;
    public GoodsItem selectedGood;
    public Long targetUserId;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_recharge;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        targetUserId = getIntent().hasExtra(ARG_TARGET_USER_ID) ? getIntent().getLongExtra(ARG_TARGET_USER_ID, 0L) : null;
        actionBar = findViewById(R.id.actionbar);
        coinNumView = findViewById(R.id.tv_coin_num);
        promoteView = findViewById(R.id.tv_promote);
        goodsList = findViewById(R.id.rv_goods);
        rechargeButton = findViewById(R.id.btn_recharge);

        actionBar.setStyleAndMenu(getString(R.string.app_activity_recharge), getString(R.string.app_activity_recharge_detail), new RechargeClickListener3(this));
        adapter = new BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.app_item_recharge_goods) {
            @Override
            public void convert(BaseViewHolder holder, GoodsItem item) {
                bindGoods(holder, item);
                holder.itemView.setBackgroundResource(selectedGood != null && selectedGood.getId() == item.getId()
                        ? R.drawable.app_mine_recharge_center_item_bg3 : R.drawable.app_mine_recharge_center_item_bg);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> selectGood(adapter.getItem(position)));
        goodsList.setLayoutManager(new GridLayoutManager(this, 3));
        goodsList.setAdapter(adapter);
        rechargeButton.setOnClickListener(new RechargeClickListener(this));
        promoteView.setOnClickListener(new RechargeClickListener2(this));
        // The first-recharge offer shows only while its deadline is ahead of the server time.
        promoteView.setVisibility(SelfRepository.getInstance().getSelfLevel() > AppConfigLoader.getInstance().getCachedTimestamp() ? View.VISIBLE : View.GONE);
        loadGoods();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadCoinNum();
    }

    public final void loadGoods() {
        ShopDataRepository.getInstance().fetchChargeShopGoods()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showGoods, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /** The good the shop marks as default is selected first, else the first one. */
    private void showGoods(List<GoodsItem> goods) {
        selectedGood = goods.isEmpty() ? null : goods.get(0);
        for (GoodsItem good : goods) {
            if (good.isDefault()) {
                selectedGood = good;
                break;
            }
        }
        adapter.setList(goods);
    }

    /** A good's row (app_item_recharge_goods), as the recharge and VIP shops show it: name, price and, when it has one, its description. */
    public static void bindGoods(BaseViewHolder holder, GoodsItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price, CountFormatter.formatLocalized("￥%.2f", item.getPrice()));
        holder.setText(R.id.tv_desc, item.getDesc());
        holder.setGone(R.id.tv_desc, item.getDesc() == null);
    }

    private void selectGood(GoodsItem good) {
        selectedGood = good;
        adapter.notifyDataSetChanged();
    }

    public final void loadCoinNum() {
        SelfRepository.getInstance().getCoinNum(1)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showCoinNum, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showCoinNum(CoinNumBean coinNumBean) {
        coinNumView.setText(getString(R.string.app_activity_recharge_coins, coinNumBean.getNum()));
    }

    /**
     * Buys a good through the pay channel the user picks; once it is paid the picker closes and
     * onPaid runs. An unpaid or failed payment leaves the picker open and shows why.
     */
    public static void buy(Activity activity, long goodsId, Long targetUserId, Runnable onPaid) {
        RechargeChannelDialog dialog = new RechargeChannelDialog(activity);
        dialog.setListener((channelDialog, channel) -> pay(activity, channelDialog, goodsId, channel, targetUserId, onPaid));
        dialog.show();
    }

    private static void pay(Activity activity, RechargeChannelDialog channelDialog, long goodsId, ApiResult channel, Long targetUserId, Runnable onPaid) {
        RechargeUtil.startRecharge(activity, goodsId, channel, targetUserId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(paid -> {
                    channelDialog.dismiss();
                    ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_recharge_success);
                    onPaid.run();
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void onRechargeClick(RechargeActivity activity, View view) {
        if (activity.selectedGood == null) {
            return;
        }
        buy(activity, activity.selectedGood.getId(), activity.targetUserId, activity::loadCoinNum);
    }

    public static void onPromoteClick(RechargeActivity activity, View view) {
        RechargeDialogHelper.loadRechargeOffers(activity, activity.targetUserId, activity::loadCoinNum, null);
    }

    public static void onRechargeDetailClick(RechargeActivity activity, View view) {
        ActivityNavigator.getInstance().openLiaobiCoinDetail(activity);
    }
}

/*
 * Shows a recharge offer dialog with an optional diamond balance row and a list of at most three
 * discounted goods, each with a recharge button. Each time the dialog starts, it requests the
 * goods list, and also the coin count when showDiamond is set. It disposes of both requests when
 * it stops. Results arrive on the UI thread, where updateGoods fills the adapter and
 * updateDiamondText fills the balance text. Button taps and taps on the no-discount row go to the
 * optional OnRechargeListener, and none of these handlers dismiss the dialog.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.ShopRecord;
import app.display.DensityUtils;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.UserRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.uikit.dialog.BaseDialog;

import decoration.SpaceItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import errors.ErrorConsumer;

import locator.ServiceLocator;

import neg0.CountFormatter;
import neg0.LinkUtils;

import schedulers.SchedulerProvider;

public class DiscountRechargeDialog extends BaseDialog {

    /**
     * Callbacks for the caller. onRecharge receives the id of the tapped goods item. onNoDiscount
     * fires when the no-discount row is tapped, and also when the loaded goods list is null or
     * empty.
     */
    public interface OnRechargeListener {
        void onRecharge(DiscountRechargeDialog dialog, long id);

        void onNoDiscount(DiscountRechargeDialog dialog);
    }

    /**
     * Fixed at construction. It shows or hides the diamond row, decides whether onStart fetches
     * the coin count, and picks which of two no-discount label strings is used.
     */
    public final boolean showDiamond;

    public TextView diamondText;
    public BaseQuickAdapter<ShopRecord, BaseViewHolder> goodsAdapter;

    /**
     * onStop disposes of this and sets it to null, and onStart then creates a new one, because a
     * disposed CompositeDisposable would immediately dispose of anything added to it later.
     */
    public CompositeDisposable requestDisposable;

    public OnRechargeListener listener;

    public DiscountRechargeDialog(@NonNull Activity activity, boolean showDiamond) {
        super(activity);
        this.showDiamond = showDiamond;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_discount_recharge;
    }

    @Override
    public void applyWindowAttributes(@Nullable Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        LinearLayout diamondContainer = findViewById(R.id.ll_diamond);
        diamondText = findViewById(R.id.tv_diamond);
        RecyclerView goodsRecyclerView = findViewById(R.id.rv_goods);
        LinearLayout noDiscountContainer = findViewById(R.id.ll_no_discount);
        TextView noDiscount = findViewById(R.id.tv_no_discount);

        diamondContainer.setVisibility(showDiamond ? View.VISIBLE : View.GONE);

        // Each row shows getMinPrice as the original price, the difference getMinPrice minus
        // getMaxPrice as the discount, and getMaxPrice on the button. For example, with 30.0 and
        // 25.0 the discount passed to formatDouble is 5.0.
        goodsAdapter = new BaseQuickAdapter<ShopRecord, BaseViewHolder>(R.layout.app_dialog_discount_recharge_goods_item) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, ShopRecord item) {
                helper.setText(R.id.tv_origin_price,
                        CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_discount_recharge_goods_origin_price),
                                LinkUtils.formatDouble(item.getMinPrice(), 2)));

                //计算优惠金额
                double discountPrice = item.getMinPrice() - item.getMaxPrice();
                helper.setText(R.id.tv_discount,
                        CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_discount_recharge_goods_discount),
                                LinkUtils.formatDouble(discountPrice, 2)));

                helper.setText(R.id.tv_name, item.getTitle());

                Button btnRecharge = helper.getView(R.id.btn_recharge);
                btnRecharge.setText(
                        CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_discount_recharge_goods_price),
                                LinkUtils.formatDouble(item.getMaxPrice(), 2)));
            }
        };
        // Only the button is registered as a child click target, so taps elsewhere on a row
        // trigger nothing.
        goodsAdapter.addChildClickViewIds(R.id.btn_recharge);
        goodsAdapter.setOnItemChildClickListener(this::onGoodsChildClick);

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL,
                false));
        goodsRecyclerView.setAdapter(goodsAdapter);
        // Adds spacing between rows: 19 dp, converted to pixels before the decoration gets it.
        goodsRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(19.0F), 0, 0));

        noDiscountContainer.setOnClickListener(this::onNoDiscountClick);
        noDiscount.setText(showDiamond
                ? R.string.app_dialog_discount_recharge_no_discount
                : R.string.app_dialog_discount_recharge_no_discount1);

        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    public void setListener(@Nullable OnRechargeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every start issues fresh requests, so reopening the dialog reloads both the goods and
        // the balance.
        if (requestDisposable == null) {
            requestDisposable = new CompositeDisposable();
        }

        if (showDiamond) {
            // The coin count result goes to updateDiamondText. Errors from either request are
            // handed to the ErrorConsumer from ServiceLocator.
            requestDisposable.add(UserRepository.getInstance()
                    .getCoinNum(1)
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::updateDiamondText,
                            ServiceLocator.get(ErrorConsumer.class)::accept));
        }
        requestDisposable.add(GoodsRepository.getInstance()
                .loadGoods()
                .observeOn(SchedulerProvider.ui())
                .subscribe(this::updateGoods,
                        ServiceLocator.get(ErrorConsumer.class)::accept));
    }

    @Override
    public void onStop() {
        super.onStop();

        if (requestDisposable != null) {
            // Disposing drops any result still in flight, so neither update method touches the
            // views after the dialog stops.
            requestDisposable.dispose();
            requestDisposable = null;
        }
    }

    private void updateDiamondText(@NonNull CoinNumBean coinNum) throws Exception {
        diamondText.setText(
                CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_discount_recharge_diamond), coinNum.getNum()));
    }

    private void updateGoods(@Nullable List<ShopRecord> goods) throws Exception {
        if (goods == null) {
            goods = new ArrayList<>();
        }
        // An empty list still reaches setNewData below, so the rows are cleared after the listener
        // is told there is no discount.
        if (goods.isEmpty()) {
            if (listener != null) {
                listener.onNoDiscount(this);
            }
        }
        //只展示后面3个
        List<ShopRecord> tagGoods = goods.size() > 3 ? goods.subList(goods.size() - 3, goods.size()) : goods;

        goodsAdapter.setNewData(tagGoods);
    }

    private void onGoodsChildClick(@NonNull BaseQuickAdapter adapter,
                                   @NonNull View view,
                                   int position) {
        // position indexes the adapter's data, which is the trimmed list, so the id sent is that
        // of the row on screen.
        int id = view.getId();
        if (id == R.id.btn_recharge) {
            if (listener != null) {
                listener.onRecharge(this, goodsAdapter.getItem(position).getId());
            }
        }
    }

    private void onNoDiscountClick(@NonNull View view) {
        if (listener != null) {
            listener.onNoDiscount(this);
        }
    }

}

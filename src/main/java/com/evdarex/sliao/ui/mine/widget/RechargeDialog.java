/*
 * Shows a bottom-anchored, full-width dialog that lists charge shop goods and lets the user pick
 * one to recharge with. applyWindowAttributes binds the views, builds the list adapter and wires
 * the click handlers. onStart calls fetchGoods, whose result reaches showGoods, and onStop cancels
 * that request. The selection is held in selectedGood, which is read by the adapter's convert, by
 * onGoodItemClick and by onRechargeClick. Button and text clicks are passed to an optional
 * RechargeListener.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import java.util.List;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import locator.ServiceLocator;

import app.peltelor.repository.ShopDataRepository;

import app.beans.GoodsItem;

public class RechargeDialog extends BaseDialog {
    public RecyclerView goodsRecycler;
    public TextView customLinkText;
    public TextView otherChargeText;
    public Button rechargeButton;

    public BaseQuickAdapter<GoodsItem, BaseViewHolder> goodsAdapter;
    /**
     * The item that is highlighted and later sent to onRecharge. It is null until goods load and
     * stays null when the loaded list is empty. Rows are styled from this field, so it must change
     * together with the row styling.
     */
    @Nullable
    public GoodsItem selectedGood;
    /**
     * Kept so onStop can cancel a fetch that is still running. Each onStart replaces it.
     */
    public Disposable loadSubscription;
    /**
     * Optional. Every click handler checks it for null, so clicks do nothing when no listener is
     * set.
     */
    public RechargeListener listener;

    public RechargeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getGravity() {
        // With getWidth returning MATCH_PARENT, the dialog sits at the bottom and spans the full
        // width.
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_mine_recharge;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        goodsRecycler = findViewById(R.id.rv_good);
        customLinkText = findViewById(R.id.tv_link_custom);
        otherChargeText = findViewById(R.id.tv_other_charge);
        rechargeButton = findViewById(R.id.btn_recharge);

        (goodsAdapter = new BaseQuickAdapter<GoodsItem, BaseViewHolder>(
                R.layout.app_item_dialog_recharge) {
            // Binds one GoodsItem per row. The label and description views are hidden when their
            // values are null, and the highlight is redrawn from selectedGood on every bind.
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, GoodsItem goodsItem) {
                baseViewHolder.setText(R.id.tv_diamond_num, goodsItem.getName());
                // Picks the price format from the digits after the dot in the price's string form.
                // For example, "6.0" splits into "6" and "0", so ￥%.0f is used. "6.5" gives 5 > 0,
                // so ￥%.2f is used.
                String[] str=String.valueOf(goodsItem.getPrice()).split("\\.");
                baseViewHolder.setText(R.id.tv_recharge, Long.parseLong(str[1]) > 0? CountFormatter.formatLocalized("￥%.2f", goodsItem.getPrice()): CountFormatter.formatLocalized("￥%.0f", goodsItem.getPrice()));
                baseViewHolder.setText(R.id.tv_diamond_desc, goodsItem.getLabel());
                baseViewHolder.setText(R.id.tv_diamond_context, goodsItem.getDesc());
                baseViewHolder.setGone(R.id.tv_diamond_desc, goodsItem.getLabel() == null);
                baseViewHolder.setGone(R.id.tv_diamond_context, goodsItem.getDesc() == null);

                TextView textView = baseViewHolder.getView(R.id.tv_recharge);
                View itemRoot = baseViewHolder.getView(R.id.item_root);
                // Rows are matched on getId() against selectedGood. The two style branches are the
                // same as those in updateItemSelection.
                if(selectedGood!=null&&selectedGood.getId() == goodsItem.getId()){
                    textView.setBackgroundResource(R.drawable.app_mine_recharge_center_item_btn_bg3);
                    itemRoot.setBackgroundResource(R.drawable.app_mine_recharge_center_item_bg3);
                    textView.setTextColor(0xffffffff);
                }else{
                    textView.setBackgroundResource(R.drawable.app_mine_recharge_center_item_btn_bg);
                    itemRoot.setBackgroundResource(R.drawable.app_mine_recharge_center_item_bg);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.app_color_white_60));
                }
            }
        }).setOnItemClickListener((adapter, view, position) -> onGoodItemClick(adapter, view, position));
        // A horizontal list in normal order. showGoods passes it at most three items.
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        goodsRecycler.setAdapter(goodsAdapter);
        rechargeButton.setOnClickListener(this::onRechargeClick);
        otherChargeText.setOnClickListener(this::onOtherChargeClick);
        customLinkText.setOnClickListener(this::onCustomLinkClick);
    }

    /**
     * Subscribes to the charge shop goods on the io scheduler. The list goes to showGoods and
     * errors go to the ErrorConsumer from ServiceLocator.
     */
    public final void fetchGoods() {
        loadSubscription = ShopDataRepository
                .getInstance()
                .fetchChargeShopGoods()
                .subscribeOn(SchedulerProvider.io())
                .subscribe(this::showGoods,
                        ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Restyles one row in place without rebinding the list, using the same drawables and colors as
     * convert. If either view lookup returns null, nothing changes, and the row takes its style
     * from selectedGood the next time convert binds it.
     */
    @SuppressLint("ResourceAsColor")
    public final void updateItemSelection(int pos, boolean selected) {//刷新单个item
        TextView textView = (TextView) goodsAdapter.getViewByPosition(pos, R.id.tv_recharge);
        View itemRoot = goodsAdapter.getViewByPosition(pos, R.id.item_root);
        if (textView != null && itemRoot != null) {
            if (selected) {
                textView.setBackgroundResource(R.drawable.app_mine_recharge_center_item_btn_bg3);
                itemRoot.setBackgroundResource(R.drawable.app_mine_recharge_center_item_bg3);
                textView.setTextColor(0xffffffff);
            } else {
                textView.setBackgroundResource(R.drawable.app_mine_recharge_center_item_btn_bg);
                itemRoot.setBackgroundResource(R.drawable.app_mine_recharge_center_item_bg);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.app_color_white_60));
            }
        }
    }

    /**
     * Keeps the first three goods and selects the first default among them, otherwise the first
     * item. For example, with five goods where only the fourth is default, the three kept items
     * have no default, so item one is selected. An empty list leaves selectedGood null.
     */
    private void showGoods(List<GoodsItem> goods) throws Exception {
        //最多只显示3个商品
        goods = goods.subList(0, Math.min(goods.size(), 3));
        //根据是否有设置默认商品，来确定默认选中商品，默认没有商品时，处理第一个为选中商品
        selectedGood = null;
        if (!goods.isEmpty()) {
            for (GoodsItem good : goods) {
                if (good.isDefault()) {
                    selectedGood = good;
                    break;
                }
            }
            if (selectedGood == null) {
                selectedGood = goods.get(0);
            }
        }
        // Replacing the data makes convert redraw every row against the new selectedGood.
        goodsAdapter.setList(goods);
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so reopening the dialog reloads the goods and resets the selection.
        fetchGoods();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here stops showGoods from being called after the dialog has stopped. Setting
        // the field to null leaves the next onStart free to subscribe again.
        if(loadSubscription != null && !loadSubscription.isDisposed()){
            loadSubscription.dispose();
        }
        loadSubscription=null;
    }

    /**
     * 列表条目点击事件
     */
    private void onGoodItemClick(BaseQuickAdapter adapter, View v, int position) {
        v.setSelected(true);
        GoodsItem item = (GoodsItem) adapter.getItem(position);

        List<GoodsItem> goods = goodsAdapter.getData();
        // Both positions are looked up before selectedGood changes. If the old selection is null
        // or no longer in the data, indexOf returns -1.
        int oldItem = goods.indexOf(selectedGood);
        int newItem = goods.indexOf(item);

        updateItemSelection(oldItem, false);
        updateItemSelection(newItem, true);

        // Assigned after the restyle so later binds in convert highlight the new item.
        selectedGood = item;
    }

    private void onRechargeClick(View v) {
        // With nothing selected (no goods loaded), the click is ignored.
        if (selectedGood == null) {
            return;
        }
        if (listener != null) {
            listener.onRecharge(this, selectedGood);
        }
    }

    private void onOtherChargeClick(View v) {
        if (listener != null) {
            listener.onOtherCharge(this);
        }
    }

    private void onCustomLinkClick(View v) {
        if (listener != null) {
            listener.onCustomLink(this);
        }
    }

    /**
     * Each callback receives this dialog.
     */
    public interface RechargeListener {
        void onRecharge(RechargeDialog dialog, GoodsItem good);

        void onOtherCharge(RechargeDialog dialog);

        void onCustomLink(RechargeDialog dialog);
    }
}

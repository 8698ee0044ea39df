package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;
import com.evdarex.sliao.ui.mine.widget.MyVipPrivilegeDescPopupWindow;
import com.evdarex.sliao.util.VipPrivilegeResolver;
import com.evdarex.uikit.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.beans.GoodsItem;
import app.config.ActivityNavigator;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.ui.listener.VipClickListener;
import app.ui.listener.VipClickListener2;
import app.ui.listener.VipClickListener3;
import app.ui.listener.VipItemClickListener;
import app.ui.listener.VipItemClickListener2;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;

/**
 * The VIP screen: the user's VIP state, the goods of the hall's VIP shop (a long press buys one
 * through the pay channel picker), the VIP privileges (a tap describes one), the rules, and the
 * way to recharge.
 */
public class MyVipActivity extends BaseActivity {
    public View backView;
    public TextView rulesView;
    public TextView rechargeView;
    public TextView vipStateView;
    public RecyclerView goodsList;
    public RecyclerView privilegeList;
    public BaseQuickAdapter<GoodsItem, BaseViewHolder> goodsAdapter;
    public BaseQuickAdapter<VipPrivilegeResolver.VipPrivilege, BaseViewHolder> privilegeAdapter;
    /** The privileges as the server sent them, whose entries may carry a description. */
    public List<Object> privileges = new ArrayList<>();
    public MyVipPrivilegeDescPopupWindow descPopup;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_vip;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backView = findViewById(R.id.iv_back);
        rulesView = findViewById(R.id.tv_rules);
        rechargeView = findViewById(R.id.tv_recharge);
        vipStateView = findViewById(R.id.tv_vip_state);
        goodsList = findViewById(R.id.rv_goods);
        privilegeList = findViewById(R.id.rv_privileges);

        backView.setOnClickListener(new VipClickListener(this));
        rulesView.setOnClickListener(new VipClickListener2(this));
        rechargeView.setOnClickListener(new VipClickListener3(this));
        goodsAdapter = new BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.app_item_recharge_goods) {
            @Override
            public void convert(BaseViewHolder holder, GoodsItem item) {
                RechargeActivity.bindGoods(holder, item);
            }
        };
        goodsAdapter.setOnItemLongClickListener(new VipItemClickListener2(this));
        goodsList.setLayoutManager(new GridLayoutManager(this, 2));
        goodsList.setAdapter(goodsAdapter);
        privilegeAdapter = new BaseQuickAdapter<VipPrivilegeResolver.VipPrivilege, BaseViewHolder>(R.layout.app_dialog_vip_intro_item) {
            @Override
            public void convert(BaseViewHolder holder, VipPrivilegeResolver.VipPrivilege item) {
                holder.setImageResource(R.id.iv_icon, item.getIconRes());
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        privilegeAdapter.setOnItemClickListener(new VipItemClickListener(this));
        privilegeList.setLayoutManager(new GridLayoutManager(this, 3));
        privilegeList.setAdapter(privilegeAdapter);
        loadGoods();
        loadPrivileges();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadVipInfo();
    }

    public final void loadVipInfo() {
        SelfRepository.getInstance().fetchVipInfo()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showVipInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /** The fetch keeps the info it answers with, so the repository tells whether the user is VIP now. */
    private void showVipInfo(ApiResponse<InfoBean> response) {
        if (!SelfRepository.getInstance().isVip()) {
            vipStateView.setText(R.string.app_mine_vip_tag_no_vip);
        } else {
            vipStateView.setText(getString(R.string.app_activity_my_vip_until,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(response.getData().getExpireTime()))));
        }
    }

    public final void loadGoods() {
        GoodsRepository.getInstance().loadVipShop()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showGoods, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showGoods(GoodsBean goods) {
        List<GoodsItem> items = new ArrayList<>();
        for (GoodsInfoBean info : goods.getGoods()) {
            items.add(GoodsItem.fromBean(info));
        }
        goodsAdapter.setList(items);
    }

    public final void loadPrivileges() {
        UserListBuilder.initInstance().getVipPrivileges()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showPrivileges, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showPrivileges(PrivilegesBean bean) {
        privileges = bean.getPrivileges() == null ? new ArrayList<>() : bean.getPrivileges();
        privilegeAdapter.setList(VipPrivilegeResolver.resolvePrivileges(bean));
    }

    /** Shows a title and text in the description popup beside the anchor. */
    public final void showDesc(View anchor, String title, String content) {
        descPopup = new MyVipPrivilegeDescPopupWindow(this).showBeside(anchor, title, content);
    }

    public static void bridgeBack(MyVipActivity activity, View view) {
        activity.finish();
    }

    public static void bridgeVipRules(MyVipActivity activity, View view) {
        activity.showDesc(view, activity.getString(R.string.app_activity_my_vip_rules), activity.getString(R.string.app_activity_my_vip_rules_content));
    }

    public static void bridgeShowRecharge(MyVipActivity activity, View view) {
        ActivityNavigator.getInstance().openRecharge(activity);
    }

    /** A privilege's description is the "desc" the server gave it; one without shows its name alone. */
    public static void bridgePrivilegeDesc(MyVipActivity activity, BaseQuickAdapter adapter, View view, int position) {
        VipPrivilegeResolver.VipPrivilege privilege = activity.privilegeAdapter.getItem(position);
        Object raw = position < activity.privileges.size() ? activity.privileges.get(position) : null;
        Object desc = raw instanceof Map ? ((Map<?, ?>) raw).get("desc") : null;
        activity.showDesc(view, privilege.getName(), desc == null ? privilege.getName() : String.valueOf(desc));
    }

    public static void bridgeGoodsSelected(MyVipActivity activity, BaseQuickAdapter adapter, View view, int position) {
        RechargeActivity.buy(activity, activity.goodsAdapter.getItem(position).getId(), null, activity::loadVipInfo);
    }
}

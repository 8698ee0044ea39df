/*
 * Shows the user's WeChat contact setting along with its pricing rules, and lets the user set or
 * change the WeChat id and price. When the view is created, it reads the hall config and fetches
 * price data to fill two explanatory paragraphs. On every resume it fetches the current WeChat
 * info and shows one of three states: under audit, set, or not set. The set and modify states open
 * the same WechatSetDialog. Its result is sent only when the id or price has changed; a loading
 * indicator is shown during the request, and the info is reloaded on success.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import response.ApiResponse;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean;
import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.config.ActivityNavigator;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import neg0.CountFormatter;

import app.display.DensityUtils;
import app.display.SpanTextBuilder;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public class WechatSettingActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public LinearLayout settingLayout;
    public ImageView arrowIcon;
    public TextView actionText;
    public TextView wechatText;
    public TextView paragraph00Text;
    public TextView paragraph01Text;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_wechat_setting;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        settingLayout = findViewById(R.id.ll_set);
        wechatText = findViewById(R.id.tv_wechat);
        actionText = findViewById(R.id.tv_set);
        arrowIcon = findViewById(R.id.iv_set);
        paragraph00Text = findViewById(R.id.tv_info_paragraph_00);
        paragraph01Text = findViewById(R.id.tv_info_paragraph_01);

        // The action bar menu item opens the purchase detail screen. Its anonymous listener sends
        // clicks through ThrottleClickHelper like the other throttled listeners.
        actionBar.setStyleAndMenu(getString(R.string.app_activity_wechat_setting_title),
                getString(R.string.app_activity_wechat_buy_list),
                new ThrottleClickListener() {
                    @Override
                    public int getThrottleInterval() {
                        return ThrottleClickHelper.getInterval(this);
                    }

                    @Override
                    public void onClick(View v) {
                        ThrottleClickHelper.dispatchClick(this, v);
                    }

                    @Override
                    public void onThrottleClick(View view) {
                        ActivityNavigator.openWxBuyDetail(WechatSettingActivity.this);
                    }
                });

        // The config is read once here and captured by the subscriber below, so the paragraphs use
        // this config even if the price arrives later.
        ConfigBean config = UserListBuilder.initInstance().getHallConfig();
        // The subscription is scoped to ON_DESTROY, so a price response that arrives while the
        // screen is stopped still fills the paragraphs.
        AppConfigLoader.getInstance()
                .fetchWxPrice()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(wxPrice -> showPriceInfo(config, wxPrice), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showPriceInfo(ConfigBean config, WxPriceBean wxPrice) throws Exception {
        if (wxPrice != null) {
            Integer lvUnlock = wxPrice.getLvUnlock();
            String tips = wxPrice.getSettingTips();
            // A null tips value becomes an empty string, so the span builder appends nothing
            // visible.
            if (tips == null) tips = "";

            // The first paragraph formats the hall config's WeChat video time limit and the price
            // data's unlock level. The second paragraph formats the minimum and maximum price.
            String paragraph00 = CountFormatter.formatLocalized(
                    Utils.getApp().getString(R.string.app_activity_wechat_info_paragraph_00),
                    config.getWechatVideoTimeLimit(), lvUnlock);
            // This plain text is then replaced by the styled span below: the same paragraph in
            // black, followed by a red suffix and the tips.
            paragraph00Text.setText(paragraph00);

            String paragraph01 = CountFormatter.formatLocalized(
                    Utils.getApp().getString(R.string.app_activity_wechat_info_paragraph_01),
                    wxPrice.getMinPrice(), wxPrice.getMaxPrice());
            paragraph01Text.setText(paragraph01);

            SpanTextBuilder.of(paragraph00Text)
                    .append(paragraph00).color(0xFF000000)
                    .append(getString(R.string.app_activity_wechat_info_paragraph_00_suffix)).color(0xFFFF0000)
                    .append(tips)
                    .apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the displayed state after the user returns from
        // another screen.
        loadWechatInfo();
    }

    public final void loadWechatInfo() {
        // The row stays hidden until the response arrives, so the previous state cannot be clicked
        // during the reload.
        settingLayout.setVisibility(View.GONE);
        UserListBuilder.initInstance()
                .fetchWechatUserInfo()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showWechatInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showWechatInfo(InfoBean info) throws Exception {
        settingLayout.setVisibility(View.VISIBLE);
        // A pending id under audit takes priority over an approved id. The row shows it greyed
        // out, labels the action as auditing, hides the arrow and removes the click listener, then
        // the method returns before the other branches run.
        if (info.getAuditWechat() != null) {
            wechatText.setVisibility(View.VISIBLE);
            SpanTextBuilder builder = SpanTextBuilder.of(wechatText)
                    .append(info.getAuditWechat()).color(0xFFC0C0C4)
                    .size(DensityUtils.dp2px(14), false);
            // The price suffix is added only when a price exists, in a smaller text size than the
            // id.
            if (info.getPrice() != null) {
                builder
                        .append(CountFormatter.formatLocalized(
                                WechatSettingActivity.this.getString(R.string.app_activity_wechat_setting_price),
                                info.getPrice()))
                        .color(0xFFC0C0C4).size(DensityUtils.dp2px(12), false);
            }
            builder.apply();
            actionText.setText(R.string.app_common_auditing);
            actionText.setTextColor(0xFFC0C0C4);
            arrowIcon.setVisibility(View.GONE);
            settingLayout.setOnClickListener(null);
            return;
        }
        if (info.getWechat() != null) {
            wechatText.setVisibility(View.VISIBLE);
            SpanTextBuilder builder = SpanTextBuilder.of(wechatText)
                    .append(info.getWechat()).color(0xFFC0C0C4)
                    .size(DensityUtils.dp2px(14), false);
            if (info.getPrice() != null) {
                builder
                        .append(CountFormatter.formatLocalized(
                                WechatSettingActivity.this.getString(R.string.app_activity_wechat_setting_price),
                                info.getPrice()))
                        .color(0xFFC0C0C4).size(DensityUtils.dp2px(12), false);
            }
            builder.apply();
            actionText.setText(R.string.app_common_modify);
            actionText.setTextColor(0xFF9476F7);
            arrowIcon.setVisibility(View.VISIBLE);
            // The InfoBean shown on screen is passed to the dialog, so saveWechat compares the
            // entered values against what the user saw.
            settingLayout.setOnClickListener(view -> onEditClick(info, view));
        } else {
            wechatText.setVisibility(View.GONE);
            actionText.setText(R.string.app_common_setting);
            actionText.setTextColor(0xFF9476F7);
            arrowIcon.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(view -> onSetClick(info, view));
        }
    }

    public void onSetClick(InfoBean info, View view) {
        showEditDialog(info);
    }

    public void onEditClick(InfoBean info, View view) {
        showEditDialog(info);
    }

    /**
     * 显示微信设置输入弹窗
     */
    public final void showEditDialog(InfoBean info) {
        WechatSetDialog dialog = new WechatSetDialog(this, info);
        dialog.setListener((wechatDlg, wechatId, price) -> saveWechat(info, wechatDlg, wechatId, price));
        dialog.show();
    }

    /**
     * 保存微信更改
     * 当微信号或金额有变更时提交更新并刷新数据。
     */
    private void saveWechat(InfoBean info, WechatSetDialog dialog, String wechat, long price) {
        // A change counts when there is no current value or the value differs. Example: with a
        // current id of abc at price 50, returning abc and 50 sends nothing and just closes the
        // dialog, while returning abc and 80 sends a null id with price 80.
        boolean wechatChanged = info.getWechat() == null || !info.getWechat().equals(wechat);
        // getPrice is unboxed for the comparison with the primitive price, so the values compare
        // numerically.
        boolean priceChanged = info.getPrice() == null || info.getPrice() != price;
        if (!wechatChanged && !priceChanged) {
            dialog.dismiss();
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        // An unchanged id is sent as null, while the price is passed on every request. doFinally
        // runs on success, error or disposal, so the loading indicator shown just above is hidden
        // in each case.
        UserListBuilder.initInstance()
                .fetchWechatSettings(wechatChanged ? wechat : null, price)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(WechatSettingActivity::notifyInfoChanged)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> onSaveSuccess(dialog, response), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * 保存成功后
     * 关闭弹窗并刷新微信信息。
     */
    private void onSaveSuccess(WechatSetDialog dialog, ApiResponse response) throws Exception {
        dialog.dismiss();
        // This is the only place the dialog is dismissed after a request, so on error it stays
        // open with the values the user entered.
        loadWechatInfo();
    }

    /**
     * 隐藏加载指示器
     * 用于取消 show 状态，与 show/hide 成对使用。
     */
    public static void notifyInfoChanged() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }
}

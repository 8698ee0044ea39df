/*
 * Shows the signed-in user's account settings (password, phone, WeChat and QQ binding, account
 * cancellation) and starts the matching flow when a row is tapped. initView looks up the views,
 * hides rows according to local config, subscribes to the self-info stream, and registers on the
 * self repository's event bus. Both the stream and the bus events feed updateUi, which stores the
 * latest user info in userInfo and refreshes the labels. Click handling reads that stored
 * userInfo, so most rows do nothing until the first update arrives. The bus registration made in
 * initView is undone in onRelease.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import app.config.ActivityNavigator;

import app.event.SelfInfoEvent;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import app.third.ThirdPartyManager;

import response.ApiResponse;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.third.beans.QQTokenBean;
import com.evdarex.third.beans.WeChatTokenBean;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.config.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import schedulers.SchedulerProvider;

public class AccountSettingsActivity extends BaseActivity implements ThrottleClickListener {

    public CustomActionBar actionBar;

    public LinearLayout loginPwdLayout;
    public LinearLayout wechatBindLayout;
    public LinearLayout phoneBindLayout;
    public LinearLayout qqBindLayout;
    public LinearLayout cancellationLayout;

    public TextView pwdSetText;
    public TextView wechatBindText;
    public TextView phoneText;
    public TextView qqBindText;
    public View wechatLine;
    public View qqLine;
    public ImageView qqBindIcon;
    public ImageView wechatBindIcon;
    /**
     * Latest user info from updateUi; null until the first emission, and onThrottleClick relies on
     * that null to ignore clicks early.
     */
    public SelfInfo.SelfUserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_account_settings;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public int getIntervalMillis() {
        return ThrottleClickHelper.getStatusBarColor(this);
    }

    /**
     * Unregisters from the same event bus that initView registers on, so onSelfInfoChanged stops
     * receiving events after release.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        SelfRepository.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        loginPwdLayout = findViewById(R.id.ll_login_pwd);
        wechatBindLayout = findViewById(R.id.ll_wechat_bind);
        wechatBindText = findViewById(R.id.tv_wechat_bind);
        phoneBindLayout = findViewById(R.id.ll_phone_bind);
        phoneText = findViewById(R.id.tv_phone);
        qqBindLayout = findViewById(R.id.ll_qq_bind);
        qqBindText = findViewById(R.id.tv_qq_bind);
        pwdSetText = findViewById(R.id.tv_pwd_set);
        wechatBindText = findViewById(R.id.tv_wechat_bind);
        phoneText = findViewById(R.id.tv_phone);
        qqBindText = findViewById(R.id.tv_qq_bind);
        wechatLine = findViewById(R.id.vw_wechat_line);
        qqLine = findViewById(R.id.vw_qq_line);
        qqBindIcon = findViewById(R.id.iv_qq_bind);
        wechatBindIcon = findViewById(R.id.iv_wechat_bind);
        cancellationLayout = findViewById(R.id.ll_cancellation_account);
        // The WeChat row and its divider follow the enableThirdLogin flag, while the QQ row and
        // divider are hidden whatever the config says.
        LocalConfigBean localConfig = ServiceLocator.getService(AppConfig.class).getLocalConfig();
        wechatBindLayout.setVisibility(localConfig.getEnableThirdLogin() ? View.VISIBLE : View.GONE);
        wechatLine.setVisibility(localConfig.getEnableThirdLogin() ? View.VISIBLE : View.GONE);
        qqBindLayout.setVisibility(View.GONE);
        qqLine.setVisibility(View.GONE);
        loginPwdLayout.setOnClickListener(this);
        wechatBindLayout.setOnClickListener(this);
        phoneBindLayout.setOnClickListener(this);
        qqBindLayout.setOnClickListener(this);
        cancellationLayout.setOnClickListener(this);
        actionBar.setStyle(getString(R.string.app_account_title));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        // Loads self info on the io scheduler and delivers it on the main thread, because updateUi
        // touches views; AutoDispose ends the subscription with the activity lifecycle, and errors
        // go to the shared ErrorConsumer.
        UserRepository.getInstance()
                .getSelfInfoObservable()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::updateUi, ServiceLocator.getService(ErrorConsumer.class)::accept);
        // Registration comes after the views are bound, so any SelfInfoEvent delivered to
        // onSelfInfoChanged finds the text views ready.
        SelfRepository.getInstance().getEventBus().register(this);
    }

    /**
     * Needs a non-null userInfo, which onThrottleClick checks before calling this. A password can
     * only be set once a phone is bound, so an empty phone opens a dialog instead of the password
     * screens.
     */
    public final void onLoginPwdClick() {
        if (StringUtils.isEmpty(userInfo.getPhone())) {
            CommonWhiteDialog dialog = new CommonWhiteDialog(this);
            dialog.setTitle(getString(R.string.app_account_setting_prompt));
            dialog.setContent(getString(R.string.app_account_setting_content));
            dialog.setConfirmText(getString(R.string.app_bind_phone_title));
            dialog.setCancelText(getString(R.string.app_common_cancel));
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    // Opens phone binding in mode 0 with no phone, the same arguments the phone
                    // row uses when no number is bound.
                    ActivityNavigator.getInstance().openBindPhone(AccountSettingsActivity.this, 0, null, "");
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // With a phone present, the stored flag picks between changing an existing password and
        // setting a first one.
        if (userInfo.isPasswordSet()) {
            ActivityNavigator.getInstance().openModifyPwd(this);
        } else {
            ActivityNavigator.getInstance().openSetPwd(this);
        }
    }

    // Hides the middle four digits of the phone number.
    public final String maskPhone(String phone) {
        // Requires at least seven characters, otherwise substring throws
        // StringIndexOutOfBoundsException. For example, "13812345678" becomes "138" + "****" +
        // "5678" = "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Called from both the self-info stream and the event bus, always on the main thread. It keeps
     * the info for click handling and rewrites every label.
     */
    public final void updateUi(SelfInfo.SelfUserInfo userInfo) {
        this.userInfo = userInfo;
        // A set password shows an empty label; only the unset state gets the "unset" text.
        pwdSetText.setText(userInfo.isPasswordSet() ? "" : getString(R.string.app_mine_setting_unset));
        wechatBindText.setText(userInfo.isBindWechat() ? getString(R.string.app_account_bound) : getString(R.string.app_account_unbound));
        // The WeChat and QQ icons are shown only while that account is unbound, matching the rows
        // that still react to taps.
        wechatBindIcon.setVisibility(userInfo.isBindWechat() ? View.GONE : View.VISIBLE);
        qqBindIcon.setVisibility(userInfo.isBindQq() ? View.GONE : View.VISIBLE);
        // An empty or null phone shows the "unbound" text; any other value goes through maskPhone.
        phoneText.setText(StringUtils.isEmpty(userInfo.getPhone()) ? getString(R.string.app_account_unbound) : maskPhone(userInfo.getPhone()));
        qqBindText.setText(userInfo.isBindQq() ? getString(R.string.app_account_bound) : getString(R.string.app_account_unbound));
    }

    @Override
    public void onClick(View v) {
        // Clicks are not handled here but passed to ThrottleClickHelper. The per-row handling is
        // in onThrottleClick.
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * Delivered on the main thread, so updateUi can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfInfoChanged(SelfInfoEvent event) {
        updateUi(event.getData());
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        // Before the first updateUi every row is ignored, except account cancellation, which does
        // not read userInfo.
        if (userInfo == null && id != R.id.ll_cancellation_account) {
            return;
        }
        if (id == R.id.ll_login_pwd) {
            onLoginPwdClick();
        } else if (id == R.id.ll_wechat_bind) {
            // Tapping an already bound WeChat row does nothing. There is no unbind path here.
            if (!userInfo.isBindWechat()) {
                // The loading indicator stays up across the external WeChat login. It is dismissed
                // either in onFailure or by doFinally once the bind request ends.
                ServiceLocator.getService(LoadingController.class).show();
                ThirdPartyManager.getInstance().loginByWeChat(new ThirdPartyManager.WxLoginCallback() {
                    @Override
                    public void onLoginSuccess(WeChatTokenBean bean) {
                        // Bind type 0 is used for WeChat, with the token's unionid and openid.
                        // doFinally dismisses the loading on success, error, or disposal by
                        // AutoDispose.
                        UserRepository.getInstance()
                                .bindTripartite(0, bean.getUnionid(), bean.getOpenid())
                                .subscribeOn(SchedulerProvider.io())
                                .doFinally(() -> dismissLoading())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(AccountSettingsActivity.this)))
                                .subscribe(this::onBindSuccess, ServiceLocator.getService(ErrorConsumer.class)::accept);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ServiceLocator.getService(LoadingController.class).dismiss();
                        ServiceLocator.getService(ErrorConsumer.class).showToast(msg);
                    }

                    // Only shows a success toast. Labels change only through a later updateUi
                    // call, not from this response.
                    private void onBindSuccess(ApiResponse rsp) throws Exception {
                        ServiceLocator.getService(ErrorConsumer.class).showToast(getString(R.string.app_common_operate_success));
                    }

                    private void dismissLoading() throws Exception {
                        ServiceLocator.getService(LoadingController.class).dismiss();
                    }
                });
            }
        } else if (id == R.id.ll_phone_bind) {
            // An unbound phone opens binding in mode 0 with a null number. A bound phone opens
            // mode 1 and passes the current number, for example "13812345678".
            String phone = null;
            int type = 0;
            if (StringUtils.isEmpty(userInfo.getPhone())) {
                type = 0;
            } else {
                phone = userInfo.getPhone();
                type = 1;
            }
            ActivityNavigator.getInstance().openBindPhone(this, type, phone, "");
        } else if (id == R.id.ll_qq_bind) {
            // Mirrors the WeChat branch with bind type 1. Because initView always hides the QQ
            // row, this only runs if something else makes the row visible again.
            if (!userInfo.isBindQq()) {
                ServiceLocator.getService(LoadingController.class).show();
                ThirdPartyManager.getInstance().loginByQq(new ThirdPartyManager.QqLoginCallback() {
                    @Override
                    public void onLoginSuccess(QQTokenBean bean) {
                        UserRepository.getInstance()
                                .bindTripartite(1, bean.getUnionid(), bean.getOpenid())
                                .subscribeOn(SchedulerProvider.io())
                                .doFinally(() -> dismissLoading())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(AccountSettingsActivity.this)))
                                .subscribe(this::onBindSuccess, ServiceLocator.getService(ErrorConsumer.class)::accept);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ServiceLocator.getService(LoadingController.class).dismiss();
                        ServiceLocator.getService(ErrorConsumer.class).showToast(msg);
                    }

                    private void onBindSuccess(ApiResponse rsp) throws Exception {
                        ServiceLocator.getService(ErrorConsumer.class).showToast(getString(R.string.app_common_operate_success));
                    }

                    private void dismissLoading() throws Exception {
                        ServiceLocator.getService(LoadingController.class).dismiss();
                    }
                });
            }
        } else if (id == R.id.ll_cancellation_account) {
            // Opens the cancellation screen without looking at userInfo, which is why the null
            // check above lets this row through.
            ActivityNavigator.getInstance().openCancellation(this);
        }
    }
}

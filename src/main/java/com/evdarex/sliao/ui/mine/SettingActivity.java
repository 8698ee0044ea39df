/*
 * Acts as the settings hub. initView binds each row, registers this activity as their click
 * listener, shows the formatted cache size, and shows the yingsheng row only when a self user is
 * loaded and its gender is 0. Clicks pass through ThrottleClickHelper into onThrottleClick. From
 * there a click either opens another screen through ActivityNavigator or runs a local flow: the
 * clear-cache dialog, logout with a loading indicator, the share popup, or an install and
 * permission check before beauty settings. Each asynchronous flow is bound with AutoDispose to
 * this activity's lifecycle and sends its errors to ErrorConsumer.handleError.
 */
package com.evdarex.sliao.ui.mine;

import common.SizeFormatter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.assets.ResourceManager;
import app.config.ActivityNavigator;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;
import app.permission.PermissionManager;
import app.third.ThirdPartyManager;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.SharePopupWindow;
import com.evdarex.sliao.util.AppFlagAccessor;
import com.evdarex.sliao.util.ShareIconHelper;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;
import feedback.LoadingController;

//设置画面
public class SettingActivity extends BaseActivity implements ThrottleClickListener {

    public CustomActionBar actionBar;
    public LinearLayout accountLayout;
    public LinearLayout notificationLayout;
    public LinearLayout clearCacheLayout;
    public LinearLayout youthModeLayout;
    public LinearLayout blockModeLayout;
    public LinearLayout chargeSettingLayout;
    public LinearLayout beautySettingLayout;
    public LinearLayout recommendUsLayout;
    public LinearLayout violationUserLayout;
    public LinearLayout aboutUsLayout;
    public LinearLayout newMessageLayout;
    public LinearLayout yingshengModeLayout;
    /**
     * Each row and the logout button get this activity as their click listener in initView;
     * onThrottleClick matches their ids.
     */
    public Button logoutButton;

    /**
     * Shows the cache size from AppFlagAccessor, formatted by SizeFormatter. The value is set in
     * initView and refreshed after a successful clear.
     */
    public TextView cacheSizeText;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_setting;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        accountLayout = findViewById(R.id.ll_account);
        notificationLayout = findViewById(R.id.ll_notification);
        blockModeLayout = findViewById(R.id.ll_block_mode);
        yingshengModeLayout = findViewById(R.id.ll_yingsheng_mode);
        clearCacheLayout = findViewById(R.id.ll_clear_cache);
        youthModeLayout = findViewById(R.id.ll_youth_mode);
        chargeSettingLayout = findViewById(R.id.ll_charge_setting);
        beautySettingLayout = findViewById(R.id.ll_beauty_setting);
        newMessageLayout = findViewById(R.id.ll_new_message);
        recommendUsLayout = findViewById(R.id.ll_recommend_us);
        violationUserLayout = findViewById(R.id.ll_violation_user);
        aboutUsLayout = findViewById(R.id.ll_about_us);
        logoutButton = findViewById(R.id.btn_logout);

        cacheSizeText = findViewById(R.id.tv_cache_size);

        accountLayout.setOnClickListener(this);
        blockModeLayout.setOnClickListener(this);
        yingshengModeLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        youthModeLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        chargeSettingLayout.setOnClickListener(this);
        beautySettingLayout.setOnClickListener(this);
        recommendUsLayout.setOnClickListener(this);
        violationUserLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);

        actionBar.setStyle(getString(R.string.app_common_setting));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        // The size is read once when the view is built; it changes again only through
        // onCacheCleared.
        cacheSizeText.setText(SizeFormatter.format(AppFlagAccessor.getInstance().getLongValue()));

        TUser user = UserRepository.getInstance().getSelfUser();
        // A user that is not loaded (null) hides the row, just as any gender other than 0 does.
        if (user!=null&&user.getGender()==0){
            yingshengModeLayout.setVisibility(View.VISIBLE);
        }else {
            yingshengModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 清除缓存对话框
     */
    public final void showClearCacheDialog() {
        // Each call builds a new dialog, so repeated clicks within the throttle interval are the
        // only thing preventing stacked dialogs.
        CommonWhiteDialog clearCacheDialog = new CommonWhiteDialog(this);
        clearCacheDialog.setTitle(getString(R.string.app_mine_setting_clear_cache));
        clearCacheDialog.setContent(getString(R.string.app_mine_setting_sure_clean));
        clearCacheDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // The flow is subscribed to and the dialog is dismissed right away, without
                // waiting for the result; the result is handled later in onCacheCleared.
                AppFlagAccessor.getInstance().getFlagFlow()
                        .subscribeOn(schedulers.SchedulerProvider.mainThread())
                        .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SettingActivity.this)))
                        .subscribe(result -> onCacheCleared(result), locator.ServiceLocator.get(ErrorConsumer.class)::handleError);

                dialog.dismiss();
            }

            private void onCacheCleared(Boolean result) throws Exception {
                if (result) {
                    // After a successful clear, a remaining size of 0 shows an empty label instead
                    // of a formatted zero; any other value is formatted again. A false result
                    // changes nothing and shows no toast.
                    if (AppFlagAccessor.getInstance().getLongValue() == 0) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(SizeFormatter.format(AppFlagAccessor.getInstance().getLongValue()));
                    }
                    locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_setting_clean_success);
                }
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();

            }

        });
        clearCacheDialog.show();
    }

    /**
     * Serves as the doFinally action of logout, so the loading indicator shown in confirmLogout is
     * hidden whether the logout completes, fails or is disposed.
     */
    public static void performLogout() throws Exception {
        locator.ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * 退出登录
     */
    public final void confirmLogout() {
        // Shows the indicator before the logout starts; performLogout hides it again. The success
        // handler is ActionUtil.empty(), and failures go to handleError.
        locator.ServiceLocator.get(LoadingController.class).showLoading();
        MqttSessionManager.getInstance().logout()
                .doFinally(() -> performLogout())
                .subscribeOn(schedulers.SchedulerProvider.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(functions.ActionUtil.empty(), locator.ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * 分享方式选择PopupWindow
     */
    public final void showSharePopup() {
        // Each of the four share targets gets its own callback; only a failure is reported, by
        // showing its message, and success does nothing here.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setListener(new SharePopupWindow.OnSharePopupListener() {
            @Override
            public void onWxFriend() {
                ShareIconHelper.shareViaSession(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        locator.ServiceLocator.get(ErrorConsumer.class).showMessage(message);
                    }
                });
            }

            @Override
            public void onQqFriend() {
                ShareIconHelper.shareViaQq(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        locator.ServiceLocator.get(ErrorConsumer.class).showMessage(message);
                    }
                });
            }

            @Override
            public void onWxCircle() {
                ShareIconHelper.shareViaTimeline( new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        locator.ServiceLocator.get(ErrorConsumer.class).showMessage(message);
                    }
                });
            }

            @Override
            public void onQqZone() {
                ShareIconHelper.shareViaQqZone(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        locator.ServiceLocator.get(ErrorConsumer.class).showMessage(message);
                    }
                });
            }
        });
        sharePopupWindow.showPopup();
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    /**
     * The lint suppression covers the permission subscription, whose disposal is handled by the
     * ON_DESTROY scope.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    @Override
    public void onThrottleClick(View view) {
        final int viewId = view.getId();
        // Most ids open another screen through ActivityNavigator; the beauty, clear-cache, logout
        // and recommend rows run local flows instead.
        if (viewId == R.id.ll_account) {
            ActivityNavigator.getInstance().openAccountSettings(this);

        } else if (viewId == R.id.ll_charge_setting) {
            ActivityNavigator.getInstance().openRechargeSetting(this);

        } else if (viewId == R.id.ll_beauty_setting) {
            // The beauty settings need the module checked by ResourceManager. When it is not
            // installed, a toast explains why and no permission request is made.
            boolean installed = locator.ServiceLocator.get(ResourceManager.class).isInstalled();
            if (!installed) {
                locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_video_module_not_init);
                return;
            }

            // Scoped to ON_DESTROY instead of the default matching lifecycle event, so the
            // subscription stays alive through a pause while the system permission dialog covers
            // the activity.
            locator.ServiceLocator.get(PermissionManager.class).check("CAMERA", "STORAGE")
                    .subscribeOn(schedulers.SchedulerProvider.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(result -> onBeautyPermissionGranted(result), locator.ServiceLocator.get(ErrorConsumer.class)::handleError);

        } else if (viewId == R.id.ll_notification) {
            ActivityNavigator.getInstance().openNotificationSettings(this);

        } else if (viewId == R.id.ll_youth_mode) {
            // Opens the first, entry step of the youth-mode PIN flow.
            ActivityNavigator.getInstance().openSetYouthModePwd(this);

        } else if (viewId == R.id.ll_clear_cache) {
            showClearCacheDialog();

        } else if (viewId == R.id.btn_logout) {
            confirmLogout();

        } else if (viewId == R.id.ll_about_us) {
            ActivityNavigator.getInstance().openAboutUs(this);

        } else if (viewId == R.id.ll_recommend_us) {
            showSharePopup();

        } else if (viewId == R.id.ll_violation_user) {
            ActivityNavigator.getInstance().openViolationUserList(this);

        } else if (viewId == R.id.ll_new_message) {
            ActivityNavigator.getInstance().openNewMessageSettings(this);

        } else if (viewId == R.id.ll_block_mode) {
            ActivityNavigator.getInstance().openMyBlockList(this);
        }else if (viewId == R.id.ll_yingsheng_mode) {
            ActivityNavigator.getInstance().openMyYingShengkList(this);
        }
    }

    /**
     * Called for each value the permission check emits; the Boolean itself is not read here.
     */
    private void onBeautyPermissionGranted(Boolean result) throws Exception {
        ActivityNavigator.getInstance().openBeautySetting(this);
    }
}

/*
 * Builds the invitation-sharing screen. Setup loads the header image from cached config, fetches
 * invitation info to show the user's code and an optional bind button, and checks a permission
 * that decides whether the team link is visible. Three stats fragments sit under a tab bar.
 * Pull-to-refresh and load-more go to the fragment at currentTab, and fragments report back
 * through the ResultListener callbacks. initView must run setupFragments before setupTabs and
 * before any refresh, because both index tabFragments directly.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.display.ClipboardUtils;
import app.display.GlideHelper;
import app.display.ThrottleClickListener;

import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.sliao.ui.common.model.TabItem;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import errors.ErrorConsumer;

import app.ui.listener.ShareStatsFragment;

import app.dialog.BindCodeDialog;

import app.mine.share.ShareQrDialog;
import app.mine.share.ShareRuleDialog;

import app.third.callback.ResultListener;
import app.third.callback.ThirdLifecycle;

import app.cache2.ApiConfigHolder;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;

import app.config.ActivityNavigator;
import locator.ServiceLocator;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;

public class UserShareActivity extends BaseActivity implements ResultListener {

    /**
     * Tags built from the fully qualified class name plus an underscore are unique to this
     * activity within its fragment manager.
     */
    public static final String KEY_PREFIX = UserShareActivity.class.getName() + "_";

    public static final String INVITATION_SHARE_KEY = KEY_PREFIX + "invitation_share";
    public static final String INVITATION_SHARE_RULER_KEY = KEY_PREFIX + "invitation_share_ruler";

    public CustomActionBar actionBar;
    public ImageView topBgImage;
    public TextView invitationCodeText;
    public ImageView inviteFriendsImage;
    public TextView ruleText;
    public TextView copyInvitationText;
    public SmartRefreshLayout refreshLayout;
    public TextView bindParentText;

    /**
     * The index is both the tab position and the argument given to ShareStatsFragment.newInstance.
     * setupFragments fills exactly three entries, which switchTab and the refresh handlers rely
     * on.
     */
    public final List<ThirdLifecycle> tabFragments = new ArrayList<>(3);

    /**
     * One flag per tab, set from onResult. switchTab passes the stored value to setNoMoreData when
     * that tab is shown again, so each tab keeps its own load-more state.
     */
    public boolean tab0Refreshable = false;
    public boolean tab1Refreshable = false;
    public boolean tab2Refreshable = false;

    /**
     * Matches the fragment currently shown. setupFragments starts it at 0, and only switchTab
     * changes it.
     */
    public int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_share;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        topBgImage = findViewById(R.id.iv_top_bg);
        invitationCodeText = findViewById(R.id.tv_my_invitation_code);
        inviteFriendsImage = findViewById(R.id.iv_invite_friends);
        ruleText = findViewById(R.id.tv_activity_rule);
        copyInvitationText = findViewById(R.id.tv_copy_invitation);
        refreshLayout = findViewById(R.id.srl_refresh);

        // The action-bar menu item opens the bind-code screen through onInviteFriendsClick,
        // separate from the bind dialog that setupBindParent wires up.
        actionBar.setStyleAndMenu(getString(R.string.app_mine_share_app), "绑定", this::onInviteFriendsClick);
        bindParentText = findViewById(R.id.tv_bind_parent);
        final TextView myTeam = findViewById(R.id.tv_my_team);
        myTeam.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The URL is read from config on each click rather than stored at setup, so a
                // config refreshed later is picked up.
                String link = ApiConfigHolder.getInstance()
                        .getConfig()
                        .getPromotionGroupUrl();
                // 添加跳转代码
                ActivityNavigator.getInstance().openWeb(UserShareActivity.this, link);
            }
        });


        // The cached config is dereferenced without a check, so it must already be loaded when
        // this screen opens.
        ConfigBean configBean = AppConfigLoader.getInstance().getCachedConfig();
        GlideHelper.getInstance().loadWithPlaceholder(this, configBean.getInviteImgUrl(), topBgImage, 0, null);


        inviteFriendsImage.setOnClickListener(this::onShareClick);
        ruleText.setOnClickListener(this::onRuleClick);

        ClassicsHeader header = new ClassicsHeader(this);
        header.setAccentColor(Color.WHITE);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setAccentColor(Color.WHITE);
        refreshLayout.setRefreshFooter(footer);

        // The layout only forwards the gesture. The current tab's fragment does the loading and
        // must call back (onResult or onCancel) so the indicator state is updated.
        refreshLayout.setOnRefreshListener(this::onRefreshCurrentTab);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreCurrentTab);

        setupFragments();
        setupTabs();
        loadUserInfo();
        observeBindParentVisibility(myTeam);
    }

    /**
     * Copies the raw code and shows a confirmation string through the shared ErrorConsumer rather
     * than a local toast.
     */
    public static void copyInviteCode(String code, View v) {
        ClipboardUtils.copyText(code);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_copy_text);
    }

    /**
     * Runs on the main thread from loadUserInfo. The bind button appears only when getNeedBind is
     * true. The code is displayed in curly quotes, for example ABC12 shows as “ABC12”, but the
     * copy listener captures the unquoted value.
     */
    private void showUserInfo(UserInfoBean userInfoBean) throws Exception {
        String code = userInfoBean.getCode();
        if (userInfoBean.getNeedBind()) {
            setupBindParent();
        }
        invitationCodeText.setText("“" + code + "”");
        copyInvitationText.setOnClickListener(v -> copyInviteCode(code, v));
    }

    /**
     * The Boolean is auto-unboxed, so a null value throws a NullPointerException. true gives
     * VISIBLE, false gives GONE, which removes the view from layout.
     */
    public static void setVisibleIfTrue(TextView view, Boolean visible) throws Exception {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onInviteFriendsClick(View v) {
        ActivityNavigator.getInstance().openBindCode(this);
    }

    public void onShareClick(View v) {
        showInvitationShareDialog();
    }

    @Override
    public void onError() {
        // Goes through the same tag check as a click, so at most one share dialog is open.
        showInvitationShareDialog();
    }

    @Override
    public void onCancel() {
        // Ends both indicators, because the caller does not say whether a refresh or a load-more
        // was cancelled.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    public void onRuleClick(View v) {
        showRuleDialog();
    }

    private void onRefreshCurrentTab(RefreshLayout event) {
        tabFragments.get(currentTab).onRefresh();
    }

    private void onLoadMoreCurrentTab(RefreshLayout event) {
        tabFragments.get(currentTab).onLoadMore();
    }

    @Override
    public void onResult(boolean success, int requestCode) {
        switch (requestCode) {
            case 0:
                tab0Refreshable = success;
                break;
            case 1:
                tab1Refreshable = success;
                break;
            case 2:
                tab2Refreshable = success;
                break;
        }
        refreshLayout.setNoMoreData(success);
    }

    public final void switchTab(int index) {
        // Re-selecting the visible tab does nothing, which avoids an empty transaction and keeps
        // the current no-more-data state.
        if (currentTab == index) {
            return;
        }
        // All three are hidden and one is shown in a single transaction, so no frame shows two
        // fragments at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide((ShareStatsFragment) tabFragments.get(0));
        transaction.hide((ShareStatsFragment) tabFragments.get(1));
        transaction.hide((ShareStatsFragment) tabFragments.get(2));
        switch (index) {
            case 0:
                refreshLayout.setNoMoreData(tab0Refreshable);
                transaction.show((ShareStatsFragment) tabFragments.get(0));
                break;
            case 1:
                refreshLayout.setNoMoreData(tab1Refreshable);
                transaction.show((ShareStatsFragment) tabFragments.get(1));
                break;
            case 2:
                refreshLayout.setNoMoreData(tab2Refreshable);
                transaction.show((ShareStatsFragment) tabFragments.get(2));
                break;
        }
        transaction.commit();
        currentTab = index;
    }

    /**
     * The result is delivered on the main thread because showUserInfo touches views. AutoDispose
     * ends the subscription with the activity lifecycle, and failures go to the shared
     * ErrorConsumer.
     */
    public final void loadUserInfo() {
        UserListBuilder.initInstance()
                .getInvitationInfo2()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showUserInfo, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    public final void setupFragments() {
        // Each fragment is first looked up by tag, so fragments restored after recreation are
        // reused instead of being added twice. The callback is set on every fragment, found or
        // new, so restored ones report to this activity instance. The list is appended without
        // clearing, so this must run once per activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; ++i) {
            ShareStatsFragment fragment = (ShareStatsFragment) getSupportFragmentManager().findFragmentByTag("UserShareFragment" + i);
            if (fragment == null) {
                fragment = ShareStatsFragment.newInstance(i);
                transaction.add(R.id.fl_content, fragment, "UserShareFragment" + i);
            }
            fragment.setCallback(this);
            tabFragments.add(fragment);
        }
        // Tab 0 starts visible, matching the tab item that setupTabs marks as selected.
        transaction.show((ShareStatsFragment) tabFragments.get(0));
        transaction.hide((ShareStatsFragment) tabFragments.get(1));
        transaction.hide((ShareStatsFragment) tabFragments.get(2));
        transaction.commit();
        currentTab = 0;
    }

    /**
     * The button is shown here with its click handler attached, and after a
     * successful bind the button is hidden again.
     */
    public final void setupBindParent() {
        // Each call sets the listener again, replacing the earlier one rather than adding to it.
        bindParentText.setVisibility(View.VISIBLE);
        bindParentText.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // A new dialog is created on each tap and is not checked by tag, unlike the share
                // and rule dialogs. Only a successful bind hides the button.
                BindCodeDialog dialog = new BindCodeDialog();
                dialog.setListener(new BindCodeDialog.BindCodeListener() {
                    @Override
                    public void onBound(BindCodeDialog dialog) {
                        // 根据绑定状态的变化进行界面的调整
                        bindParentText.setVisibility(View.GONE);
                    }
                });
                dialog.show(getSupportFragmentManager(), "BindCodeDialogA");
            }
        });
        Log.d("初始化可以绑定:", ("初始化可以绑定"));
    }

    /**
     * Items are added in tab-index order, so the position given to onTabSelected maps straight to
     * a tabFragments index and to switchTab.
     */
    public final void setupTabs() {
        CustomTabLayout tabLayout = findViewById(R.id.tablayout);

        final ArrayList<TabItem> tabItemList = new ArrayList<>();

        {
            TabItem tabItem = new TabItem(getResources().getString(R.string.app_activity_user_share_title_0));
            tabItem.setIsSelected(true);
            tabItemList.add(tabItem);
        }

        {
            TabItem tabItem = new TabItem(getResources().getString(R.string.app_activity_user_share_title_1));
            tabItemList.add(tabItem);
        }

        {
            TabItem tabItem = new TabItem(getResources().getString(R.string.app_activity_user_share_title_2));
            tabItemList.add(tabItem);
        }

        tabLayout.setTabItemList(tabItemList);

        tabLayout.setTabSelectedListener(new CustomTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switchTab(position);
            }
        });
    }

    //控制<我的团队>显示或者隐藏
    public final void observeBindParentVisibility(TextView targetTextView) {
        // checkPermission's emitted Boolean alone decides visibility. The view keeps its layout
        // state until the first value arrives, and errors leave it unchanged.
        UserListBuilder.initInstance().checkPermission().observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(x -> setVisibleIfTrue(targetTextView, x), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * showNow commits at once, so the tag is registered immediately and a quick second tap finds
     * it and opens nothing.
     */
    public final void showInvitationShareDialog() {
        if (getSupportFragmentManager().findFragmentByTag(INVITATION_SHARE_KEY) == null) {
            ShareQrDialog.newInstance().showNow(getSupportFragmentManager(), INVITATION_SHARE_KEY);
        }
    }

    public final void showRuleDialog() {
        // Uses its own tag, so the rule dialog and the share dialog do not block each other.
        if (getSupportFragmentManager().findFragmentByTag(INVITATION_SHARE_RULER_KEY) == null) {
            ShareRuleDialog.newInstance().showNow(getSupportFragmentManager(), INVITATION_SHARE_RULER_KEY);
        }
    }

}

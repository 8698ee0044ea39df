/*
 * Shows and edits the settings of one family, identified by a familyId read from the launch extras
 * or from saved state. Each time the screen starts, loadFamilyInfo fetches the current state, and
 * renderFamilyInfo shows or hides rows by a role code and sets the toggles to match. Toggles, edit
 * pages, the badge picker and confirmation dialogs all end in calls on UserListBuilder. Most
 * settings go through updateFamily, one value per request, while pinning, no-disturb, dissolving
 * and quitting each have their own call. Edit pages report back through onActivityResult by
 * request code, and the reload in onStart then shows the saved values.
 */
package com.evdarex.sliao.ui.message.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.IosLikeToggleButton;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import app.beans.RangeKey;
import app.beans.UserInfo;
import device.PermissionUtil;
import app.display.DensityUtils;
import app.display.LayoutUtils;
import functions.ActionUtil;
import locator.ServiceLocator;
import app.config.ActivityNavigator;
import app.family2.FamilyNoticeDialog;
import app.picker.MediaLoaderFactory;
import app.peltelor.repository.UserListBuilder;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import errors.ErrorConsumer;
import feedback.LoadingController;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.uber.autodispose.AutoDispose.autoDisposable;

public class FamilySettingActivity extends BaseActivity {

    public final static String TAG_PREFIX = FamilyDetailActivity.class.getName() + "_";
    /**
     * Fragment tag checked by showNoticeFragment, so at most one notice dialog is attached at a
     * time.
     */
    public final static String FAMILY_NAME_TAG = TAG_PREFIX + "family_name";
    /**
     * One key serves both the launch extras and the saved instance state, so initData can read
     * either source the same way.
     */
    public static final String EXTRA_FAMILY_ID = FamilySettingActivity.class.getName() + ".familyId";
    public CustomActionBar actionBar;
    public FrameLayout applyLayout, nameLayout, descLayout, badgeLayout,
            reportLayout, exchangeLayout, publicLayout, prohibitVisitorLayout, noCheckJoinLayout,silenceLayout;
    public LinearLayout noticeLayout, dissolutionLayout,editLayout,topLayout;
    public IosLikeToggleButton publicToggle, prohibitVisitorToggle, noCheckJoinToggle,topMessageToggle,noDisturbToggle;
    public TextView applyNumText;
    public CommonWhiteDialog dismissDialog, quitDialog, publicDialog,visitorChatDialog;
    /**
     * Read once in initData and passed to every server request made here. It is 0 if the bundle
     * lacks the key.
     */
    public long familyId;

    public View applyLine;
    public View nameLine;
    public View descLine;
    public View badgeLine;
    public View publicLine;
    public View prohibitVisitorLine;
    public View freeJoinLine;
    public View quietLine;
    public View reportLine;
    public View transferLine;

    /**
     * Builds the extras bundle a caller should attach when starting this screen, under the same
     * key initData reads.
     */
    public static Bundle buildArguments(long familyId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_FAMILY_ID, familyId);
        return bundle;
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_famify_setting;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the launch intent, so a recreated activity keeps the id that
        // onSaveInstanceState stored.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        familyId = bundle.getLong(EXTRA_FAMILY_ID);
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        applyLayout = findViewById(R.id.fl_family_apply);
        applyNumText = findViewById(R.id.tv_apply_num);
        nameLayout = findViewById(R.id.fl_family_name);
        descLayout = findViewById(R.id.fl_family_desc);
        badgeLayout = findViewById(R.id.fl_family_badge);
        noticeLayout = findViewById(R.id.ll_family_notice);
        publicLayout = findViewById(R.id.fl_public_family);
        publicToggle = findViewById(R.id.toggle_public_family);
        prohibitVisitorLayout = findViewById(R.id.fl_prohibit_visitor_spiking);
        prohibitVisitorToggle = findViewById(R.id.toggle_prohibit_visitor_spiking);
        noCheckJoinLayout = findViewById(R.id.fl_no_check_join);
        topLayout = findViewById(R.id.ll_top);
        silenceLayout = findViewById(R.id.fl_silence);
        noCheckJoinToggle = findViewById(R.id.toggle_no_check_join);
        topMessageToggle = findViewById(R.id.toggle_top_message);
        noDisturbToggle = findViewById(R.id.toggle_no_disturb);
        reportLayout = findViewById(R.id.fl_report);
        exchangeLayout = findViewById(R.id.fl_exchange_patriarch);
        dissolutionLayout = findViewById(R.id.ll_dissolution_family);
        editLayout = findViewById(R.id.ll_edit_family);
        applyLine = findViewById(R.id.vw_line_apply);
        nameLine = findViewById(R.id.vw_line_name);
        descLine = findViewById(R.id.vw_line_desc);
        badgeLine = findViewById(R.id.vw_line_badge);
        publicLine = findViewById(R.id.vw_line_public);
        prohibitVisitorLine = findViewById(R.id.vw_line_shut_up_visitor);
        freeJoinLine = findViewById(R.id.vw_line_free_join);
        quietLine = findViewById(R.id.vw_line_quiet);
        reportLine = findViewById(R.id.vw_line_report);
        transferLine = findViewById(R.id.vw_line_transfer);

        // Each divider gets the same fixed size, set in code rather than by the layout.
        styleDividerLine(applyLine);
        styleDividerLine(nameLine);
        styleDividerLine(descLine);
        styleDividerLine(badgeLine);
        styleDividerLine(publicLine);
        styleDividerLine(prohibitVisitorLine);
        styleDividerLine(freeJoinLine);
        styleDividerLine(quietLine);
        styleDividerLine(reportLine);
        styleDividerLine(transferLine);
        actionBar.setStyle(getString(R.string.app_activity_family_setting));

        // Uses the familyId field at click time, so the id is already loaded from initData before
        // any click can happen.
        applyLayout.setOnClickListener(v -> ActivityNavigator.getInstance().openFamilyApplyList(this, familyId));
        badgeLayout.setOnClickListener(v -> requestBadgePermission());
        publicToggle.setOnToggleChanged(this::onPublicToggled);
        prohibitVisitorToggle.setOnToggleChanged(this::onVisitorChatToggled);
        noCheckJoinToggle.setOnToggleChanged(this::onNoCheckJoinToggled);
        topMessageToggle.setOnToggleChanged(this::onTopMessageToggled);
        noDisturbToggle.setOnToggleChanged(this::onNoDisturbToggled);
        // The exchange row opens the member list, so a new head can be picked from there.
        exchangeLayout.setOnClickListener(v -> forwardOpenMembers(this, v));
        dissolutionLayout.setOnClickListener(v -> showDismissDialog());
        // The edit row asks for confirmation and then quits the family; it does not open an
        // editor.
        editLayout.setOnClickListener(v -> showQuitDialog());
    }

    /**
     * The toggle has already flipped when this runs, so isPublic is the new value the user asks
     * for. The server is only called after the user confirms.
     */
    private void onPublicToggled(boolean isPublic) {
        showPublicDialog(isPublic, new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                updateFamily(null, null, null, null, isPublic, null, null);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                // Put the toggle back when the change is not confirmed
                if (isPublic) {
                    publicToggle.setOff();
                } else {
                    publicToggle.setOn();
                }
            }
        });
    }

    /**
     * Only turning the setting on asks for confirmation; turning it off is saved at once. A cancel
     * puts the toggle back to off.
     */
    private void onVisitorChatToggled(boolean isOn) {
        if (isOn) {
            showVisitorChatDialog(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    updateFamily(null, null, null, null, null, Boolean.TRUE, null);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    prohibitVisitorToggle.setOff();
                }
            });
        } else {
            updateFamily(null, null, null, null, null, Boolean.FALSE, null);
        }
    }

    /**
     * Saved at once with no dialog; a failed request leaves the toggle in its new position.
     */
    private void onNoCheckJoinToggled(boolean isOn) {
        updateFamily(null, null, null, null, null, null, isOn);
    }

    /**
     * Pinning and no-disturb use their own endpoints rather than updateFamily. On success nothing
     * happens on screen; errors go to the shared ErrorConsumer.
     */
    private void onTopMessageToggled(boolean isOn) {
        UserListBuilder.initInstance().setFamilyTop(familyId, isOn)
                .subscribeOn(SchedulerProvider.io())
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(ActionUtil.empty(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onNoDisturbToggled(boolean isOn) {
        UserListBuilder.initInstance().setFamilyNoDisturb(familyId, isOn)
                .subscribeOn(SchedulerProvider.io())
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(ActionUtil.empty(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Once the family is disbanded this screen has nothing left to show, so the user is sent to
     * the main screen.
     */
    private void onDissolved(ApiResponse response) throws Exception {
        ActivityNavigator.getInstance().openMain(this);
    }

    public final void dissolveFamily() {
        // Scoped with from(this) and no explicit event, so AutoDispose ends the stream at the
        // lifecycle event that matches the current state, for example ON_PAUSE if called while
        // resumed.
        UserListBuilder.initInstance().disbandFamily(familyId)
                .subscribeOn(SchedulerProvider.io())
                .as(autoDisposable(from(this)))
                .subscribe(this::onDissolved, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The dialog and its listener are built once and then reused; the listener never changes,
     * because confirming always dissolves this family.
     */
    public final void showDismissDialog() {
        if (dismissDialog == null) {
            dismissDialog = new CommonWhiteDialog(this);
            dismissDialog.setTitle(getString(R.string.app_family_dismiss));
            dismissDialog.setContent(getString(R.string.app_family_dismiss_tip));
            dismissDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    dissolveFamily();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        dismissDialog.show();
    }

    /**
     * Built lazily like the dismiss dialog; confirming dismisses it before the quit request is
     * sent.
     */
    public final void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new CommonWhiteDialog(this);
            quitDialog.setContent(getString(R.string.app_family_quit_tip));
            quitDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    quitFamily();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        quitDialog.show();
    }

    /**
     * Every caller in this class fills exactly one argument and passes null for the rest, so each
     * request carries a single setting. Boxed Boolean types let a flag be null apart from true or
     * false.
     */
    public final void updateFamily(String name, RangeKey badge, String desc, String notice,
                                            Boolean isPublic, Boolean isEnableVisitorChat, Boolean isNoCheckJoin) {
        UserListBuilder.initInstance().loadSettingList(familyId, name, badge, desc, notice, isPublic, isEnableVisitorChat, isNoCheckJoin)
                .subscribeOn(SchedulerProvider.io())
                .as(autoDisposable(from(this)))
                .subscribe(FamilySettingActivity::onSettingSaved, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Sets height to 1 px and width to 53 dp in pixels minus one; for example, if dpToPx(53) gives
     * 106, the width is 105 px.
     */
    public final void styleDividerLine(View view) {
        LayoutUtils.setHeight(view, 1);
        LayoutUtils.setWidth(view, DensityUtils.dpToPx(53.0f) - 1);
    }

    public final void loadFamilyInfo() {
        // observeOn(mainThread) is needed here because renderFamilyInfo changes views; the stream
        // is kept until ON_DESTROY.
        UserListBuilder.initInstance().loadMemberStatus(familyId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(this::renderFamilyInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * A null value from getAge closes the screen, since no row set can be chosen without it.
     */
    private void renderFamilyInfo(UserInfo familyInfo) throws Exception{
        if(familyInfo.getAge() == null){
            finish();
            return;
        }
        // The role decides which settings are shown and whether the notice can be edited
        switch (familyInfo.getAge()){
            // Code 0 shows every row except the edit row, and its notice row opens the notice edit
            // page.
            case 0: {
                applyLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.VISIBLE);
                badgeLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.VISIBLE);
                prohibitVisitorLayout.setVisibility(View.VISIBLE);
                noCheckJoinLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.VISIBLE);
                dissolutionLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                noticeLayout.setOnClickListener(v -> forwardEditNotice(this, familyInfo, v));
                break;
            }
            // Code 1 hides name, badge, public, visitor, exchange and dissolve rows but keeps the
            // apply list, description, join checking and the edit row.
            case 1: {
                applyLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                badgeLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.GONE);
                prohibitVisitorLayout.setVisibility(View.GONE);
                noCheckJoinLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.GONE);
                dissolutionLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                noticeLayout.setOnClickListener(v -> forwardEditNotice(this, familyInfo, v));
                break;
            }
            // Code 2 keeps only the notice, pinning, silence, report and edit rows; its notice row
            // opens a read-only dialog instead of the edit page.
            case 2: {
                applyLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.GONE);
                badgeLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.GONE);
                prohibitVisitorLayout.setVisibility(View.GONE);
                noCheckJoinLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.GONE);
                dissolutionLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                noticeLayout.setOnClickListener(v -> showNoticeFragment(familyInfo.getCity()));
                break;
            }
            // Any other code changes no visibility and sets no notice listener, leaving what the
            // layout or an earlier render set.
            default:{
                break;
            }
        }
        // The count comes from getGender and is capped for display; 150 shows as 99+, 5 shows as
        // 5, and 0 or a negative value hides the badge.
        applyNumText.setText(familyInfo.getGender() > 99 ? "99+" : String.valueOf(familyInfo.getGender()));
        applyNumText.setVisibility(familyInfo.getGender() > 0 ? View.VISIBLE : View.GONE);
        // Each toggle is set straight from one flag of the fetched info, so the screen matches the
        // server after every start.
        if(familyInfo.isOnline()){
            publicToggle.setOn();
        } else {
            publicToggle.setOff();
        }
        if(familyInfo.isFollowed()){
            noCheckJoinToggle.setOn();
        } else {
            noCheckJoinToggle.setOff();
        }
        if(familyInfo.isVip()){
            prohibitVisitorToggle.setOn();
        } else {
            prohibitVisitorToggle.setOff();
        }
        if(familyInfo.isFriend()){
            noDisturbToggle.setOn();
        } else {
            noDisturbToggle.setOff();
        }
        if(familyInfo.isBlocked()){
            topMessageToggle.setOn();
        } else {
            topMessageToggle.setOff();
        }
        // These listeners are set whatever the role is, and they capture this familyInfo, so an
        // edit page opens with the values from the latest load.
        nameLayout.setOnClickListener(v -> forwardEditName(this, familyInfo, v));
        descLayout.setOnClickListener(v -> forwardEditDesc(this, familyInfo, v));
        reportLayout.setOnClickListener(v -> ActivityNavigator.getInstance().openReport(this,
                familyInfo.getUser().getUserId()));
    }

    /**
     * Request code 103 is the one onActivityResult maps to the notice argument of updateFamily,
     * and the current notice text comes from getCity.
     */
    public static void forwardEditNotice(FamilySettingActivity activity, UserInfo familyInfo, View v) {
        ActivityNavigator.getInstance().openModifyPage(activity, 12, 103,
                activity.getString(R.string.app_room_family_notice), familyInfo.getCity());
    }

    /**
     * Request code 101 sends the result to the name argument; the current name comes from
     * getNickname.
     */
    public static void forwardEditName(FamilySettingActivity activity, UserInfo familyInfo, View v) {
        ActivityNavigator.getInstance().openModifyPage(activity, 10, 101,
                activity.getString(R.string.app_family_name), familyInfo.getNickname());
    }

    /**
     * Request code 102 sends the result to the description argument; the current text comes from
     * getAvatar.
     */
    public static void forwardEditDesc(FamilySettingActivity activity, UserInfo familyInfo, View v) {
        ActivityNavigator.getInstance().openModifyPage(activity, 11, 102,
                activity.getString(R.string.app_family_desc), familyInfo.getAvatar());
    }

    public static void forwardOpenMembers(FamilySettingActivity activity, View v) {
        // Reads familyId from the activity, so this static helper needs the activity's data to be
        // loaded already.
        ActivityNavigator.getInstance().openFamilyMembers(activity, activity.familyId, false, true);
    }

    /**
     * The dialog is reused, but its listener is replaced on every call, so each caller's listener
     * gets the result. The dialog is dismissed before that listener runs.
     */
    public final void showVisitorChatDialog(CommonWhiteDialog.WhiteListener listener) {
        if (visitorChatDialog == null) {
            visitorChatDialog = new CommonWhiteDialog(this);
            visitorChatDialog.setTitle(getString(R.string.app_family_forbidden_visitor_chat));
            visitorChatDialog.setContent(getString(R.string.app_family_allow_visitor_chat));
        }

        visitorChatDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                listener.onConfirm(dialog);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
                listener.onCancel(dialog);
            }
        });
        visitorChatDialog.show();
    }

    /**
     * The message is reset on each call because it depends on the direction: one text for making
     * the family public, another for making it private.
     */
    public final void showPublicDialog(boolean isPublic, CommonWhiteDialog.WhiteListener listener) {
        if (publicDialog == null) {
            publicDialog = new CommonWhiteDialog(this);
            publicDialog.setTitle(getString(R.string.app_family_public));
        }
        publicDialog.setContent(getString(isPublic ? R.string.app_family_public_tip : R.string.app_family_unpublic_tip));
        publicDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                listener.onConfirm(dialog);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
                listener.onCancel(dialog);
            }
        });

        publicDialog.show();
    }

    public final void quitFamily() {
        // Like dissolveFamily, a success sends the user to the main screen, because a member who
        // has left has no settings to view.
        UserListBuilder.initInstance().fetchQuitList(familyId)
                .subscribeOn(SchedulerProvider.io())
                .as(autoDisposable(from(this)))
                .subscribe(this::onQuitSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onQuitSuccess(ApiResponse response) throws Exception {
        ActivityNavigator.getInstance().openMain(this);
    }

    public final void showNoticeFragment(String content) {
        // showNow commits at once, so a fast second tap finds the fragment already attached and
        // does not add a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(FAMILY_NAME_TAG) == null)
            FamilyNoticeDialog.newInstance(content).showNow(getSupportFragmentManager(), FAMILY_NAME_TAG);

    }

    /**
     * Static, and used as the success handler for every updateFamily call; it only shows a
     * message.
     */
    public static void onSettingSaved(ApiResponse response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_dialog_setting_successful);
    }

    /**
     * The loading indicator is shown before the request, and doFinally hides it after success,
     * error or disposal.
     */
    public void pickBadgeImage() {
        ServiceLocator.get(LoadingController.class).show();
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForActivity(this)
                .loadFirstPage()
                .subscribeOn(SchedulerProvider.io())
                .doFinally(FamilySettingActivity::hideLoading)
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(this::onBadgePicked, ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onBadgePicked(ApiResponse response) throws Exception {
        // An unsuccessful response is ignored silently. On success, the data is cast to LocalMedia
        // and turned into the badge value for updateFamily.
        if (!response.isSuccess()) return;

        updateFamily(null, MediaPathUtil.toImageInfo((LocalMedia) response.getData()), null, null,
                null, null, null);
    }


    public void requestBadgePermission() {
        // Passes pickBadgeImage as the callback of the permission request, so the picker is
        // started from there.
        PermissionUtil.requestPermission(this, this::pickBadgeImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed edit page sends nothing to the server.
        if (resultCode != Activity.RESULT_OK) return;

        // Each code maps to one argument of updateFamily: 101 is the name, 102 the description and
        // 103 the notice. Other codes are ignored, and the new text always comes from the
        // modify_return_data extra.
        switch (requestCode) {
            case 101:
                if (data != null) updateFamily(data.getStringExtra("modify_return_data"), null, null, null, null, null, null);
                break;
            case 102:
                if (data != null) updateFamily(null, null, data.getStringExtra("modify_return_data"), null, null, null, null);
                break;
            case 103:
                if (data != null) updateFamily(null, null, null, data.getStringExtra("modify_return_data"), null, null, null);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key initData reads, so a recreated activity loads the same family.
        outState.putLong(EXTRA_FAMILY_ID, familyId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start, and not only on create, refreshes the screen after returning
        // from an edit page or the member list.
        loadFamilyInfo();
    }
}

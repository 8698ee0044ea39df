/*
 * Shows one family's profile screen. initData reads the family id from saved state or intent
 * extras, initView binds the views, and every onStart requests the family detail and redraws the
 * screen through bindFamily. bindFamily picks one set of controls when the response carries self
 * info and another when it does not. It then fills the level, experience, owner and five member
 * slots, and attaches listener objects that call back into the static entry points below. Those
 * entry points forward to private handlers that navigate, open dialogs, or send sign-in, visit and
 * join requests, each disposed on ON_DESTROY. The familyId field is shared by every request, and
 * onSaveInstanceState writes it back so a recreated activity finds it again.
 */
package com.evdarex.sliao.ui.message.family;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.BarUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.List;

import app.config.ActivityNavigator;
import app.mine.share.ShareQrDialog;
import app.family2.ApplyJoinFamilyDialog;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.beans.FamilyDetail;
import neg0.CountFormatter;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import response.ApiResponse;

import ui.family.click.FamilyDetailFirstClickListener;
import ui.family.click.FamilyDetailDialogSecondClickListener;
import ui.family.click.FamilyDetailDialogThirdClickListener;
import ui.family.click.FamilyDetailSecondClickListener;
import ui.family.click.FamilyDetailDialogFourthClickListener;
import ui.family.click.FamilyDetailDialogFifthClickListener;
import ui.family.click.FamilyDetailThirdClickListener;
import ui.family.click.FamilyDetailDialogSixthClickListener;
import ui.family.click.FamilyDetailDialogSeventhClickListener;

public class FamilyDetailActivity extends BaseActivity {

    /**
     * Set in initData and saved in onSaveInstanceState. Bundle.getLong returns 0 when the key is
     * absent, so a missing extra yields family id 0 rather than an error.
     */
    public long familyId;
    /**
     * One key serves both the intent extras built by createArguments and the saved-state bundle,
     * so initData can read either source the same way.
     */
    public static final String EXTRA_FAMILY_ID = FamilyDetailActivity.class.getName() + ".family_id";
    /**
     * Both fragment tags below start with this prefix. showApplyDialog and showShareDialog look
     * them up to avoid stacking a second copy of the same dialog.
     */
    public static final String ACTION_PREFIX = FamilyDetailActivity.class.getName() + "_";
    public static final String INVITATION_SHARE_ACTION = ACTION_PREFIX + "invitation_share";
    public static final String APPLY_JOIN_ACTION = ACTION_PREFIX + "apply_join_family";

    public ConstraintLayout clContent;
    public CustomActionBar actionBar;
    public ImageView familyAvatar;
    public ImageView iv_bg_family_avatar;
    public TextView familyName;
    public ImageView familyLevel;
    public TextView tvFamilyId;
    public TextView familyDesc;
    public TextView tvexp;
    public TextView tvnextexp;
    public TextView levelNum;
    public ProgressBar pbFamily;
    public TextView tvFamilyLvLow;
    public TextView tvPrestige;
    //家族长
    public View vwOwner;
    public ImageView ivPatriarchAvatar;
    public TextView tvPatriarchName;
    public ImageView ivUserLevel;
    public TextView tvAge;
    public ImageView ivIsVip;
    public TextView tvFamilyMemberTitle;
    public LinearLayout llFamilyMember;
    /**
     * Shown only when there is no self info, the viewer has no family id in SelfRepository, and
     * the family reports isOpen.
     */
    public TextView tv_visitor;
    public Button btnApplyJoin;

    public TextView tvFamilyShare;
    public TextView familySign;
    public Button btnJoinChat;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_famify_detail;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the intent, so a recreated activity keeps its id. If both are
        // null, args is null and the next line throws, so callers must start this screen with the
        // extras from createArguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        familyId = args.getLong(EXTRA_FAMILY_ID);
        setStatusBarDark(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        clContent = findViewById(R.id.cl_content);
        actionBar = findViewById(R.id.actionbar);
        familyAvatar = findViewById(R.id.iv_family_avatar);
        iv_bg_family_avatar = findViewById(R.id.iv_bg_family_avatar);
        familyName = findViewById(R.id.tv_family_name);
        familyLevel = findViewById(R.id.iv_family_level);
        tvFamilyId = findViewById(R.id.tv_family_id);
        familyDesc = findViewById(R.id.tv_family_desc);
        tvexp = findViewById(R.id.tv_exp);
        tvnextexp = findViewById(R.id.tv_next_exp);
        levelNum = findViewById(R.id.tv_level_num);
        pbFamily = findViewById(R.id.pb_family);
        tvFamilyLvLow = findViewById(R.id.tv_family_lv_low);
        tvPrestige = findViewById(R.id.tv_prestige);

        vwOwner = findViewById(R.id.vw_owner);
        ivPatriarchAvatar = findViewById(R.id.iv_patriarch_avatar);
        tvPatriarchName = findViewById(R.id.tv_patriarch_name);
        ivUserLevel = findViewById(R.id.iv_user_level);
        tvAge = findViewById(R.id.tv_age);
        ivIsVip = findViewById(R.id.iv_is_vip);

        tvFamilyMemberTitle = findViewById(R.id.tv_family_num_title);
        llFamilyMember = findViewById(R.id.ll_family_member);

        tv_visitor = findViewById(R.id.tv_visitor);
        btnApplyJoin = findViewById(R.id.btn_apply_join);
        tvFamilyShare = findViewById(R.id.tv_family_share);
        familySign = findViewById(R.id.tv_family_sign);
        btnJoinChat = findViewById(R.id.btn_join_chat);

        // The content area is at least one status bar tall.
        clContent.setMinHeight(BarUtils.getStatusBarHeight());
        actionBar.setBackIconResource(R.mipmap.app_icon_left_return_white);
        actionBar.getHeaderMenuText().setTextColor(Color.WHITE);
    }


    /**
     * Builds one slot for the horizontal member row with a 6dp end margin. A null member produces
     * a placeholder whose name shows the empty-member string in grey. A real member gets its
     * portrait loaded, a tap that opens that user's home, and its nickname.
     */
    public final View createMemberView(final FamilyDetail.FamilyMember memeber) {
        View memberView = View.inflate(this, R.layout.app_item_home_famify_user_member, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMarginEnd(DensityUtils.dp(6));
        memberView.setLayoutParams(params);

        ImageView iv_user_avatar = memberView.findViewById(R.id.iv_user_avatar);
        ImageView iv_role = memberView.findViewById(R.id.iv_role);
        TextView tv_user_name = memberView.findViewById(R.id.tv_user_name);

        if (memeber != null) {
            GlideHelper.getInstance().loadImage(FamilyDetailActivity.this, memeber.getUser().getPortrait(), iv_user_avatar, null);
            iv_user_avatar.setOnClickListener(v -> {
                ActivityNavigator.getInstance().openUserHome(this, memeber.getUser().getUserId());
            });
            // Role 2 clears the role image with resource 0. Every other role keeps whatever image
            // the item layout declares.
            if (memeber.getRole() == 2) {
                iv_role.setImageResource(0);
            }
            tv_user_name.setText(memeber.getUser().getNickName());
        } else {
            tv_user_name.setText(R.string.app_activity_family_detail_family_member_empty);
            tv_user_name.setTextColor(Color.parseColor("#B4BACA"));
        }

        return memberView;
    }

    /**
     * Called from onStart, so each return to the foreground refetches the family and rebinds the
     * whole screen.
     */
    public final void loadFamilyDetail() {
        // The request runs on the io scheduler and the family is bound on the main thread; it is
        // disposed on ON_DESTROY, so a response arriving after the activity is destroyed is
        // dropped. Errors go to the toast service.
        UserListBuilder.initInstance().loadLevelDetail(familyId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FamilyDetailActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> bindFamily(data), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Runs on the main thread for each loaded detail. Because it can run many times, every view it
     * touches is set explicitly in both branches, and the member row is cleared before it is
     * refilled.
     */
    @SuppressLint("SetTextI18n")
    public final void bindFamily(FamilyDetail family) {
        // A non-null self info shows the settings menu, share, sign and chat controls and hides
        // the visitor and apply controls. The other branch hides those three and shows a different
        // menu whose listener carries the family.
        if (family.getSelfInfo() != null) {
            actionBar.setMenu(getString(R.string.app_common_setting), new FamilyDetailFirstClickListener(this));
            actionBar.getHeaderBack().setVisibility(View.VISIBLE);
            tv_visitor.setVisibility(View.GONE);
            btnApplyJoin.setVisibility(View.GONE);
            tvFamilyShare.setVisibility(View.VISIBLE);
            btnJoinChat.setVisibility(View.VISIBLE);
            familySign.setVisibility(View.VISIBLE);
        } else {
            actionBar.setMenu(getString(R.string.app_activity_family_detail_right_btn_txt2), new FamilyDetailDialogSecondClickListener(this, family));
            actionBar.getHeaderBack().setVisibility(View.VISIBLE);
            // A viewer who already has a family id in SelfRepository sees neither the visitor nor
            // the apply control. Otherwise apply is always shown, and visitor only for open
            // families.
            if (SelfRepository.getInstance().getSelfFamilyId() != null) {
                tv_visitor.setVisibility(View.GONE);
                btnApplyJoin.setVisibility(View.GONE);
            } else {
                tv_visitor.setVisibility(family.isOpen() ? View.VISIBLE : View.GONE);
                btnApplyJoin.setVisibility(View.VISIBLE);
            }
            tvFamilyShare.setVisibility(View.GONE);
            btnJoinChat.setVisibility(View.GONE);
            familySign.setVisibility(View.GONE);

            // The same isJoined flag decides in onApplyJoinClick whether a tap joins directly or
            // opens the apply dialog, so the label matches the action.
            btnApplyJoin.setText(family.isJoined() ? R.string.app_activity_family_detail_join_family : R.string.app_activity_family_detail_apply_family);
        }

        GlideHelper.getInstance().loadImage(FamilyDetailActivity.this, family.getNotice(), familyAvatar, null);
        // The same image URL feeds both the foreground avatar and the background view behind it.
        GlideHelper.getInstance().loadWithSize(FamilyDetailActivity.this, family.getNotice(), iv_bg_family_avatar, 4, 8, null);

        familyName.setText(family.getLeader());
        tvFamilyId.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_family_detail_family_id), family.getId()));
        familyDesc.setText(family.getName());

        // For example, exp 350 and nextExp 500 show "350" next to "/500".
        tvexp.setText(String.valueOf(family.getStats().getExp()));
        tvnextexp.setText("/" + family.getStats().getNextExp());
        levelNum.setText(CountFormatter.formatLocalized("LV%d", family.getStats().getLevel()));

        tvFamilyLvLow.setText(CountFormatter.formatLocalized("LV%d", family.getStats().getLevelLow()));

        // Max comes before progress so the progress value is clamped against the new range. With
        // exp 350 and nextExp 500 the bar is 70% full. Both longs are cast to int.
        pbFamily.setMax((int) family.getStats().getNextExp());
        pbFamily.setProgress((int) family.getStats().getExp());
        tvPrestige.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_family_detail_family_exp), family.getStats().getPrestigeExp()));

        // The badge table is indexed from zero, so level 3 uses entry 2. A level of 0 or less
        // clears the icon instead of indexing at -1.
        if (family.getStats().getLevel() > 0) {
            GlideHelper.getInstance().loadResource(FamilyDetailActivity.this, LevelIconTable.getInstance().getBadgeIcon(family.getStats().getLevel() - 1), familyLevel, null);
        } else {
            familyLevel.setImageDrawable(null);
        }

        GlideHelper.getInstance().loadImage(FamilyDetailActivity.this, family.getOwner().getPortrait(), ivPatriarchAvatar, null);
        tvPatriarchName.setText(family.getOwner().getNickName());
        ivIsVip.setVisibility(family.getOwner().isVip() ? View.VISIBLE : View.GONE);
        // Gender 0 shows the charm icon for the owner's charm level. Any other gender value shows
        // the vip icon for the owner's level.
        ivUserLevel.setImageResource(family.getOwner().getGender() == 0 ? LevelIconTable.getInstance().getCharmIcon(family.getOwner().getCharmLvl()) : LevelIconTable.getInstance().getVipIcon(family.getOwner().getLevel()));
        tvAge.setText(String.valueOf(family.getOwner().getAge()));
        // Genders 0 and 1 each get their own icon, background and text color on the age chip. Any
        // other value hides the chip.
        if (family.getOwner().getGender() == 0) {
            Drawable iconFemale = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // first. Here they form a square whose side is the minimum width.
            iconFemale.setBounds(0, 0, iconFemale.getMinimumWidth(), iconFemale.getMinimumWidth());
            tvAge.setCompoundDrawables(iconFemale, null, null, null);
            tvAge.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
            tvAge.setTextColor(Color.parseColor("#FE909A"));
        } else if (family.getOwner().getGender() == 1) {
            Drawable iconMale = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
            iconMale.setBounds(0, 0, iconMale.getMinimumWidth(), iconMale.getMinimumWidth());
            tvAge.setCompoundDrawables(iconMale, null, null, null);
            tvAge.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
            tvAge.setTextColor(Color.parseColor("#88BCF3"));
        } else {
            tvAge.setVisibility(View.GONE);
        }

        tvFamilyMemberTitle.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_family_detail_family_member_title), family.getMemberCount()));

        //刷新成员列表
        List<FamilyDetail.FamilyMember> members = family.getMembers();
        // The row always holds exactly five slots. With 3 members it shows 3 real slots plus 2
        // placeholders. With 8 members it shows only the first 5 and no placeholders.
        int memberCount = Math.min(5, members.size());
        List<FamilyDetail.FamilyMember> membersTemp = members.subList(0, memberCount);

        // Without clearing, each rebind on onStart would append five more slots to the row.
        llFamilyMember.removeAllViews();
        for (FamilyDetail.FamilyMember item : membersTemp) {
            llFamilyMember.addView(createMemberView(item));
        }

        int space = 5 - membersTemp.size();
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                llFamilyMember.addView(createMemberView(null));
            }
        }

        // Listeners are recreated on each bind so they hold the family object from the latest
        // response.
        vwOwner.setOnClickListener(new FamilyDetailDialogThirdClickListener(this, family));
        tvFamilyMemberTitle.setOnClickListener(new FamilyDetailSecondClickListener(this));
        tv_visitor.setOnClickListener(new FamilyDetailDialogFourthClickListener(this, family));
        btnApplyJoin.setOnClickListener(new FamilyDetailDialogFifthClickListener(this, family));
        tvFamilyShare.setOnClickListener(new FamilyDetailThirdClickListener(this));
        familySign.setOnClickListener(new FamilyDetailDialogSixthClickListener(this, family));
        btnJoinChat.setOnClickListener(new FamilyDetailDialogSeventhClickListener(this, family));
    }

    public final void showApplyDialog() {
        // showNow commits synchronously, so a second quick tap finds the tag and returns instead
        // of showing a duplicate dialog.
        if (getSupportFragmentManager().findFragmentByTag(APPLY_JOIN_ACTION) != null) {
            return;
        }
        ApplyJoinFamilyDialog
                .newInstance(familyId)
                .showNow(getSupportFragmentManager(), APPLY_JOIN_ACTION);
    }

    public final void showShareDialog() {
        // Same duplicate guard as the apply dialog, using its own tag.
        if (getSupportFragmentManager().findFragmentByTag(INVITATION_SHARE_ACTION) != null) {
            return;
        }
        ShareQrDialog.newInstance().showNow(getSupportFragmentManager(), INVITATION_SHARE_ACTION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initData take the id from saved state when the activity is recreated.
        outState.putLong(EXTRA_FAMILY_ID, familyId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads, so changes made on screens opened from here show up on return.
        loadFamilyDetail();
    }

    /**
     * Builds the extras that initData expects under EXTRA_FAMILY_ID.
     */
    public static Bundle createArguments(long familyId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_FAMILY_ID, familyId);
        return args;
    }

    // Entry points used by the click listeners
    public static void onDialogSeventhClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        // Each static entry point forwards the listener's arguments unchanged to the matching
        // private handler on the given activity.
        activity.onJoinChatClick(family, view);
    }

    public static void onDetailThirdClick(FamilyDetailActivity activity, View view) {
        activity.onShareClick(view);
    }

    public static void onDialogThirdClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        activity.onPatriarchClick(family, view);
    }

    public static void onDialogFifthClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        activity.onApplyJoinClick(family, view);
    }

    public static void onDetailSecondClick(FamilyDetailActivity activity, View view) {
        activity.onMemberListClick(view);
    }

    public static void onDetailFirstClick(FamilyDetailActivity activity, View view) {
        activity.onSettingClick(view);
    }

    public static void onDialogFirstClick(FamilyDetailActivity activity, FamilyDetail.FamilyMember member, View view) {
        activity.onMemberAvatarClick(member, view);
    }

    public static void onDialogSixthClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        activity.onSignClick(family, view);
    }

    public static void onDialogSecondClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        activity.onReportClick(family, view);
    }

    public static void onDialogFourthClick(FamilyDetailActivity activity, FamilyDetail family, View view) {
        activity.onVisitorClick(family, view);
    }

    /**
     * Opens the home of the member passed by the listener.
     */
    private void onMemberAvatarClick(FamilyDetail.FamilyMember member, View view) {
        ActivityNavigator.getInstance().openUserHome(this, member.getUser().getUserId());
    }

    private void onSettingClick(View view) {
        ActivityNavigator.getInstance().openFamilySetting(this, familyId);
    }

    /**
     * Passes the owner's user id to the report screen.
     */
    private void onReportClick(FamilyDetail family, View view) {
        ActivityNavigator.getInstance().openReport(this, family.getOwner().getUserId());
    }

    private void onSignClick(FamilyDetail family, View view) {
        // A family already marked signed only shows a toast. Otherwise a sign-in request is sent
        // and its result goes to onSigned. The request is disposed with the activity and errors go
        // to ErrorConsumer.
        if (family.isSigned()) {
            ServiceLocator.get(ErrorConsumer.class).show(R.string.app_activity_family_detail_family_toasty);
        } else {
            UserListBuilder.initInstance().signIn(familyId)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(result -> onSigned(family, result), ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private void onJoinChatClick(FamilyDetail family, View view) {
        // Opens the family chat with familyId and getLeader() as arguments. The visit and join
        // results open chat the same way.
        ActivityNavigator.getInstance().openFamilyChat(this, familyId, family.getLeader());
    }

    private void onPatriarchClick(FamilyDetail family, View view) {
        ActivityNavigator.getInstance().openUserHome(this, family.getOwner().getUserId());
    }

    private void onMemberListClick(View view) {
        ActivityNavigator.getInstance().openFamilyMembers(this, familyId, true, false);
    }

    /**
     * Ignores the response body. Any successful visit opens the family chat.
     */
    private void onVisitorJoined(FamilyDetail family, ApiResponse<?> result) throws Exception {
        ActivityNavigator.getInstance().openFamilyChat(this, familyId, family.getLeader());
    }

    private void onVisitorClick(FamilyDetail family, View view) {
        // The request is disposed on ON_DESTROY and errors go to ErrorConsumer, so chat opens only
        // after a successful response.
        UserListBuilder.initInstance().visitFamily(familyId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onVisitorJoined(family, result), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Ignores the response body. Any successful join opens the family chat.
     */
    private void onJoined(FamilyDetail family, ApiResponse<?> result) throws Exception {
        ActivityNavigator.getInstance().openFamilyChat(this, familyId, family.getLeader());
    }

    private void onApplyJoinClick(FamilyDetail family, View view) {
        // When isJoined is true the join request is sent directly and chat opens on success. When
        // it is false the apply dialog is shown instead.
        if (family.isJoined()) {
            UserListBuilder.initInstance().joinFamily(familyId)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(result -> onJoined(family, result), ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            showApplyDialog();
        }
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    /**
     * Marks the shared FamilyDetail as signed, so further taps before the next rebind take the
     * toast branch in onSignClick. A later load replaces the object with the server's state.
     */
    public static void onSigned(FamilyDetail family, ApiResponse<?> result) throws Exception {
        family.setSigned(true);
        ServiceLocator.get(ErrorConsumer.class).show(R.string.app_activity_family_detail_family_toasty_successful);
    }
}

/*
 * Shows a user's guard status in one of three layouts: the viewer looking at themselves, a target
 * with no guard (guardInfo null), or a target with a guard. applyWindowAttributes binds the views,
 * picks the layout and wires the buttons, then starts subscribeGuardInfo. That subscription
 * fetches a number in the background and hands it to showGuardDesc on the main thread, which
 * formats it into one of three description strings. The self-check and the null-guard check are
 * repeated in each of these three methods, so they must stay in step. onStop disposes the
 * subscription.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.beans.IntimacyRankPage;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

public class UserGuardDialog extends BaseDialog {

    public ImageView userAvatar;
    public FrameLayout guardAvatarContainer;
    public ImageView guardAvatar;
    public TextView userName;
    public TextView descText;
    public Button confirmButton;
    public TextView bottomTip;

    /**
     * Null means the target has no guard; fetchGuardInfo and showGuardDesc branch on this as well
     * as the layout does.
     */
    public IntimacyRankPage.Entry guardInfo;
    /**
     * Held only so onStop can dispose the pending load.
     */
    public Disposable guardSubscription;

    public TUser targetUser;

    public UserGuardDialog(Activity activity, TUser targetUser, IntimacyRankPage.Entry guardInfo) {
        super(activity);
        this.guardInfo = guardInfo;
        this.targetUser = targetUser;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_guard;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        userAvatar = findViewById(R.id.iv_user_avatar);
        guardAvatarContainer = findViewById(R.id.clv_guard_avatar);
        guardAvatar = findViewById(R.id.iv_guard_avatar);
        userName = findViewById(R.id.tv_user_name);
        descText = findViewById(R.id.tv_desc);
        confirmButton = findViewById(R.id.btn_confirm);
        bottomTip = findViewById(R.id.tv_bottom_tip);

        // Runs before any null check on targetUser, so the constructor must be given a non-null
        // user.
        GlideHelper.getInstance().loadImage(getContext(), targetUser.getPortrait(), userAvatar, null);
        userName.setText(targetUser.getNickName());

        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        //查看自己
        if (selfUser != null && targetUser.getUserId() == selfUser.getUserId()) {
            guardAvatarContainer.setVisibility(View.GONE);
            bottomTip.setVisibility(View.GONE);
            confirmButton.setText(R.string.app_dialog_user_guard_btn_text1);
            confirmButton.setOnClickListener(this::onCloseClick);
        } else {
            //没有守护
            if (guardInfo == null) {
                guardAvatarContainer.setVisibility(View.GONE);
                bottomTip.setVisibility(View.VISIBLE);
                bottomTip.setText(R.string.app_dialog_user_guard_tip_text1);
                bottomTip.setOnClickListener(this::onCancelClick);
                confirmButton.setText(R.string.app_dialog_user_guard_btn_text2);
                // In this branch both the tip and the button only dismiss the dialog.
                confirmButton.setOnClickListener(this::onLaterClick);
            } else {
                guardAvatarContainer.setVisibility(View.VISIBLE);
                bottomTip.setVisibility(View.VISIBLE);
                // Assumes a non-null guard entry always carries a non-null user.
                GlideHelper.getInstance().loadImage(getContext(), guardInfo.getUser().getPortrait(), guardAvatar, null);
                bottomTip.setText(R.string.app_dialog_user_guard_tip_text2);
                bottomTip.setOnClickListener(this::onSendClick);
                confirmButton.setText(R.string.app_dialog_user_guard_btn_text3);
                confirmButton.setOnClickListener(this::onConfirmClick);
            }
        }
        // Runs after the views are bound, because showGuardDesc writes into descText.
        subscribeGuardInfo();
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread, where views may be
     * touched. Errors go to the ErrorConsumer from ServiceLocator, so descText keeps its layout
     * text if the load fails.
     */
    public final void subscribeGuardInfo() {
        guardSubscription = UserListBuilder
                .initInstance()
                .loadUserIdByUser(targetUser.getUserId())
                .flatMap(userId->fetchGuardInfo(userId))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(count->showGuardDesc(count), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * For self or no-guard it passes on the id emitted by loadUserIdByUser unchanged, so that id
     * is the value showGuardDesc formats. Only the guarded case makes a second query, loadCount,
     * keyed by the target id and the guard record's update time.
     */
    private SingleSource<Long> fetchGuardInfo(Long userId) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        //查看自己
        if (selfUser != null && targetUser.getUserId() == selfUser.getUserId()) {
            return Single.just(userId);
        }
        if (guardInfo == null) {
            return Single.just(userId);
        }
        long userId1 = targetUser.getUserId();
        long count1 = guardInfo.getInfo().getUpdateTime();
        return UserListBuilder
                .initInstance()
                .loadCount(userId1,count1);
    }

    /**
     * The branch order matches applyWindowAttributes, so each layout gets its own format string
     * (desc_text1, desc_text2 or desc_text3) filled with count.
     */
    private void showGuardDesc(Long count) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        //查看自己
        if (selfUser != null && targetUser.getUserId() == selfUser.getUserId()) {
            descText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_guard_desc_text1), count));
        } else {
            if (guardInfo == null) {
                descText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_guard_desc_text2), count));
            } else {
                descText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_guard_desc_text3), count));
            }
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Opens a private chat with the target before dismissing. onConfirmClick does the same on the
     * button.
     */
    private void onSendClick(View view) {
        ActivityNavigator.getInstance().openPrivateChat(activity, targetUser.getUserId(), true);
        dismiss();
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        ActivityNavigator.getInstance().openPrivateChat(activity, targetUser.getUserId(), true);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting the field to null lets a later onStop skip the check.
        if (guardSubscription != null && !guardSubscription.isDisposed()) {
            guardSubscription.dispose();
            guardSubscription = null;
        }
    }
}

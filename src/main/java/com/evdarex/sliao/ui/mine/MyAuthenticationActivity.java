/*
 * Shows the state of the user's two verifications, certification and real person, with a reward
 * text for each one not yet passed, and routes clicks to the verification screens. onResume calls
 * loadUserState each time the screen returns. loadUserState zips the self user and a reward pair
 * into an Object array, and applyUserState stores that user. For each check the user has not
 * passed, applyUserState requests its review state, which updateAuthState or updateRealAuthState
 * turns into an image or a visible button. Clicks arrive from separate listener classes through
 * the static handle methods, and requestRealAuth needs user to be loaded first.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyStateBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;

import locator.ServiceLocator;

import com.uber.autodispose.AutoDispose;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.ui.listener.MyAuthFirstClick;
import app.ui.listener.MyAuthSecondClick;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import app.config.ActivityNavigator;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import app.banner.LabelPair;

public class MyAuthenticationActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public Button realAuthButton;
    public TextView realAuthRewardText;
    public ImageView realAuthOkImage;
    public Button authButton;
    public TextView authRewardText;
    public ImageView authImage;

    /**
     * Set only by applyUserState, so it is null until the first load emits; requestRealAuth checks
     * for that.
     */
    public TUser user;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_authentication;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        actionBar = findViewById(R.id.actionbar);
        realAuthButton = findViewById(R.id.btn_to_real_authentication);
        realAuthRewardText = findViewById(R.id.tv_real_authentication_reward);
        realAuthOkImage = findViewById(R.id.iv_real_authentication_ok);

        authRewardText = findViewById(R.id.tv_authentication_reward);
        authButton = findViewById(R.id.btn_authentication);
        authImage = findViewById(R.id.iv_authentication);

        actionBar.setStyle(getString(R.string.app_activity_authentication_center));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        realAuthButton.setOnClickListener(new MyAuthFirstClick(this));
        authButton.setOnClickListener(new MyAuthSecondClick(this));
    }

    /**
     * zip waits for both sources and fails if either one fails. Errors go to the shared
     * ErrorConsumer, and the views keep their previous state.
     */
    public final void loadUserState() {
        Single.zip(
                SelfRepository.getInstance().fetchSelfUser(),
                UserListBuilder.initInstance().getRoomState(),
                MyAuthenticationActivity::pairUserState
        ).observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::applyUserState, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
    }

    /**
     * applyUserState relies on this order: index 0 holds the user and index 1 holds the reward
     * pair.
     */
    public static Object[] pairUserState(TUser user, LabelPair rewardPair) throws Exception {
        return new Object[]{user, rewardPair};
    }

    private void applyUserState(Object[] result) throws Exception {
        this.user = (TUser)result[0];
        LabelPair rewardPair = (LabelPair)result[1];
        // A certified user skips the state request. Otherwise the server state decides between an
        // image and the button. These follow-up subscriptions are bound to ON_DESTROY explicitly.
        if (user.getIsCertified()) {
            authImage.setVisibility(View.VISIBLE);
            authButton.setVisibility(View.GONE);
        } else {
            SelfRepository.getInstance().getCertifyState()
                    .observeOn(SchedulerProvider.scheduler())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::updateAuthState, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
        }

        if (user.getIsRealPerson()) {
            realAuthButton.setVisibility(View.GONE);
            realAuthOkImage.setVisibility(View.VISIBLE);
        }else{
            SelfRepository.getInstance().getRealPersonState()
                    .observeOn(SchedulerProvider.scheduler())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::updateRealAuthState, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
        }

        // The pair's first label belongs to certification and its second to real person. Each text
        // shows only when its label exists and that check is not passed.
        LabelPair.Label first = rewardPair.getFirst();
        if (first != null && !user.getIsCertified()) {
            authRewardText.setText(first.getText());
            authRewardText.setVisibility(View.VISIBLE);
        }else{
            authRewardText.setVisibility(View.GONE);
        }

        LabelPair.Label second = rewardPair.getSecond();
        if (second != null && !user.getIsRealPerson()) {
            realAuthRewardText.setVisibility(View.VISIBLE);
            realAuthRewardText.setText(second.getText());
        } else {
            realAuthRewardText.setVisibility(View.GONE);
        }
    }


    /**
     * State 1 shows the ok image, 0 shows the wait image, and both hide the button. Any other
     * value, e.g. -1, hides the image and shows the button.
     */
    private void updateAuthState(CertifyStateBean bean) throws Exception {
        if (bean.getState() == 1) {
            authImage.setImageResource(R.mipmap.app_authentication_icon_ok_bg);
            authImage.setVisibility(View.VISIBLE);
            authButton.setVisibility(View.GONE);
        } else if (bean.getState() == 0) {
            authImage.setImageResource(R.mipmap.app_authentication_icon_wait_bg);
            authImage.setVisibility(View.VISIBLE);
            authButton.setVisibility(View.GONE);
        } else {
            authImage.setVisibility(View.GONE);
            authButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same mapping as updateAuthState, applied to the real-person image and button.
     */
    private void updateRealAuthState(CertifyStateBean bean) throws Exception {
        if (bean.getState() == 1) {
            realAuthOkImage.setImageResource(R.mipmap.app_authentication_icon_ok_bg);
            realAuthOkImage.setVisibility(View.VISIBLE);
            realAuthButton.setVisibility(View.GONE);
        } else if (bean.getState() == 0) {
            realAuthOkImage.setImageResource(R.mipmap.app_authentication_icon_wait_bg);
            realAuthOkImage.setVisibility(View.VISIBLE);
            realAuthButton.setVisibility(View.GONE);
        } else {
            realAuthOkImage.setVisibility(View.GONE);
            realAuthButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a verification screen refreshes both states
        // and the reward texts.
        loadUserState();
    }

    // 供外部点击监听类调用
    public static void handleRequestRealAuthClick(MyAuthenticationActivity activity, View view) {
        activity.requestRealAuth(view);
    }

    /**
     * Does nothing before the first load. Real-person users, and users whose gender value is 0 or
     * 1, go through the certification state check. Any other gender value gets the dialog instead.
     */
    private void requestRealAuth(View view) {
        if(user == null){
            return;
        }
        if(user.getIsRealPerson()
                || user.getGender() == 0
                || 1 == user.getGender()
        ){
            SelfRepository.getInstance().getCertifyState()
                    .observeOn(SchedulerProvider.scheduler())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::handleRealAuthState, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::accept);
        }else{
            showRealAuthDialog();
        }
    }

    /**
     * State -1 opens the certification screen, state 0 shows a toast, and other states lead to no
     * action.
     */
    private void handleRealAuthState(CertifyStateBean bean) throws Exception {
        //未认证
        if (bean.getState() == -1) {
            ActivityNavigator.getInstance().openAuthentication(this);
        } else if (bean.getState() == 0) {
            ServiceLocator.get(ErrorConsumer.class).showToast(getString(R.string.app_authentication_fail));
        } else {
            bean.getState();
        }
    }

    // 供外部点击监听类调用
    public static void handleOpenAuthenticationClick(MyAuthenticationActivity activity, View view) {
        activity.openAuthentication(view);
    }

    private void openAuthentication(View view) {
        ActivityNavigator.getInstance().openMyRealAuthentication(this);
    }


    /**
     * Confirm dismisses the dialog and opens the same real-person screen as openAuthentication;
     * cancel only dismisses it.
     */
    public final void showRealAuthDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setContent(getString(R.string.app_activity_real_authentication_dialog_context));
        dialog.setConfirmText(getString(R.string.app_real_person_certify));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openMyRealAuthentication(MyAuthenticationActivity.this);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

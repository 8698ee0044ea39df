/*
 * Shows the real-person certification intro, picks the header and example images by the signed-in
 * user's gender, and sends the user into one of two verification flows. On open it fetches the
 * certify type into isArtificial. Unless it was launched with a nonzero course, it also fetches
 * the current state, and a passed or pending state shows a tip whose dismissal closes the screen.
 * The button opens a confirm dialog. Confirming refetches the type and then either requests phone
 * and microphone permissions and starts real-person verification, or opens the RG authentication
 * screen. Success is reported by posting the course id on the session bus.
 */
package com.evdarex.sliao.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import toast.MimeUtils;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyStateBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.sliao.ui.widget.CommonTipDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.dialog.ConfirmCancelDialog;
import app.config.ActivityNavigator;
import app.bootstrap2.AppInitializer;
import app.event.IntHolder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.MqttSessionManager;
import app.permission.Permission;
import app.permission.PermissionManager;
import response.ApiResponse;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;

/**
 * 真人认证
 */
public class MyRealAuthenticationActivity extends BaseActivity implements ConfirmCancelDialog.ConfirmCancelListener {
    /**
     * Prefixing tags with the class name keeps this screen's dialog tags apart from other
     * fragments in the same manager; onConfirm and onCancel2 compare against the full tag.
     */
    public static final String TAG_PREFIX = MyRealAuthenticationActivity.class.getName() + "_";
    public static final String DIALOG_TAG_CONFIRM = TAG_PREFIX + "confirm";

    /**
     * Boxed flag written by onCertifyTypeLoaded and read in onCertifyTypeChecked; if the first
     * load has not delivered by then, the check reads false and takes the permission path.
     */
    public Boolean isArtificial = false;

    @Override
    public int getLayoutResId() {
        return R.layout.app_activity_my_real_authentication;
    }

    @Override
    public int getStatusViewResId() {
        return R.id.vw_status;
    }

    public CustomActionBar actionBar;
    public ImageView topImage;
    public ImageView exampleImage;
    public Button authenticateBtn;
    /**
     * Course id from the "realManCouse" extra, 0 when absent; 0 means the state is loaded on open
     * and no bus event is ever posted.
     */
    public int realManCourse;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        realManCourse = getIntent().getIntExtra("realManCouse", 0);

        actionBar = findViewById(R.id.actionbar);
        topImage = findViewById(R.id.iv_real_authentication_top);
        exampleImage = findViewById(R.id.iv_example);
        authenticateBtn = findViewById(R.id.btn_to_real_authentication);
        actionBar.setStyle(getString(R.string.app_real_person_certify));
        actionBar.setStyleColor(this.getResources().getColor(R.color.app_color_white));
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // Gender 0 selects one image pair; any other gender, or no cached user, falls to the other
        // pair.
        if (selfUser != null && selfUser.getGender() == 0){
            topImage.setImageResource(R.mipmap.app_real_authentication_top_nv);
            exampleImage.setImageResource(R.mipmap.app_real_authentication_example_nv);
        }else {
            topImage.setImageResource(R.mipmap.app_real_authentication_top_nan);
            exampleImage.setImageResource(R.mipmap.app_real_authentication_example_nan);
        }
        // The result is only stored here; the value that decides the flow is read later when the
        // confirmation is accepted. The ON_DESTROY scope drops a reply that arrives after the
        // activity is destroyed.
        SelfRepository.getInstance().getCertifyType(1)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifyTypeLoaded, ServiceLocator.get(ErrorConsumer.class)::onError);

        authenticateBtn.setOnClickListener(this::onAuthenticateClick);
        // Only show the current state when not opened on behalf of a course
        if (this.realManCourse == 0){
            loadCertifyState();
        }
    }

    private void onCertifyTypeLoaded(CertifyTypeBean type) throws Exception {
        isArtificial = type.getArtificial();
    }

    public final void loadCertifyState() {
        SelfRepository.getInstance().getRealPersonState()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifyStateLoaded, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    private void onCertifyStateLoaded(CertifyStateBean state) throws Exception {
        // State 1 reads as passed and 0 as under review, and both show a tip; any other state
        // leaves the screen open so the user can start certification.
        if (state.getState() == 1 || state.getState() == 0) {
            CommonTipDialog dialog = new CommonTipDialog(this);
            dialog.setTitle("认证提示~");
            dialog.setCancelable(true);
            dialog.setContentText("您的认证"+(state.getState() == 1? "已通过!" : "正在审核中!请留意助手消息!"));
            // Dismissal posts the course event and finishes, so a passed or pending user cannot
            // stay on this screen.
            dialog.setOnDismissListener(this::onTipDialogDismiss);
            // The dialog's button only dismisses, which then runs the dismiss listener above.
            dialog.setListener(MyRealAuthenticationActivity::dismissTipDialog);
            dialog.show();
        }
    }

    /**
     * Static so it can be passed as a method reference; a null dialog is ignored.
     */
    public static void dismissTipDialog(CommonTipDialog dialog1) {
        if (dialog1 != null){
            dialog1.dismiss();
        }
    }

    private void onTipDialogDismiss(DialogInterface dialog) {
        postCertifyCourseEvent();
        finish();
    }

    public final void checkCertifyType() {
        // Disabled so repeated confirmations cannot start overlapping checks; it is enabled again
        // in the RG branch or when the verification stream ends.
        authenticateBtn.setEnabled(false);
        SelfRepository.getInstance().getCertifyType(1)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifyTypeChecked, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    private void onCertifyTypeChecked(CertifyTypeBean type) throws Exception {
        // Branches on the isArtificial field stored by onCertifyTypeLoaded, not on the freshly
        // fetched type argument.
        if (!isArtificial) {
            // The request yields a single Boolean for both permissions together; errors from the
            // request are only printed.
            ServiceLocator.get(PermissionManager.class)
                    .request(new Permission("PHONE", false, false), new Permission("MICROPHONE", false, false))
                    .observeOn(SchedulerProvider.ui())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onPermissionResult, Throwable::printStackTrace);
        } else {
            authenticateBtn.setEnabled(true);
            ActivityNavigator.getInstance().openRealRGAuthentication(this, realManCourse);
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Third-party components are initialised first, and the verify call is made only once
            // onReady fires.
            AppInitializer.getInstance().initThirdPartyAfterPrivacy(new AppInitializer.InitCallback() {
                @Override
                public void onReady() {
                    SelfRepository.getInstance().startRealPersonVerify()
                            .observeOn(SchedulerProvider.ui())
                            .doFinally(this::enableSubmitButton)
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyRealAuthenticationActivity.this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::handleCertifyResponse, ServiceLocator.get(ErrorConsumer.class)::onError);
                }

                // The screen finishes whether or not verification succeeded; only success posts
                // the course event.
                private void handleCertifyResponse(ApiResponse<?> response) throws Exception {
                    if (response.isSuccess()) {
                        postCertifyCourseEvent();
                    }
                    finish();
                }

                private void enableSubmitButton() throws Exception {
                    authenticateBtn.setEnabled(true);
                }
            });
        } else {
            MimeUtils.getInstance().showToast("请赋予权限才可继续操作哦~");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadCertifyState();
        }
    }

    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        // Any tag other than DIALOG_TAG_CONFIRM throws an Error, so a stray dialog crashes the app
        // instead of being ignored.
        String tag = dialog.getTag();
        if (DIALOG_TAG_CONFIRM.equals(tag)) {
            checkCertifyType();
        } else {
            throw new Error("Wrong common white dialog tag: " + tag);
        }
    }

    public void onAuthenticateClick(View view) {
        showConfirmDialog();
    }

    public final void showConfirmDialog() {
        // The tag lookup stops repeated taps from stacking dialogs; showNow commits at once, so
        // the next tap already finds the fragment.
        if (getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_CONFIRM) == null) {
            ConfirmCancelDialog.newInstance(
                    true,
                    getString(R.string.app_dialog_real_authentication_confirm_title),
                    getString(R.string.app_dialog_real_authentication_confirm_content),
                    getString(R.string.app_dialog_real_authentication_confirm_confirm),
                    getString(R.string.app_dialog_real_authentication_confirm_cancel),
                    null)
                    .showNow(getSupportFragmentManager(), DIALOG_TAG_CONFIRM);
        }
    }

    /**
     * Course 0 means none, so nothing is posted; otherwise subscribers receive the course id
     * wrapped in an IntHolder.
     */
    public final void postCertifyCourseEvent() {
        if (realManCourse != 0) {
            MqttSessionManager.getInstance().getBus().post(new IntHolder(realManCourse));
        }
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {
        String tag = dialog.getTag();
        // The cancel button of the confirm dialog sends the user to edit their information instead
        // of certifying.
        if (tag.equals(DIALOG_TAG_CONFIRM)) {
            ActivityNavigator.getInstance().openEditInformation(this);
        } else {
            throw new Error("Wrong common white dialog tag: " + tag);
        }
    }
}

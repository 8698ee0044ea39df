/*
 * Collects an ID number and real name, lets the user upload front and back ID photos, and submits
 * a real-name certification request. initWidgets binds the views and, for non-charge launches,
 * fetches the certify type. That result overwrites isArtificial and isCharge, and submit reads
 * both flags to choose between a direct form post and face verification. Photo taps go through
 * storage access, media selection and upload, which leave the URLs in frontImageUrl and
 * backImageUrl for submission. Every Rx chain is observed on the UI scheduler and disposed at
 * ON_DESTROY.
 */
package com.evdarex.sliao.ui.mine;

import util.IdCardUtils;
import com.blankj.utilcode.util.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import toast.MimeUtils;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.IDBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import response.ApiResponse;

import com.uber.autodispose.AutoDispose;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import app.permission.Permission;
import app.permission.PermissionManager;

import app.picker.MediaLoaderFactory;

import app.device.PermissionRequester;

import locator.ServiceLocator;

import app.event.IntHolder;

import app.bootstrap2.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationActivity extends BaseActivity implements TextWatcher {
    public CustomActionBar actionBar;
    public LinearLayout idCardLayout;
    public EditText certificatesNumEdit, realNameEdit;
    public ImageView idFrontImageView, idBackImageView;
    public Button nextButton;
    /**
     * Course value taken from the launch intent; 0 means no course event is posted after success.
     */
    public int realNameCourse;
    /**
     * Each holds the first uploaded URL for its ID side; both stay null until an upload succeeds
     * and are passed to the repository as they are.
     */
    public String frontImageUrl, backImageUrl;
    /**
     * Set only from the certify-type response, so a charge launch, which skips that request, keeps
     * it false.
     */
    public Boolean isArtificial = false;
    public boolean isCharge = false;

    /**
     * Builds the extras that initData reads back under the same "is_charge" key; the course value
     * is read from a different key that this helper does not fill.
     */
    public static Bundle createArguments(boolean isCharge) {
        Bundle args = new Bundle();
        args.putBoolean("is_charge", isCharge);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_authentication;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to false and 0, which means a non-charge launch with no course
        // event.
        isCharge = intent.getBooleanExtra("is_charge", false);
        realNameCourse = intent.getIntExtra("realNameCouse", 0);
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        certificatesNumEdit = findViewById(R.id.et_certificates_num);
        realNameEdit = findViewById(R.id.et_real_name);
        nextButton = findViewById(R.id.btn_next);
        idFrontImageView = findViewById(R.id.iv_add_id_img1);
        idBackImageView = findViewById(R.id.iv_add_id_img2);
        idCardLayout = findViewById(R.id.ic_ll);
        idFrontImageView.setOnClickListener(this::onFrontImageClick);
        idBackImageView.setOnClickListener(this::onBackImageClick);


        actionBar.setStyle(getString(R.string.app_real_name_certify));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        // Charge launches hide the ID-photo section and skip the certify-type request below, so
        // their flags stay as the intent set them.
        if (isCharge) {
            idCardLayout.setVisibility(View.GONE);
        } else {
            idCardLayout.setVisibility(View.VISIBLE);
        }

        if (!isCharge) {
            // Until this response arrives isArtificial stays false, so a submit made earlier takes
            // the permission path.
            UserRepository.getInstance()
                    .getCertifyType(0)
                    .observeOn(SchedulerProvider.ui())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onCertifyTypeLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        }
        nextButton.setOnClickListener(this::submit);
        certificatesNumEdit.addTextChangedListener(this);
        realNameEdit.addTextChangedListener(this);

    }

    public void onFrontImageClick(View view) {
        requestImagePermission(0);
    }

    public void onBackImageClick(View view) {
        requestImagePermission(1);
    }

    /**
     * Keeps the two flags opposite. An artificial type gives isArtificial true and isCharge false,
     * so submit sends the form directly. A non-artificial type gives false and true, so submit
     * goes through permissions and face verification.
     */
    private void onCertifyTypeLoaded(CertifyTypeBean bean) throws Exception {
        isArtificial = bean.getArtificial();
        isCharge = !isArtificial;
    }

    /**
     * Only the ID number and the name are checked. An invalid ID is reported before an empty name,
     * so each failing submit shows one message.
     */
    public final boolean checkInputs(String id, String realName, String frontImage, String backImage) {
        if (!IdCardUtils.isValid(id)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_authentication_input_right_id);
            return false;
        } else if (StringUtils.isEmpty(realName)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_authentication_put_realname);
            return false;
        }
        return true;
    }

    /**
     * side 0 means the front photo and any other value the back; the value is carried through
     * selection and upload to onImagesUploaded.
     */
    public void requestImagePermission(int side) {
        PermissionRequester.requestStorageAccess(this, () -> onImagePermissionGranted(side));
    }

    private void onImagePermissionGranted(int side) {
        openImageSelector(side);
    }

    /**
     * granted is the boolean emitted by the permission request in submit. Face verification starts
     * only after the third-party init callback fires. Only its success shows the message, posts
     * the course event and finishes; errors go to ErrorConsumer and leave the screen open.
     */
    private void uploadWithPermission(String realname, String certificatesNum, Boolean granted) throws Exception {
        if (granted) {
            AppInitializer.getInstance().initThirdPartyAfterPrivacy(new AppInitializer.InitCallback() {
                @Override
                public void onReady() {
                    UserRepository.getInstance()
                            .verifyCertifyFace(realname, certificatesNum, frontImageUrl, backImageUrl, isCharge)
                            .observeOn(SchedulerProvider.ui())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(AuthenticationActivity.this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::onSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
                }

                private void onSuccess(ApiResponse apiResponse) throws Exception {
                    ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_authentication_success));
                    postRealNameCourseEvent();
                    finish();
                }
            });

        } else {
            // A refused permission only shows a warning; nothing is sent and the inputs stay for
            // another try.
            MimeUtils.getInstance().showWarning("请赋予权限才可继续操作哦~");
        }
    }

    /**
     * Finishes in both outcomes. A null bean or an empty certify id shows the failure message;
     * otherwise the post-success message is shown and the course event is sent.
     */
    private void onSubmitResult(IDBean bean) throws Exception {
        if (bean == null || StringUtils.isEmpty(bean.getCertifyId())) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_authentication_fail));
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_authentication_post_success));
            postRealNameCourseEvent();
        }
        finish();
    }

    public void submit(View view) {
        // Both values are trimmed, so surrounding spaces neither break the ID check nor count as a
        // name.
        final String certificatesNum = certificatesNumEdit.getText().toString().trim();
        final String realname = realNameEdit.getText().toString().trim();

        if (checkInputs(certificatesNum, realname, frontImageUrl, backImageUrl)) {
            // Artificial review submits the form directly; otherwise permissions are requested first.
            if (isArtificial && !isCharge) {
                UserRepository.getInstance()
                        .getCertifyToken(realname, certificatesNum, frontImageUrl, backImageUrl)
                        .observeOn(SchedulerProvider.ui())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(this::onSubmitResult, ServiceLocator.get(ErrorConsumer.class)::accept);

            } else {
                // All three permissions are requested together and the emitted boolean goes to
                // uploadWithPermission; errors from the request itself are only printed.
                ServiceLocator.get(PermissionManager.class)
                        .request(
                                new Permission("PHONE", false, false),
                                new Permission("CAMERA", false, false),
                                new Permission("MICROPHONE", false, false)
                        )
                        .observeOn(SchedulerProvider.ui())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(b -> uploadWithPermission(realname, certificatesNum, b), Throwable::printStackTrace);
            }
        }
    }

    public final void postRealNameCourseEvent() {
        // 0 is the default when the intent carries no course, so no event is posted then.
        if (realNameCourse != 0) {
            MqttSessionManager.getInstance().getBus().post(new IntHolder(realNameCourse));
        }
    }


    public void openImageSelector(int side) {
        // The loading indicator shown here is hidden by doFinally when selection completes or
        // fails, so it does not stay on screen.
        ServiceLocator.get(LoadingController.class).show();
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForActivity(this)
                .loadCheckedMedia(1)
                .observeOn(SchedulerProvider.ui())
                .doFinally(AuthenticationActivity::hideLoadingAfterOpen)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(medias -> uploadSelectedImages(side, medias), ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    public static void hideLoadingAfterOpen() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void uploadSelectedImages(int side, List<LocalMedia> medias) throws Exception {
        // An empty selection uploads nothing and leaves the current URL for that side unchanged.
        if (medias.isEmpty()) {
            return;
        }

        // Each selected item is turned into a local path for uploadUrls, whose second argument is
        // passed as null; the loading indicator is shown again for the upload and hidden by
        // doFinally.
        List<String> paths = new ArrayList<>(medias.size());
        for (LocalMedia m : medias) {
            paths.add(MediaPathUtil.getPath(m));
        }
        ServiceLocator.get(LoadingController.class).show();
        UserRepository.getInstance()
                .uploadUrls(paths, null)
                .observeOn(SchedulerProvider.ui())
                .doFinally(AuthenticationActivity::hideLoadingAfterUpload)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(urls -> onImagesUploaded(side, urls), ServiceLocator.get(ErrorConsumer.class)::accept);


    }

    public static void hideLoadingAfterUpload() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onImagesUploaded(int side, List<String> urls) throws Exception {
        // A null or empty result changes neither URL nor image and shows no message.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_edit_info_load_success);
        // Only the first URL is kept. side 0 fills frontImageUrl and shows the image in the front
        // view; any other side fills the back.
        if (side == 0) {
            frontImageUrl = urls.get(0);
        } else {
            backImageUrl = urls.get(0);
        }
        GlideHelper.getInstance().loadWithPlaceholder(this, urls.get(0), side == 0 ? idFrontImageView : idBackImageView, 0, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String certificatesNum = certificatesNumEdit.getText().toString().trim();
        String realName = realNameEdit.getText().toString().trim();
        // Enables Next only for an 18-character ID and a non-empty name. For example, 17
        // characters plus a name keeps the button gray and disabled. Full ID validity is still
        // checked by checkInputs on submit.
        boolean isComplete = certificatesNum.length() == 18 && !StringUtils.isEmpty(realName);
        if (isComplete) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }
}

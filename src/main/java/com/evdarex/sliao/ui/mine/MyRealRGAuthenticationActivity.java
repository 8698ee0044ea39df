/*
 * Handles certification by one uploaded photo. The user picks an image, it is uploaded, and the
 * first returned URL is sent with the course id to get a certify id. On open the certify type is
 * fetched, and the screen closes at once unless the type's artificial flag is true. Tapping the
 * header image refetches the type and opens a camera-or-album chooser. The chooser's callback
 * loads one image into selectedMedia and submits it straight away. The submit button resends the
 * stored image, and a returned certify id sets RESULT_OK before the screen closes.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans.IdBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import app.upload.UploadItem;

import app.device.PermissionRequester;
import app.peltelor.repository.SelfRepository;
import app.picker.MediaLoaderFactory;
import response.ApiResponse;

import dialog.PhotoSourceDialog;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import schedulers.SchedulerProvider;

/**
 * 真人认证
 */
public class MyRealRGAuthenticationActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public ImageView topImage;
    public Button authenticateBtn;
    /**
     * Course id from the same "realManCouse" extra as the intro screen, 0 when absent; it is
     * passed through to getIdCard.
     */
    public int realManCourse;
    /**
     * Starts false; onCertifyTypeLoaded sets it and closes the screen when it comes back false, so
     * while the screen stays open it holds the flag from the first load.
     */
    public Boolean isArtificial = false;
    /**
     * The one image to upload; null until a pick succeeds, and submitCertifyImage refuses to send
     * while it is null. A failed pick keeps the earlier selection.
     */
    public LocalMedia selectedMedia = null;

    @Override
    public int getLayoutResId() {
        return R.layout.app_activity_my_real_rg_authentication;
    }

    @Override
    public int getStatusViewResId() {
        return R.id.vw_status;
    }

    @Override
    public void onRegisterEventBus(Bundle savedInstanceState) {
        super.onRegisterEventBus(savedInstanceState);
        // Releases any media loader held for this activity during event-bus registration, before
        // initView sets up the pickers.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        realManCourse = getIntent().getIntExtra("realManCouse", 0);
        actionBar = findViewById(R.id.actionbar);
        topImage = findViewById(R.id.iv_real_authentication_top);
        authenticateBtn = findViewById(R.id.btn_to_real_authentication);
        actionBar.setStyle(getString(R.string.app_real_person_certify));
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && selfUser.getGender() == 0){
            topImage.setImageResource(R.mipmap.app_real_authentication_top_nv);
        }else {
            topImage.setImageResource(R.mipmap.app_real_authentication_top_nan);
        }
        // Runs on io with results on the main thread; the ON_DESTROY scope drops a late reply.
        SelfRepository.getInstance().getCertifyType(1)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifyTypeLoaded, ServiceLocator.get(ErrorConsumer.class)::onError);

        authenticateBtn.setOnClickListener(this::onSubmitClick);

        // Tapping the example image picks the photo to upload
        topImage.setOnClickListener(this::onExampleImageClick);
    }

    private void onCertifyTypeLoaded(CertifyTypeBean type) throws Exception {
        isArtificial = type.getArtificial();
        // A false flag closes this screen right away, since only the upload flow lives here.
        if (!isArtificial){
            finish();
        }

    }

    public void showPickerDialog() {
        PhotoSourceDialog dialog = new PhotoSourceDialog(this, new PhotoSourceDialog.Callback() {
            @Override
            public void onCameraClick() {
                // Camera passes false as the third guide flag and reports denial, which
                // handlePermissionResult maps to the camera pick; gallery passes true and maps
                // to the gallery pick.
                PermissionRequester.requestStoragePermission(MyRealRGAuthenticationActivity.this, false, false, this::denyGallery);
            }

            @Override
            public void onAlbumClick() {
                PermissionRequester.requestStoragePermission(MyRealRGAuthenticationActivity.this, false, true, this::grantGallery);
            }

            private void grantGallery() {
                handlePermissionResult(true);
            }

            private void denyGallery() {
                handlePermissionResult(false);
            }
        });
        dialog.show();
    }

    /**
     * Refetches the type each time the header image is tapped; the callback does not read the
     * returned bean.
     */
    public final void checkCertifyState() {
        SelfRepository.getInstance().getCertifyType(1)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifyTypeChecked, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    private void onCertifyTypeChecked(CertifyTypeBean type) throws Exception {
        // Decides from the isArtificial field set on open, not from the refetched type.
        if (!isArtificial) {
            finish();
        } else {
            Log.d("提示", "当前为人工上传~");
            showPickerDialog();
        }
    }

    public void onSubmitClick(View view) {
        submitCertifyImage();
    }

    public void onExampleImageClick(View view) {
        checkCertifyState();
    }

    public final void handlePermissionResult(boolean granted) {
        // Shown before either branch; each branch hides it in doFinally, so it closes on success,
        // error or disposal.
        ServiceLocator.get(LoadingController.class).show();
        // True comes from the album callback and loads through loadFirstPage; false comes from the
        // camera callback and loads through loadNextPage. Each emits one LocalMedia wrapped in an
        // ApiResponse.
        if (granted) {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadFirstPage()
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onImagePicked, ServiceLocator.get(ErrorConsumer.class)::onError);
        } else {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadNextPage()
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onImagePickedFromGallery, ServiceLocator.get(ErrorConsumer.class)::onError);
        }
    }

    /**
     * Same handling as onImagePicked: an unsuccessful response is dropped with no message;
     * otherwise the image replaces selectedMedia and is submitted at once, without a press of the
     * submit button.
     */
    private void onImagePickedFromGallery(ApiResponse<LocalMedia> response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }
        selectedMedia = response.getData();
        submitCertifyImage();
    }

    private void onImagePicked(ApiResponse<LocalMedia> response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }
        selectedMedia = response.getData();
        submitCertifyImage();
    }

    public final void submitCertifyImage() {
        // Pressing submit before any pick only shows a warning telling the user to tap the example
        // image first.
        if (selectedMedia==null){
            ServiceLocator.get(ErrorConsumer.class)
                    .showWarning("请先点击示例图片选取图片认证");
            return;
        }
        // The upload call takes a list, so the single image goes in a one-element list.
        List<UploadItem> images = new ArrayList<>(1);
        images.add(MediaPathUtil.toUploadItem(selectedMedia));
        ServiceLocator.get(LoadingController.class).show();
        // The loading indicator hides when this upload stream ends, which is before the id request
        // started in uploadCertifyImage completes.
        SelfRepository.getInstance().getUploadUrls(images,null)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::uploadCertifyImage, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    private void uploadCertifyImage(List<String> uploadUrls) throws Exception {
        // A null or empty URL list ends the flow with no message, and the screen stays open.
        if (uploadUrls == null || uploadUrls.isEmpty()) {
            return;
        }
        // Only the first URL is used, matching the single uploaded image; realManCourse is sent
        // with it.
        SelfRepository.getInstance().getIdCard(uploadUrls.get(0), realManCourse)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCertifySubmitted, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    private void onCertifySubmitted(IdBean idBean) throws Exception {
        // A null bean or empty certify id counts as failure. In both outcomes the screen closes,
        // but only success sets RESULT_OK for the caller.
        if (idBean == null || StringUtils.isEmpty(idBean.getCertifyId())) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_authentication_fail));
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_authentication_post_success));
            setResult(RESULT_OK);
        }
        finish();
    }
}

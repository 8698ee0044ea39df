/*
 * Shows a live camera preview with beauty processing, plus a label that appears when detection
 * finds nothing. onCreateContent keeps the screen on and routes the return and switch-camera
 * buttons through the throttled click helper. It then fetches the shared preprocessor from
 * CameraVideoManager and builds the renderer and render session. onResume attaches the texture
 * view, enables preprocessing and starts capture, while onPause releases the preprocessor and
 * stops capture. The preprocessor must therefore already be set when the first resume arrives.
 */
package com.evdarex.sliao.ui.beauty;

import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ai.types.ViewEvent;
import app.beauty.BeautyModeController;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;
import app.facebeauty.FaceBeautyProcessor;
import app.listener.ScrollListener;

import hashpuzzle.BeautyConfig;

import com.faceunity.nama.ui.FaceUnityView;
import com.lsx.siyu.R;
import com.evdarex.uikit.activity.BaseActivity;

import io.agora.capture.video.camera.CameraVideoManager;

public class BeautyPreviewActivity extends BaseActivity implements ThrottleClickListener {

    public FaceBeautyProcessor preprocessor;
    public BeautyRenderer beautyRenderer;
    @NonNull
    public BeautyConfig config = BeautyConfig.createDefault();
    public TextView faceDetectText;
    public BeautyModeController renderSession;
    /**
     * Receives detection results, where num is how many were found; runOnUiThread keeps the label
     * update on the main thread.
     */
    public ScrollListener faceDetectListener = new ScrollListener() {
        @Override
        public void onItemSelected(ViewEvent viewEvent, int num) {
            runOnUiThread(() -> showNoFaceHint(viewEvent, num));
        }

        @Override
        public void onScroll(double direction, double maxOffset) {

        }

        private void showNoFaceHint(ViewEvent viewEvent, int num) {
            Log.d("TAG", "没检测到人脸: " + viewEvent);
            // FACE_PROCESSOR events get the face message, and any other event gets the body
            // message.
            faceDetectText.setText(viewEvent == ViewEvent.FACE_PROCESSOR ? "未检测到人脸" : "未检测到人体");
            // For example, num 0 makes the label VISIBLE and num 2 makes it INVISIBLE, which keeps
            // its layout space.
            faceDetectText.setVisibility(num > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    public int getIntervalMillis() {
        // The minimum gap between accepted clicks comes from the helper rather than a fixed value.
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public int getBackgroundColor() {
        return android.R.color.black;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_beauty_preview;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both buttons go to onClick, which hands them to ThrottleClickHelper, and accepted clicks
        // come back through onThrottleClick.
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.btn_switch_camera).setOnClickListener(this);
        // The preprocessor is fetched here at creation, so onResume and onPause can call it
        // without a null check.
        initPreprocessor();

    }

    public final void initBeautyView() {
        beautyRenderer = new BeautyRenderer();
        faceDetectText = findViewById(R.id.iv_face_detect);
        renderSession = new BeautyModeController(-1);
        FaceUnityView faceUnityView = findViewById(R.id.fu_view);
        faceUnityView.ARU(renderSession);
        // On release, the activity's own config is reset, not the renderer's separate config.
        beautyRenderer.setListener(new BeautyRenderer.ReleaseListener() {
            @Override
            public void onRelease() {
                config.reset();
            }
        });
    }

    public final void initPreprocessor() {
        // The cast throws ClassCastException if the manager's preprocessor is not a
        // FaceBeautyProcessor.
        preprocessor = (FaceBeautyProcessor) CameraVideoManager.getInstance().getPreprocessor();
        initBeautyView();

    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.throttleClick(this, v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume undoes this by re-enabling preprocessing before capture starts again.
        preprocessor.release();
        CameraVideoManager.getInstance().stopCapture();
    }


    @Override
    public void onResume() {
        super.onResume();
        TextureView textureView = findViewById(R.id.local_video_view);

        // The preview view is set before startCapture so frames have a target when capture begins.
        CameraVideoManager.getInstance().setLocalPreview(textureView);
        preprocessor.setPreprocessEnabled(true);
        CameraVideoManager.getInstance().startCapture();
    }

    @Override
    public void onThrottleClick(@NonNull View v) {
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.btn_switch_camera) {
            // Frame skipping is reset first, then the camera is switched.
            preprocessor.resetSkipFrames();
            CameraVideoManager.getInstance().switchCamera();
        }
    }
}

// Stand-in for the face verification SDK (not served): the portrait face scan screen. It hosts the app's own scan page (app.syvazo.ui.LivenessScanPage) and hands it the screen's lifecycle; the page's prompt to the user (the action to do, or what to mend) shows as a line of text at the top, as the SDK's scan screen shows it; its questions (retry or give up) show as a dialog.
package com.dtf.face.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTUICallBack;

import java.util.Map;

import app.syvazo.ui.LivenessScanPage;

public class ToygerPortActivity extends Activity {
    private final LivenessScanPage page = new LivenessScanPage();
    private FrameLayout cameraContainer;
    private FrameLayout photinusContainer;
    private boolean active;
    private AlertDialog messageBox;
    /** The scan's current prompt, as the user reads it. */
    public TextView prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        cameraContainer = new FrameLayout(this);
        photinusContainer = new FrameLayout(this);
        root.addView(cameraContainer);
        root.addView(photinusContainer);
        prompt = new TextView(this);
        prompt.setTextColor(Color.BLACK);
        prompt.setTextSize(20);
        prompt.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        prompt.setPadding(padding, 3 * padding, padding, padding);
        root.addView(prompt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        page.onCreate(host, this);
        page.onViewAttach(host, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        page.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        page.onResume();
    }

    @Override
    protected void onPause() {
        active = false;
        page.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        page.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    /** The page the scan draws on: the two containers, the prompt line, and the SDK's other calls, which draw nothing here. */
    private final IDTFragment host = new IDTFragment() {
        @Override
        public void setCloseCallBack(ICloseCallBack callBack) {
        }

        @Override
        public void setDTCallBack(IDTCallBack callBack) {
        }

        @Override
        public FrameLayout getCameraContainer() {
            return cameraContainer;
        }

        @Override
        public FrameLayout getPhotinusContainer() {
            return photinusContainer;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public boolean hasShowMessageBox() {
            return messageBox != null && messageBox.isShowing();
        }

        @Override
        public void hideMessageBox() {
            if (messageBox != null) messageBox.dismiss();
        }

        /** The page's question (retry, or give up), with its buttons; a missing cancel text means no cancel button. */
        @Override
        public boolean onMessageBoxShow(String title, String msg, String okText, String cancelText, String code,
                IDTUICallBack.MessageBoxCallBack callBack) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ToygerPortActivity.this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(okText, (d, w) -> callBack.onOK());
            if (cancelText != null) builder.setNegativeButton(cancelText, (d, w) -> callBack.onCancel());
            messageBox = builder.show();
            return true;
        }

        @Override
        public void onUILoadSuccess() {
        }

        @Override
        public void onCameraPreviewBegin(int type) {
        }

        @Override
        public void onCameraPreviewEnd() {
        }

        @Override
        public void onCameraSizeChanged(double width, double height) {
        }

        @Override
        public void onFaceTipsUpdateFace(String action, String tip, Bundle params) {
            // what to mend (move closer, hold still, ...) when there is something, else the action asked for
            prompt.setText(TextUtils.isEmpty(tip) ? action : tip);
        }

        @Override
        public void onTimeChanged(int time, int maxTime) {
        }

        @Override
        public void onRetry(int retryCount) {
        }

        @Override
        public void onVerifyBegin() {
        }

        @Override
        public void onVerifyEnd() {
        }

        @Override
        public void onPhotinusBegin() {
        }

        @Override
        public void onPhotinusColorUpdate(int color) {
        }

        @Override
        public void onPhotinusEnd() {
        }

        @Override
        public void onPhotinusInterrupt() {
        }

        /** The page's own back handling runs; this page has nothing of its own to close first. */
        @Override
        public boolean onBackPressed() {
            return false;
        }
    };
}

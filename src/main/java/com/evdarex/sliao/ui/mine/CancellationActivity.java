/*
 * Shows the account cancellation agreement in a `WebView` loaded from the server config, with a
 * back button and a confirm button. Confirming requires the agreement checkbox and then a dialog.
 * Only after both does `requestCancellation` show a loading indicator and call `loadSelfStatus`.
 * The loading indicator is hidden in `doFinally`, and a message is shown on success. Back
 * navigation, from the button or the system, first steps back through the web page history.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import locator.ServiceLocator;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import errors.ErrorConsumer;
import feedback.LoadingController;
import app.ui.listener.CancellationClickListener;
import app.ui.listener.CancellationTapListener;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.uikit.activity.BaseActivity;

public class CancellationActivity extends BaseActivity {

    public WebView webView;
    public ImageView backButton;
    public TextView titleView;
    public Button confirmButton;
    public CheckBox agreeCheckBox;

    /**
     * Public static bridges that let the listener objects reach the private click handlers.
     */
    public static void performConfirmClick(CancellationActivity activity, View view) {
        activity.onConfirmClick(view);
    }

    public static void performBackClick(CancellationActivity activity, View view) {
        activity.onBackClick(view);
    }

    public static void cancelAccount(CancellationActivity activity) {
        activity.requestCancellation();
    }

    /**
     * Despite its name, this only hides the loading indicator. It runs in `doFinally`, after
     * success, error or disposal.
     */
    public static void logout() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * The Boolean is not checked; any emitted value shows the message.
     */
    public static void onCancelSuccess(Boolean aBoolean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_cancellation_toasty_cancellation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_cancellation;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        webView = findViewById(R.id.web_view);
        backButton = findViewById(R.id.iv_return);
        titleView = findViewById(R.id.tv_title);
        agreeCheckBox = findViewById(R.id.box_check_agree);
        confirmButton = findViewById(R.id.btn_confirm);

        backButton.setOnClickListener(new CancellationClickListener(this));

        // `setUseWideViewPort(true)` appears twice; the second call repeats the first.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Default zoom is chosen by screen density: 120 gives CLOSE; 213, 240 and 320 give FAR;
        // 160 and any other value, such as 480, give MEDIUM.
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // A plain `WebViewClient` keeps link navigation inside this `WebView`.
        webView.setWebViewClient(new WebViewClient());

        titleView.setText(R.string.app_activity_cancellation);

        // The agreement URL comes from the server config; that config must already be loaded here.
        String url = AppConfigLoader.getInstance().getServerConfig().getData().getUserCloseAgreement();
        webView.loadUrl(url);

        confirmButton.setOnClickListener(new CancellationTapListener(this));

    }

    // ========================
    // Click
    // ========================

    private void onBackClick(View view) {
        // Steps back through the page history first and closes the screen only when there is no
        // history.
        if (goBackInWebView()) {
            return;
        }
        finish();
    }

    private void onConfirmClick(View view) {
        // Without the agreement box checked, only a hint is shown and no dialog appears.
        if (!agreeCheckBox.isChecked()) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_cancellation_toasty_context);
            return;
        }
        showConfirmDialog();
    }

    // ========================
    // Logic
    // ========================

    public final void showConfirmDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setTitle(getString(R.string.app_activity_cancellation_dialog_title));
        dialog.setContent(getString(R.string.app_activity_cancellation_dialog_context));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // Starts the cancellation request and then dismisses the dialog; cancel only
                // dismisses it.
                cancelAccount(CancellationActivity.this);
                dialog.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void requestCancellation() {
        // The loading indicator is shown before the request; `logout` in `doFinally` hides it in
        // every outcome.
        ServiceLocator.get(LoadingController.class).show();
        UserListBuilder.initInstance().loadSelfStatus()
                .subscribeOn(SchedulerProvider.get())
                .doFinally(CancellationActivity::logout)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(CancellationActivity::onCancelSuccess,
                        (ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    /**
     * Returns true when it used up the back action by going back in the page history.
     */
    public final boolean goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    // ========================
    // 重写方法
    // ========================

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back button, but defers to the default back handling
        // instead of calling `finish` directly.
        if (goBackInWebView()) {
            return;
        }
        super.onBackPressed();
    }
}

/*
 * Second step of phone login: the user types the SMS code sent to a phone number passed in the
 * extras. Once the code input reports it is complete, the keyboard is hidden and LoginController
 * logs in with the phone and code. A countdown starts as soon as the views are set up, and tapping
 * it requests a new code through AppConfigLoader.verifyCaptcha. If that fails with the captcha
 * error, a captcha is fetched and shown in a LoginCodeDialog, whose onCodeVerified callback
 * restarts the countdown. The phone survives recreation under the same key used for the intent
 * extra.
 */
package com.evdarex.sliao.ui.verify;

import com.blankj.utilcode.util.KeyboardUtils;

import app.call.LoginController;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.CountdownTextView;
import com.evdarex.uikit.view.VerificationCodeEditText;

import app.download.error.DownloadException;

import app.peltelor.repository.AppConfigLoader;

import app.dialog.LoginCodeDialog;

import com.evdarex.uikit.view.OnVerificationCodeChangedListener;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

public class LoginCodeActivity extends BaseActivity implements LoginCodeDialog.LoginCodeDialogListener {
    public static final String EXTRA_PHONE = LoginCodeActivity.class.getName() + ".phone";
    /**
     * Prefixing with the class name keeps the captcha dialog tag distinct from tags built the same
     * way by other classes.
     */
    public static final String STATE_PREFIX = LoginCodeActivity.class.getName() + "_";
    public static final String CAPTCHA_TAG = STATE_PREFIX + "captcha";
    public String phone;
    public VerificationCodeEditText codeInput;
    public ImageView backButton;
    public CountdownTextView countdownView;
    public TextView sendTipView;

    public static Bundle createArguments(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE, phone);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_code;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onParseArguments(Bundle savedInstanceState) {
        super.onParseArguments(savedInstanceState);
        // On first launch the phone comes from the intent; after recreation it comes from the
        // bundle written in onSaveInstanceState, which uses the same EXTRA_PHONE key.
        Bundle myExtras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        phone = myExtras.getString(EXTRA_PHONE);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        backButton = findViewById(R.id.iv_return);
        codeInput = findViewById(R.id.vet_code);
        countdownView = findViewById(R.id.ctv_tip);
        sendTipView = findViewById(R.id.tv_send_tip);
        backButton.setOnClickListener(this::onBackClick);
        codeInput.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onCodeComplete(CharSequence code) {
                KeyboardUtils.hideSoftInput(LoginCodeActivity.this);
                LoginController.getInstance().loginByPhone(LoginCodeActivity.this, phone, code.toString());
            }
        });
        countdownView.setCountdownTextGenerator(this::formatCountdown);
        countdownView.setOnClickListener(this::onResendClick);
        countdownView.start();
        // Masks the middle of the number by showing the first three characters and everything from
        // index 7 onward, so "13812345678" yields "138" and "5678". phone must be non-null and at
        // least seven characters long, or substring throws.
        sendTipView.setText(CountFormatter.formatLocalized(
                getString(R.string.app_login_code_send_tip),
                phone.substring(0, 3),
                phone.substring(7)
        ));
    }

    private void onBackClick(View view) {
        finish();
    }

    private String formatCountdown(CountdownTextView view) {
        // Produces the view's record text followed by, for example, " (42s)" when 42 seconds
        // remain.
        return view.getRecordText() + " (" + view.getCurrentSecond() + "s)";
    }

    private void onResendClick(View view) {
        sendVerifyCode();
    }

    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        ServiceLocator.get(ErrorConsumer.class).showToast(getString(R.string.app_login_code_send_success));
        countdownView.start();
    }

    public final void sendVerifyCode() {
        // The loading indicator is shown before the request and hidden in doFinally, which runs on
        // success, error or disposal. The subscription is disposed when the activity is destroyed.
        ServiceLocator.get(LoadingController.class).show();
        AppConfigLoader.getInstance()
                .verifyCaptcha(phone, null, null)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> {
                    ServiceLocator.get(LoadingController.class).dismiss();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCodeSent, this::handleSendError);
    }

    private void onCodeSent(VerifyBean result) throws Exception {
        countdownView.start();
        ServiceLocator.get(ErrorConsumer.class).showToast(getString(R.string.app_login_code_send_success));
    }

    private void handleSendError(Throwable throwable) throws Exception {
        // error code 6: a captcha has to be solved before the code can be sent
        if (throwable instanceof DownloadException
                && ((DownloadException) throwable).getCode() == 6) {
            // A second loading round wraps the captcha fetch. A failure here goes straight to the
            // error consumer with no further retry.
            ServiceLocator.get(LoadingController.class).show();
            AppConfigLoader.getInstance()
                    .fetchCaptcha()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(() -> {
                        ServiceLocator.get(LoadingController.class).dismiss();
                    })
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onCaptchaRequired, ServiceLocator.get(ErrorConsumer.class)::handleError);
        } else {
            ServiceLocator.get(ErrorConsumer.class).handleError(throwable);
        }
    }

    private void onCaptchaRequired(CaptchaBean captchaBean) throws Exception {
        showCaptchaFragment(phone, captchaBean);
    }

    public final void showCaptchaFragment(String phone, CaptchaBean bean) {
        // showNow commits at once, so the tag lookup sees a dialog that is already open and a
        // repeated captcha error cannot stack a second one.
        if (getSupportFragmentManager().findFragmentByTag(CAPTCHA_TAG) == null) {
            LoginCodeDialog.newInstance(phone, bean).showNow(getSupportFragmentManager(), CAPTCHA_TAG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PHONE, phone);
    }
}

/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. Every edit in
 * the three inputs re-runs onInputChanged, which enables the confirm button only when all of them
 * pass validation. Tapping the countdown checks the phone, requests a code and starts the
 * countdown immediately; failures reset it, and the captcha error opens a LoginCodeDialog whose
 * onCodeVerified restarts it. Confirm sends the three values through SelfRepository.resetPassword
 * and finishes the screen on success. The countdown view is shared state that the send, captcha
 * and reset paths each start or reset.
 */
package com.evdarex.sliao.ui.verify;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.CountdownTextView;

import app.dialog.LoginCodeDialog;

import app.download.error.DownloadException;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import response.ApiResponse;

import schedulers.SchedulerProvider;

public class LoginForgetPasswordActivity extends BaseActivity implements LoginCodeDialog.LoginCodeDialogListener {

    public static final String STATE_PREFIX = LoginForgetPasswordActivity.class.getName() + "_";
    /**
     * Tag built from the class name and used to find a captcha dialog that is already open.
     */
    public static final String CAPTCHA_TAG = STATE_PREFIX + "captcha";

    public ImageView backButton;
    public EditText phoneInput;
    public EditText codeInput;
    public EditText newPasswordInput;
    public ImageButton passwordToggle;
    public Button confirmButton;
    public CountdownTextView codeCountdown;
    /**
     * false means the new password is masked, which is the state the toggle assumes at start.
     */
    public boolean passwordVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_forget_password;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        backButton = findViewById(R.id.iv_return);
        phoneInput = findViewById(R.id.et_phone);
        codeCountdown = findViewById(R.id.ctv_code);
        codeInput = findViewById(R.id.et_code);
        newPasswordInput = findViewById(R.id.et_new_password);
        passwordToggle = findViewById(R.id.ibtn_new_password_visible);
        confirmButton = findViewById(R.id.btn_confirm);

        backButton.setOnClickListener(this::onBackClick);
        codeCountdown.setOnClickListener(this::onSendCodeClick);
        codeCountdown.setCountdownTextGenerator(this::formatCountdown);
        // The three watchers are identical: any edit in the phone, code or password field
        // re-checks all fields, because the button state depends on all three together.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        passwordToggle.setOnClickListener(this::onTogglePasswordVisible);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSendCodeClick(View view) {
        // Trimmed so that leading or trailing spaces do not fail the format check.
        String phone = phoneInput.getText().toString().trim();
        boolean flag = InputValidator.isValidFormat(phone);
        if (flag) {
            requestSmsCode(phone);
            // The countdown starts before any response arrives; handleSendError resets it if the
            // request fails.
            codeCountdown.start();
        } else {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_mobile_wrong);
        }
    }

    /**
     * Shows only the seconds, for example "(42s)".
     */
    private String formatCountdown(CountdownTextView view) {
        return "(" + view.getCurrentSecond() + "s)";
    }

    private void onTogglePasswordVisible(View view) {
        // The flag holds the state before the click: if hidden, the text is now shown in plain
        // form and the flag flips afterwards.
        if (!passwordVisible) {
            passwordToggle.setImageResource(R.mipmap.app_login_ic_password_visible);
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordToggle.setImageResource(R.mipmap.app_login_ic_password_invisible);
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordVisible = !passwordVisible;
        Editable text = newPasswordInput.getText();
        if (text != null) {
            // Moves the cursor to the end, so it stays after the last character when the display
            // mode changes.
            Selection.setSelection(text, text.length());
        }
    }

    private void onConfirmClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        // The code is not trimmed, unlike the phone and password, so surrounding spaces are sent
        // as typed.
        String code = codeInput.getText().toString();
        String password = newPasswordInput.getText().toString().trim();
        resetPassword(phone, code, password);
    }

    public final void onInputChanged() {
        // The trimmed phone must pass isValidFormat and the trimmed password must pass
        // isValidLength6To14. The code only has to be non-empty, and spaces count toward that.
        boolean isProfileCompleted = InputValidator.isValidFormat(phoneInput.getText().toString().trim())
                && InputValidator.isValidLength6To14(newPasswordInput.getText().toString().trim())
                && !TextUtils.isEmpty(codeInput.getText());

        if (isProfileCompleted) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }

    public final void resetPassword(String phone, String code, String password) {
        // doFinally resets the countdown after success, error or disposal, and the subscription is
        // disposed when the activity is destroyed. Failures go to the error consumer and leave the
        // screen open.
        SelfRepository.getInstance()
                .resetPassword(phone, code, password)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(this::resetCountdown)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onResetSuccess, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Used from doFinally, so it runs whatever the outcome of resetPassword.
     */
    private void resetCountdown() throws Exception {
        this.codeCountdown.reset();
    }

    private void onResetSuccess(ApiResponse response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_reset_password_success);
        // The countdown is reset before finish is called, and doFinally resets it again after this
        // callback returns.
        codeCountdown.reset();
        finish();
    }

    public final void requestSmsCode(String phone) {
        // No loading indicator is shown for this request. The phone is captured in the error
        // lambda so the captcha branch of handleSendError can pass it on to the dialog.
        AppConfigLoader.getInstance()
                .verifyCaptcha(phone, null, null)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCodeSent, throwable -> handleSendError(phone, throwable));
    }

    private void onCodeSent(VerifyBean result) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(getString(R.string.app_login_code_send_success));
    }

    private void handleSendError(String phone, Throwable throwable) throws Exception {
        // error code 6: a captcha has to be solved before the code can be sent
        if (throwable instanceof DownloadException
                && ((DownloadException) throwable).getCode() == 6) {
            // The countdown started in onSendCodeClick is reset once the captcha fetch ends,
            // whether it succeeded or failed. onCodeVerified starts the countdown again after the
            // captcha is solved.
            AppConfigLoader.getInstance()
                    .fetchCaptcha()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(this::resetCountdownAfterError)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(captchaBean -> showCaptchaOnError(phone, captchaBean), ServiceLocator.get(ErrorConsumer.class)::handleError);
        } else {
            // Any other failure stops the countdown at once and is passed to the error consumer.
            codeCountdown.reset();
            ServiceLocator.get(ErrorConsumer.class).handleError(throwable);
        }
    }

    private void resetCountdownAfterError() throws Exception {
        codeCountdown.reset();
    }

    private void showCaptchaOnError(String phone, CaptchaBean captchaBean) throws Exception {
        showCaptchaDialog(phone, captchaBean);
    }

    public final void showCaptchaDialog(String phone, CaptchaBean bean) {
        // showNow commits synchronously, so the tag lookup prevents a second captcha dialog when
        // errors repeat.
        if (getSupportFragmentManager().findFragmentByTag(CAPTCHA_TAG) == null) {
            LoginCodeDialog.newInstance(phone, bean).showNow(getSupportFragmentManager(), CAPTCHA_TAG);
        }
    }

    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        // Shows the same toast as onCodeSent and restarts the countdown, which was reset when the
        // captcha was fetched.
        ServiceLocator.get(ErrorConsumer.class).showToast(getString(R.string.app_login_code_send_success));
        codeCountdown.start();
    }
}

/*
 * Runs the phone-number screen in three modes chosen by `type`: binding a number, verifying the
 * current number, and a final step that sends the entered number, code and `token` to
 * `updatePassword`. `type`, `phone` and `token` come from the launch extras or the saved state,
 * and `initView` uses `type` to set up the title and inputs. The countdown view requests an SMS
 * code; if the server answers with error code 6, a captcha is fetched and shown in a
 * `LoginCodeDialog`. The confirm button checks the input and then submits by mode. A successful
 * verification reopens this screen in mode 2 with the server's token.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import locator.ServiceLocator;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import errors.ErrorConsumer;
import app.download.error.DownloadException;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserRepository;
import app.dialog.LoginCodeDialog;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.VerifyPhoneBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.CountdownTextView;

public class BindPhoneActivity extends BaseActivity implements
        ThrottleClickListener, LoginCodeDialog.LoginCodeDialogListener {

    /**
     * Extra keys are prefixed with the class name, so `TYPE_EXTRA` is the class name followed by
     * ".Type". `createArguments`, `initData` and `onSaveInstanceState` all use these same keys.
     */
    public static final String TYPE_EXTRA = BindPhoneActivity.class.getName() + ".Type";
    public static final String PHONE_EXTRA = BindPhoneActivity.class.getName() + ".Phone";
    public static final String TOKEN_EXTRA = BindPhoneActivity.class.getName() + ".token";
    public static final String EXTRA_PREFIX = BindPhoneActivity.class.getName() + "_";
    /**
     * Fragment tag for the captcha dialog; `showCaptchaDialog` looks it up to avoid showing the
     * dialog twice.
     */
    public static final String CAPTCHA_TAG = EXTRA_PREFIX + "captcha";

    public CustomActionBar actionBar;
    public EditText phoneInput;
    public EditText codeInput;
    public CountdownTextView countdownView;
    public Button confirmButton;

    // 0: bind phone, 1: verify current phone, 2: bind new phone with the verification token
    public int type;
    /**
     * Number passed in at launch. In mode 1 it is the number that is verified, whatever the input
     * field holds.
     */
    public String phone;
    /**
     * Verification token from a mode 1 success; it is only used by the mode 2 submit.
     */
    public String token;

    /**
     * Called by both input watchers after each edit, so the button state always follows the
     * current text.
     */
    public static void onInputChanged(BindPhoneActivity activity) {
        activity.updateConfirmButton();
    }

    /**
     * Builds the extras read back by `initData`. For example, `onPhoneVerified` passes type 2, a
     * null phone and the returned token.
     */
    public static Bundle createArguments(int type, String phone, String token) {
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE_EXTRA, type);
        arguments.putString(PHONE_EXTRA, phone);
        arguments.putString(TOKEN_EXTRA, token);
        return arguments;
    }

    /**
     * Text shown while counting down; with 42 seconds left it gives "(42s)".
     */
    public static String formatCountdown(CountdownTextView view) {
        return "(" + view.getCurrentSecond() + "s)";
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bind_phone;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The saved state is preferred over the intent, so `type`, `phone` and `token` survive
        // recreation through the keys written in `onSaveInstanceState`.
        Bundle data = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        type = data.getInt(TYPE_EXTRA);
        phone = data.getString(PHONE_EXTRA);
        token = data.getString(TOKEN_EXTRA);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        countdownView = findViewById(R.id.ctv_code);
        confirmButton = findViewById(R.id.btn_confirm);
        countdownView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Must run after `countdownView` is bound; `ctv` is the view being drawn.
        countdownView.setCountdownTextGenerator(ctv -> formatCountdown(ctv));

        if (type == 0) {
            actionBar.setStyle(getString(R.string.app_bind_phone_title));
        } else if (type == 1) {
            actionBar.setStyle(getString(R.string.app_mine_modify_bind_phone_title));
            confirmButton.setText(R.string.app_mine_modify_bind_phone_next);
            // In mode 1 the number is shown but locked, since `submit` and `sendCode` use the
            // `phone` field rather than the typed text.
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
        } else {
            actionBar.setStyle(getString(R.string.app_mine_modify_bind_phone_title));
        }

        // Watchers are attached last, after the mode 1 `setText`.
        bindInputWatchers();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys read in `initData`; if one is left out, it is lost when the activity is
        // recreated.
        outState.putInt(TYPE_EXTRA, type);
        outState.putString(PHONE_EXTRA, phone);
        outState.putString(TOKEN_EXTRA, token);
    }

    // ----------------- 点击事件 -------------------

    /**
     * 校验参数
     */
    public final boolean validateInput() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The phone format is checked only in mode 0; in modes 1 and 2 only a non-empty code is
        // required here. In mode 0, a badly formatted phone is reported before an empty code.
        if (type == 0 && !InputValidator.isValidFormat(phone)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_bind_phone_input_correct_phone);
            return false;
        } else if (StringUtils.isEmpty(code)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_bind_phone_input_code);
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     */
    public final void submit(int type) {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (type == 0) {
            // Mode 0 sends the typed phone and code; `onBindSuccess` closes the screen only when
            // the result is true.
            UserRepository.getInstance().loginByPhone(phone, code)
                    .subscribeOn(SchedulerProvider.get())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onBindSuccess, ServiceLocator.get(ErrorConsumer.class)::handleError);
        } else if (type == 1) {
            // Mode 1 sends the launch `phone`, not the field text, and on success moves to mode 2.
            UserRepository.getInstance().bindPhone(this.phone, code)
                    .subscribeOn(SchedulerProvider.get())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onPhoneVerified, ServiceLocator.get(ErrorConsumer.class)::handleError);
        } else if (type == 2) {
            // Mode 2 sends the typed phone, the code and the token carried over from mode 1.
            UserRepository.getInstance().updatePassword(phone, code, token)
                    .subscribeOn(SchedulerProvider.get())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onChangeSuccess, ServiceLocator.get(ErrorConsumer.class)::handleError);
        }
    }

    /**
     * Enables the button only when both fields hold non-blank text after trimming. For example, a
     * phone of "  " leaves it grey and not clickable.
     */
    public final void updateConfirmButton() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code)) {
            confirmButton.setBackgroundResource(R.mipmap.app_icon_btn_bg_23);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
            confirmButton.setClickable(false);
        }
    }

    public final void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        // Mode 1 skips the format check because the number is the locked launch value.
        if (InputValidator.isValidFormat(phone) || this.type == 1) {
            // The countdown starts before the request returns, and `onSendCodeError` resets it on
            // failure.
            countdownView.start();
            // In mode 1 the code goes to the launch number; in other modes it goes to the typed
            // one.
            String number = this.type == 1 ? this.phone : phone;
            AppConfigLoader.getInstance().verifyCaptcha(number, null, null)
                    .subscribeOn(SchedulerProvider.get())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(captcha -> onCodeSent(captcha),
                            throwable -> onSendCodeError(phone, throwable));
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_bind_phone_input_correct_phone);
        }
    }

    @Override
    public void onCodeVerified(LoginCodeDialog loginCodeDialog) {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_login_code_send_success));
        countdownView.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks go through `ThrottleClickHelper`; `onThrottleClick` dispatches by view id.
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        if (id == R.id.ctv_code) {
            sendCode();
        } else if (id == R.id.btn_confirm) {
            // Submits only when `validateInput` passes, using the current `type`.
            if (validateInput()) {
                submit(this.type);
            }
        }
    }

    /**
     * Both fields get the same watcher, so editing either one re-evaluates the confirm button.
     */
    public final void bindInputWatchers() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                BindPhoneActivity.onInputChanged(BindPhoneActivity.this);
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                BindPhoneActivity.onInputChanged(BindPhoneActivity.this);
            }
        });
    }

    /**
     * A false result neither shows a message nor closes the screen.
     */
    private void onBindSuccess(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_bind_phone_bind_success);
            finish();
        }
    }

    private void onPhoneVerified(VerifyPhoneBean bean) throws Exception {
        // Opens this activity again in mode 2 with the token, then closes the mode 1 instance.
        ActivityNavigator.getInstance().openBindPhone(this, 2, null, bean.getToken());
        finish();
    }

    private void onChangeSuccess(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_bind_phone_change_success);
            finish();
        }
    }

    private void onCodeSent(VerifyBean bean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_login_code_send_success));
    }

    /**
     * Runs in `doFinally` of the captcha fetch, so the countdown is reset whether or not the fetch
     * succeeds.
     */
    private void resetCountdown() throws Exception {
        countdownView.reset();
    }

    private void showCaptchaAfterError(String phone, CaptchaBean captcha) throws Exception {
        showCaptchaDialog(phone, captcha);
    }

    public final void showCaptchaDialog(String phone, CaptchaBean captcha) {
        // `showNow` adds the fragment at once, so a second call finds the tag and does nothing.
        if (getSupportFragmentManager().findFragmentByTag(CAPTCHA_TAG) == null) {
            LoginCodeDialog dialog = LoginCodeDialog.newInstance(phone, captcha);
            dialog.showNow(getSupportFragmentManager(), CAPTCHA_TAG);
        }
    }

    private void onSendCodeError(String phone, Throwable throwable) throws Exception {
        // code 6: the server asks for a captcha before sending the SMS code
        if (throwable instanceof DownloadException && ((DownloadException) throwable).getCode() == 6) {
            // Only for error code 6: a captcha is loaded and shown, and the original error is not
            // reported. Errors from the fetch itself go to `handleError`.
            AppConfigLoader.getInstance().fetchCaptcha()
                    .subscribeOn(SchedulerProvider.get())
                    .doFinally(this::resetCountdown)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(captcha -> showCaptchaAfterError(phone, captcha),
                            (ServiceLocator.get(ErrorConsumer.class))::handleError);
        } else {
            // For any other error, the countdown is reset so the user can ask again, and the error
            // is reported.
            countdownView.reset();
            ServiceLocator.get(ErrorConsumer.class).handleError(throwable);
        }
    }
}

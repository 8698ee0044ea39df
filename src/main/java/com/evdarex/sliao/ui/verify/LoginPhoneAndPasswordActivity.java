/*
 * Drives a login screen with two switchable panels: phone plus password, and phone plus SMS code.
 * The cancelable flag picks the panel at start, and text links switch between them afterwards.
 * Text watchers recompute whether the login and send-code buttons are enabled on each edit, and
 * setMode copies the phone number between panels when switching. Each login or send-code action
 * first checks the agreed flag; if it is false, a license dialog defers the action until the user
 * confirms, which also sets agreed. Sending a code shows a loading indicator, is bound to the
 * activity lifecycle, and falls back to a captcha dialog on error code 6; a successful send or a
 * passed captcha opens the code-entry screen.
 */
package com.evdarex.sliao.ui.verify;

import app.call.LoginController;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.cache2.ApiConfigHolder;
import app.config.ActivityNavigator;
import app.dialog.LoginCodeDialog;
import app.display.GlideHelper;
import app.download.error.DownloadException;
import app.peltelor.repository.AppConfigLoader;

import com.blankj.utilcode.util.ActivityUtils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import app.config.AppConfig;
import neg0.AppUtils;
import schedulers.SchedulerProvider;

public class LoginPhoneAndPasswordActivity extends BaseActivity implements LoginCodeDialog.LoginCodeDialogListener {

    /**
     * Bundle key used both for the incoming intent extras and for saved instance state, so the
     * single read in initArguments serves a fresh launch and a restore alike.
     */
    public static final String CANCELABLE_KEY = LoginPhoneAndPasswordActivity.class.getName() + ".cancelable";

    /**
     * Prefix built from the class name so the tags defined here don't clash with those of other
     * screens.
     */
    public static final String KEY_PREFIX = LoginPhoneAndPasswordActivity.class.getName() + "_";

    /**
     * Values accepted by setMode; any other value is still stored in mode but only logs an error,
     * leaving both panels as they are.
     */
    private static final int MODE_LOGIN_BY_PASSWORD = 0x0000;
    private static final int MODE_LOGIN_BY_VERIFY_CODE = 0x0001;

    /**
     * Fragment tag that showCaptchaDialog looks up so that at most one captcha dialog is attached
     * at a time.
     */
    public static final String CAPTCHA_TAG = KEY_PREFIX + "captcha";

    /**
     * True opens the screen in password mode, false forces verify-code mode; restored from
     * arguments before initViews reads it.
     */
    public boolean cancelable = true;
    /**
     * Starts as password mode, so the first setMode(MODE_LOGIN_BY_PASSWORD) call returns early
     * without touching any view.
     */
    public int mode = MODE_LOGIN_BY_PASSWORD;

    public LinearLayout loginLayout;
    public ImageView agreeIcon;
    public TextView titleText;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public ImageButton passwordToggleButton;
    /**
     * Tracks which transformation method passwordEdit currently uses; flipped after each toggle.
     */
    public boolean passwordVisible = false;
    public Button forgetPasswordButton;
    public Button loginButton;
    public TextView verifyLoginText;

    public LinearLayout verifyLayout;
    public EditText verifyPhoneEdit;
    public Button getVerifyCodeButton;
    public TextView passwordLoginText;

    public ImageView qqLoginIcon;
    public ImageView wxLoginIcon;

    /**
     * Consent flag; starts false, is changed only through setAgreed, and is checked before every
     * login or code request.
     */
    public boolean agreed;
    public TextView userAgreementText;
    public TextView privacyPolicyText;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_phone_and_password;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initArguments(@Nullable Bundle savedArguments) {
        super.initArguments(savedArguments);

        // A saved state bundle takes priority; the launch intent extras are read only when there
        // is none.
        if (savedArguments == null) {
            savedArguments = getIntent().getExtras();
        }
        if (savedArguments != null) {
            // getBoolean returns false when the key is absent, so a bundle without this key makes
            // the screen non-cancelable and it opens in verify-code mode.
            cancelable = savedArguments.getBoolean(CANCELABLE_KEY);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        loginLayout = findViewById(R.id.ll_login);
        verifyLayout = findViewById(R.id.ll_verify);

        agreeIcon = findViewById(R.id.iv_is_agree);
        titleText = findViewById(R.id.tv_title);
        phoneEdit = loginLayout.findViewById(R.id.et_login_phone);
        passwordEdit = loginLayout.findViewById(R.id.et_login_password);
        passwordToggleButton = loginLayout.findViewById(R.id.ibtn_login_password_visible);
        forgetPasswordButton = loginLayout.findViewById(R.id.btn_forget_password);
        loginButton = loginLayout.findViewById(R.id.btn_login);
        verifyLoginText = loginLayout.findViewById(R.id.tv_verify_login);

        verifyPhoneEdit = verifyLayout.findViewById(R.id.et_very_phone);
        getVerifyCodeButton = verifyLayout.findViewById(R.id.btn_get_verify_code);
        passwordLoginText = verifyLayout.findViewById(R.id.tv_password_login);

        qqLoginIcon = findViewById(R.id.iv_login_qq);
        wxLoginIcon = findViewById(R.id.iv_login_wx);
        userAgreementText = findViewById(R.id.tv_login_user_agreement);
        privacyPolicyText = findViewById(R.id.tv_login_user_privacy);
        qqLoginIcon.setVisibility(View.GONE);
        if (ServiceLocator.get(AppConfig.class).getConfig().getEnableThirdLogin()) {
            wxLoginIcon.setVisibility(View.VISIBLE);
        } else {
            wxLoginIcon.setVisibility(View.GONE);
        }

        // Visibility set here replaces the one from the block above in both branches: the icon is
        // hidden only when an API config exists and reports WeChat login as false, and shown
        // otherwise, including when no config is loaded.
        ConfigBean config = ApiConfigHolder.getInstance().getConfig();
        if (config != null && Boolean.FALSE.equals(config.getWxLogin())) {
            wxLoginIcon.setVisibility(View.GONE);
        } else {
            wxLoginIcon.setVisibility(View.VISIBLE);
        }

        // Login page
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        // Click handlers are bound as method references; each receives the clicked View but does
        // not use it.
        passwordToggleButton.setOnClickListener(this::togglePasswordVisible);
        forgetPasswordButton.setOnClickListener(this::openForgetPassword);
        loginButton.setOnClickListener(this::login);
        verifyLoginText.setOnClickListener(this::showVerifyMode);


        // Verify page
        verifyPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyButton();
            }
        });
        getVerifyCodeButton.setOnClickListener(this::requestVerifyCodeWithLicense);
        passwordLoginText.setOnClickListener(this::showLoginMode);

        // Bottom
        qqLoginIcon.setOnClickListener(this::loginByQq);
        wxLoginIcon.setOnClickListener(this::onWxLoginAction);
        userAgreementText.setOnClickListener(this::showUserAgreement);
        privacyPolicyText.setOnClickListener(this::showPrivacyPolicy);
        agreeIcon.setOnClickListener(this::toggleAgreed);

        // Run once so both buttons reflect the initial, possibly empty, text before the user types
        // anything.
        updateLoginButton();
        updateVerifyButton();

        if (cancelable) {
            setMode(MODE_LOGIN_BY_PASSWORD);
        } else {
            setMode(MODE_LOGIN_BY_VERIFY_CODE);
        }
    }

    /**
     * 更新密码可见状态
     *
     * @param view View
     */
    private void togglePasswordVisible(View view) {
        // HideReturnsTransformationMethod shows the password as plain text,
        // PasswordTransformationMethod masks it; the icon is swapped to match the new state.
        if (!passwordVisible) {
            passwordToggleButton.setImageResource(R.mipmap.app_login_ic_password_visible);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordToggleButton.setImageResource(R.mipmap.app_login_ic_password_invisible);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordVisible = !passwordVisible;
        // 保留光标
        Editable editable = passwordEdit.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * 重置密码
     *
     * @param view View
     */
    private void openForgetPassword(View view) {
        ActivityNavigator.getInstance().openLoginForgetPassword(this);
    }

    /**
     * 登录按钮
     *
     * @param view View
     */
    private void login(View view) {
        // Both values are trimmed before validation and sending, so surrounding spaces never reach
        // the controller.
        String phone = phoneEdit.getText().toString().trim();
        if (!InputValidator.isValidFormat(phone)) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_login_mobile_wrong);
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        // This check is stricter than updateLoginButton, which only requires a non-empty password,
        // so an enabled button can still end here with an error.
        if (!InputValidator.isValidPassword(password)) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_login_password_wrong);
            return;
        }
        // Without consent the captured phone and password are handed to the license dialog and
        // submitted only if the user confirms; cancelling drops them.
        if (!agreed) {
            showLicenseDialog(() -> loginByPassword(phone, password));
            return;
        }
        LoginController.getInstance().loginByPassword(this, phone, password);
    }

    private void loginByPassword(String phone, String password) {
        LoginController.getInstance().loginByPassword(this, phone, password);
    }

    private void showVerifyMode(View view) {
        setMode(MODE_LOGIN_BY_VERIFY_CODE);
    }

    /**
     * 获取验证码
     *
     * @param view View
     */
    private void requestVerifyCodeWithLicense(View view) {
        // Same consent gate as the login button, wrapping the code request instead.
        if (agreed) {
            requestVerifyCode();
        } else {
            showLicenseDialog(this::requestVerifyCode);
        }
    }

    private void showLoginMode(View view) {
        setMode(MODE_LOGIN_BY_PASSWORD);
    }


    /**
     * 登录方式 qq 或者 微信
     *
     * @param view View
     */
    private void loginByQq(View view) {
        // Dispatches the same WeChat login as the WeChat icon, behind the same consent gate.
        if (agreed) {
            LoginController.getInstance().loginByWeChat(this);
        } else {
            showLicenseDialog(this::loginWithWeChatNow);
        }
    }

    private void loginWithWeChatNow() {
        LoginController.getInstance().loginByWeChat(this);
    }

    private void loginByWx() {
        LoginController.getInstance().loginByWeChat(this);
    }

    private void onWxLoginAction(View view) {
        if (agreed) {
            LoginController.getInstance().loginByWeChat(this);
        } else {
            showLicenseDialog(this::loginByWx);
        }
    }

    /**
     * 用户协议
     *
     * @param view View
     */
    private void showUserAgreement(View view) {
        // Opens the agreement page only when the server config holds a non-empty link; an empty or
        // null value makes the tap do nothing.
        ServerConfigBean config = AppConfigLoader.getInstance().getServerConfig();
        if (!TextUtils.isEmpty(config.getData().getUserAgreement())) {
            ActivityNavigator.getInstance().openWebWithTitle(this, config.getData().getUserAgreement(), getString(R.string.app_about_us_user_agreement));
        }
    }

    private void showPrivacyPolicy(View view) {
        ServerConfigBean config = AppConfigLoader.getInstance().getServerConfig();
        if (!TextUtils.isEmpty(config.getData().getPrivacyPolicy())) {
            ActivityNavigator.getInstance().openWebWithTitle(this, config.getData().getPrivacyPolicy(), getString(R.string.app_about_us_privacy_policy));
        }
    }


    /**
     * 同意协议
     *
     * @param view View
     */
    private void toggleAgreed(View view) {
        // Each tap flips consent; setAgreed also swaps the checkbox image.
        setAgreed(!agreed);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity keeps the same mode choice rather than reading the intent
        // extras again.
        outState.putBoolean(CANCELABLE_KEY, cancelable);
    }

    public final void requestVerifyCode() {
        // The loading indicator is closed in doFinally, so it goes away on success, error or
        // disposal; AutoDispose disposes the request at ON_DESTROY so no callback reaches a
        // destroyed activity.
        ServiceLocator.get(LoadingController.class).show();
        String phone = verifyPhoneEdit.getText().toString().trim();
        // The phone read here is captured by both callbacks, so later edits to the field don't
        // change which number is forwarded.
        AppConfigLoader.getInstance().verifyCaptcha(phone, null, null)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(LoginPhoneAndPasswordActivity::dismissLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> onVerifyCodeSent(phone, bean), e -> handleVerifyCodeError(phone, e));
    }

    /**
     * Static so it can serve as the doFinally action, whose run method may throw Exception.
     */
    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Shows a success message and hands the phone to the code-entry screen; the VerifyBean payload
     * is not used.
     */
    private void onVerifyCodeSent(String phone, VerifyBean bean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showSuccess(
                getString(R.string.app_login_code_send_success));
        ActivityNavigator.getInstance().openLoginCode(this, phone);
    }

    /**
     * Any other failure goes straight to the shared error consumer. In the captcha case a second
     * request fetches the captcha with its own loading cycle and lifecycle binding, and its
     * failures also go to the error consumer.
     */
    private void handleVerifyCodeError(String phone, Throwable throwable) throws Exception {
        // Error code 6 means a captcha has to be solved first
        if ((throwable instanceof DownloadException && ((DownloadException) throwable).getCode() == 6)) {
            ServiceLocator.get(LoadingController.class).show();
            AppConfigLoader.getInstance().fetchCaptcha()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(LoginPhoneAndPasswordActivity::dismissLoadingForCaptcha)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(bean -> onCaptchaVerified(phone, bean), ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        }
    }

    public static void dismissLoadingForCaptcha() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Receives the fetched captcha and shows it for the phone that started the request.
     */
    private void onCaptchaVerified(String phone, CaptchaBean bean) throws Exception {
        showCaptchaDialog(phone, bean);
    }

    /**
     * Static entry used by the license dialog's confirm handler to set consent on the given
     * activity.
     */
    public static void setAgreedFromLicenseDialog(@NonNull LoginPhoneAndPasswordActivity activity, boolean agree) {
        activity.setAgreed(agree);
    }

    /**
     * Registered on the title only in verify mode. A long press opens the code-entry screen
     * directly, without sending a code, when the phone passes the format check; returning false
     * leaves the event unconsumed.
     */
    private boolean onTitleLongClick(View view) {
        String phone = verifyPhoneEdit.getText().toString().trim();
        if (InputValidator.isValidFormat(verifyPhoneEdit.getText().toString().trim())) {
            ActivityNavigator.getInstance().openLoginCode(this, phone);
        }
        return false;
    }

    public final void setAgreed(boolean agreed) {
        // Returning on an unchanged value avoids reloading the same image into the icon.
        if (this.agreed == agreed) {
            return;
        }
        this.agreed = agreed;
        GlideHelper.getInstance().loadResource(
                this,
                agreed ? R.mipmap.app_login_is_agree_ok : R.mipmap.app_login_is_agree_no,
                agreeIcon,
                null
        );
    }

    /**
     * Switching copies the trimmed phone from the panel being left into the one being shown, for
     * example five digits typed in the password panel reappear in the verify field; setText fires
     * that field's watcher, so the matching button state is refreshed too.
     */
    public final void setMode(int md) {
        if (this.mode == md) {
            return;
        }
        mode = md;
        switch (mode) {
            case MODE_LOGIN_BY_PASSWORD:
                loginLayout.setVisibility(View.VISIBLE);
                verifyLayout.setVisibility(View.GONE);
                String phone = verifyPhoneEdit.getText().toString().trim();
                phoneEdit.setText(phone);
                titleText.setText(R.string.app_login_login_password);
                break;
            case MODE_LOGIN_BY_VERIFY_CODE:
                loginLayout.setVisibility(View.GONE);
                String mobile = phoneEdit.getText().toString().trim();
                verifyPhoneEdit.setText(mobile);
                verifyLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.app_login_by_verify);
                titleText.setOnLongClickListener(this::onTitleLongClick);
                break;
            default:
                AppUtils.logError("Wrong state: " + mode);
                break;
        }
    }

    /**
     * Builds a consent dialog whose message links the agreement and policy names to their web
     * pages. The callback runs only on confirm and only after agreed is set, so any action it
     * starts already sees consent given.
     */
    public final void showLicenseDialog(Runnable callback) {
        CommonWhiteDialog commonWhiteDialog = new CommonWhiteDialog(this);
        commonWhiteDialog.setTitle(getString(R.string.app_license_dialog_title));
        String msg = getString(R.string.app_license_dialog_content);
        SpannableString spannableString = new SpannableString(msg);
        String agreement = getString(R.string.app_about_us_user_agreement);
        // The clickable range reaches one character before and after the matched name: a name of
        // length 4 found at index 10 gets a span from 9 up to 15, exclusive. If the name is
        // absent, indexOf gives -1 and no span is added.
        int agreementStart = msg.indexOf(agreement);
        if (agreementStart != -1) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens from whichever activity is on top, reading the link from the server
                    // config at tap time rather than when the dialog was built.
                    ActivityNavigator.getInstance().openWebWithTitle(ActivityUtils.getTopActivity(), AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement(), getString(R.string.app_about_us_user_agreement));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#7D6EF3"));//设置超链接文字颜色
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, agreementStart - 1, agreementStart + agreement.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same one-character widening on each side as the agreement link.
        String privacy = getString(R.string.app_about_us_privacy_policy);
        int privacyStart = msg.indexOf(privacy);
        if (privacyStart != -1) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityNavigator.getInstance().openWebWithTitle(ActivityUtils.getTopActivity(), AppConfigLoader.getInstance().getServerConfig().getData().getPrivacyPolicy(), getString(R.string.app_about_us_privacy_policy));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#7D6EF3"));//设置超链接文字颜色
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, privacyStart - 1, privacyStart + privacy.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        commonWhiteDialog.setContent(spannableString);
        commonWhiteDialog.setConfirmText(getString(R.string.app_license_dialog_confirm));
        commonWhiteDialog.setCancelText(getString(R.string.app_license_dialog_cancel));
        commonWhiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                setAgreedFromLicenseDialog(LoginPhoneAndPasswordActivity.this, true);
                callback.run();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                // Cancel only closes the dialog; agreed stays false and the deferred action is
                // dropped.
                dialog.dismiss();
            }
        });
        commonWhiteDialog.show();
    }

    public final void showCaptchaDialog(String phone, CaptchaBean bean) {
        // showNow commits at once, so a second call right after finds the tag and is skipped,
        // keeping a single captcha dialog.
        if (getSupportFragmentManager().findFragmentByTag(CAPTCHA_TAG) == null) {
            LoginCodeDialog
                    .newInstance(phone, bean)
                    .showNow(getSupportFragmentManager(), CAPTCHA_TAG);
        }
    }

    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        ServiceLocator.get(ErrorConsumer.class).showSuccess(
                getString(R.string.app_login_code_send_success));
        ActivityNavigator.getInstance().openLoginCode(this, dialog.getPhone());
    }

    /**
     * Enabled state and gray or normal background change together, so the look always matches
     * whether the button can be pressed.
     */
    public final void updateVerifyButton() {
        if (InputValidator.isValidFormat(this.verifyPhoneEdit.getText().toString().trim())) {
            getVerifyCodeButton.setEnabled(true);
            getVerifyCodeButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        } else {
            getVerifyCodeButton.setEnabled(false);
            getVerifyCodeButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }

    public final void updateLoginButton() {
        // Requires a valid phone format and a non-empty trimmed password; the full password rules
        // are checked only when login runs on tap.
        if (InputValidator.isValidFormat(this.phoneEdit.getText().toString().trim())
                && !this.passwordEdit.getText().toString().trim().isEmpty()) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.app_new_btn_bg);
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }
}

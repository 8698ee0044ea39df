/*
 * Runs the login screen. The user can log in by SMS code, by phone and password, by WeChat, or
 * through a one-click carrier auth page, and each path ends in a LoginController call. The mState
 * field chooses which input row is shown and which credential the login button checks, and text
 * watchers re-evaluate the button states on every edit. A code request goes through
 * AppConfigLoader, falls back to an image captcha dialog on error code 6, and on success starts a
 * countdown driven by messages 101, 102 and 103 on a main-looper Handler. The agreed flag gates
 * the code request, phone-code, password and WeChat paths: when it is false a license dialog
 * appears, and the chosen action runs only after the user confirms.
 */
package com.evdarex.sliao.ui.verify;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.call.LoginController;
import app.cache2.ApiConfigHolder;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.dialog.LoginCodeDialog;
import app.download.error.DownloadException;
import app.dispatch.DispatchProvider;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.uikit.activity.BaseActivity;

import login.ui.AuthPageBase;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import app.services.DeviceIdSource;
import errors.ErrorConsumer;
import feedback.LoadingController;

import oneclick.OneClickSwitch;
import app.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import schedulers.SchedulerProvider;

/**
 * Implementing LoginCodeDialog.LoginCodeDialogListener lets the captcha dialog opened by
 * showCaptchaDialog report success back through onCodeVerified.
 */
public class LoginActivity extends BaseActivity implements LoginCodeDialog.LoginCodeDialogListener {

    /**
     * The same two keys are used for intent extras and for saved state, so initArguments can read
     * either bundle in the same way.
     */
    public static final String CANCELABLE_KEY = LoginActivity.class.getName() + ".cancelable";
    public static final String LOGIN_FORBIDDEN_DATA_KEY = LoginActivity.class.getName() + ".login_forbidden_data";

    public static final String KEY_PREFIX = LoginActivity.class.getName() + "_";
    /**
     * Fragment tag that showCaptchaDialog looks up so that at most one captcha dialog is attached
     * at a time.
     */
    public static final String CAPTCHA_TAG = KEY_PREFIX + "captcha";
    /**
     * Both auth fields are created in initArguments, which must run before setupOneClickLogin uses
     * them.
     */
    public PhoneNumberAuthHelper authHelper;
    public AuthPageBase authPage;
    public boolean cancelable;
    /**
     * Mirrors the agreement checkbox. It is changed only through setAgreed, which is called from
     * the checkbox, the one-click page event and the license dialog's confirm.
     */
    public boolean agreed;
    /**
     * Time of the last back press that showed the toast. A second press within 2000 ms of it sends
     * the task to the background.
     */
    public long lastBackPressTime = 0L;
    public LoginForbiddenException.Data loginForbiddenData;
    public ImageView ivIsAgree;
    public LinearLayout llKefuRight;
    public ImageView ivLoginWx;
    public TextView tvUserAgreement;
    public TextView tvUserPrivacy;

    // 0=密码登录, 1=验证码登录 (初始化为 1)
    public int mState = 1;

    // 切换登录方式相关控件
    public RelativeLayout rlSwitchPhone, rlSwitchPassword;
    public ImageView ivPhoneSelect, ivPasswordSelect;
    public TextView tvLoginAccount, tvVerifyOrPassword;
    public RelativeLayout rlInputVerify, rlInputPassword;
    public LinearLayout llBg;
    public TextView tvLogin;
    public EditText etLoginPhone, etLoginPassword, etVerifyCode;
    public ImageButton ibtnLoginPasswordVisible;
    public TextView tvGetVerifyCode;

    // 密码可见状态
    public boolean isLoginPasswordVisible = false;
    /**
     * Seconds left on the code button. Message 101 resets it to 60 and each 102 takes one off.
     */
    public int countDown = 60;
    /**
     * Bound to the main looper so handleMessage can touch views directly. Message 101 starts a
     * countdown, 102 is one tick and 103 restores the button.
     */
    public Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Drops any pending ticks first, so a restart never leaves two tick chains
                    // running.
                    countDownHandler.removeCallbacksAndMessages(null);
                    countDown = 60;
                    tvGetVerifyCode.setEnabled(false);
                    tvGetVerifyCode.setBackground(null);
                    tvGetVerifyCode.setTextColor(Color.parseColor("#777777"));
                    // The first tick is sent with no delay and takes 60 to 59 at once. The label
                    // then reads 59, 58 … 1 one second apart, and the button comes back about 59
                    // seconds after the start.
                    countDownHandler.sendEmptyMessage(102);
                    break;

                case 102:
                    countDown--;
                    // At zero no further tick is queued; 103 re-enables the button and ends the
                    // chain.
                    if (countDown == 0) {
                        countDownHandler.sendEmptyMessage(103);
                    } else {
                        // countDown is passed as a format argument of getString, so the string
                        // resource itself holds the placeholder.
                        String tip = String.format(getString(R.string.app_login_verify_countDown, countDown));
                        tvGetVerifyCode.setText(tip);
                        countDownHandler.sendEmptyMessageDelayed(102, 1000);
                    }

                    break;
                case 103:
                    tvGetVerifyCode.setEnabled(true);
                    tvGetVerifyCode.setBackgroundResource(R.drawable.app_splash_experience_btn_bg2);
                    tvGetVerifyCode.setText(getString(R.string.app_login_code));
                    tvGetVerifyCode.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }

    };


    /**
     * Builds the extras that initArguments reads. loginForbiddenData may be null, in which case no
     * forbidden dialog is shown.
     */
    public static Bundle newArguments(boolean cancelable, LoginForbiddenException.Data loginForbiddenData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CANCELABLE_KEY, cancelable);
        bundle.putParcelable(LOGIN_FORBIDDEN_DATA_KEY, loginForbiddenData);
        return bundle;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);

        // Saved state takes priority over the launch intent. When there is no saved state, the
        // intent must carry extras, as built by newArguments, or the reads below have no bundle.
        Bundle bundle = savedInstanceState;
        if (bundle == null)
            bundle = getIntent().getExtras();
        cancelable = bundle.getBoolean(CANCELABLE_KEY);
        loginForbiddenData = bundle.getParcelable(LOGIN_FORBIDDEN_DATA_KEY);
        
        // The helper is obtained with a null listener; setupOneClickLogin installs the real token
        // listener later.
        authHelper = PhoneNumberAuthHelper.getInstance(this, null);
        authPage = AuthPageBase.create(1, this, authHelper);
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        ivIsAgree = findViewById(R.id.iv_is_agree);
        llKefuRight = findViewById(R.id.ll_kefu_right);
        // The customer-service entry works without a logged-in user; openUserHome falls back to a
        // guest user.
        llKefuRight.setOnClickListener(this::openUserHome);
        ivLoginWx = findViewById(R.id.iv_login_wx);
        tvUserAgreement = findViewById(R.id.tv_login_user_agreement);
        tvUserPrivacy = findViewById(R.id.tv_login_user_privacy);
        
        if (ServiceLocator.get(AppConfig.class).getConfig().getEnableThirdLogin()) {
            ivLoginWx.setVisibility(View.VISIBLE);
        } else {
            ivLoginWx.setVisibility(View.GONE);
        }
        
        // 根据 API 配置控制微信登录按钮显示
        ConfigBean apiConfig = ApiConfigHolder.getInstance().getConfig();
        // This check runs after the third-login flag and sets visibility in both branches, so it
        // decides the final state. The button is hidden only when a cached API config exists and
        // its wxLogin is explicitly FALSE; a null config or a null or true flag shows it.
        if (apiConfig != null && Boolean.FALSE.equals(apiConfig.getWxLogin())) {
            ivLoginWx.setVisibility(View.GONE);
        } else {
            ivLoginWx.setVisibility(View.VISIBLE);
        }
        
        ivLoginWx.setOnClickListener(this::onWeChatLoginClick);
        tvUserAgreement.setOnClickListener(this::onUserAgreementClick);
        tvUserPrivacy.setOnClickListener(this::onPrivacyPolicyClick);
        ivIsAgree.setOnClickListener(this::onAgreeClick);
        // Because agreed already starts false, this call takes setAgreed's early return and loads
        // no image.
        setAgreed(false);
        // Runs before the input views are bound. It depends only on authHelper, authPage and the
        // current agreed value, which is false at this point.
        setupOneClickLogin();

        // Set when the screen was opened because a login was refused; the controller shows the
        // reason right away.
        if (loginForbiddenData != null)
            LoginController.getInstance().showLoginForbiddenDialog(loginForbiddenData);

        // ===================== 验证码登录界面 控件初始化 =====================
        llBg = findViewById(R.id.ll_bg);
        // 切换登录方式按钮
        rlSwitchPhone = findViewById(R.id.rl_switch_phone);
        rlSwitchPhone.setOnClickListener(this::onSwitchPhoneClick);
        rlSwitchPassword = findViewById(R.id.rl_switch_password);
        rlSwitchPassword.setOnClickListener(this::onSwitchPasswordClick);
        ivPhoneSelect = findViewById(R.id.iv_phone_select);
        ivPasswordSelect = findViewById(R.id.iv_password_select);
        tvLoginAccount = findViewById(R.id.tv_login_account);
        tvVerifyOrPassword = findViewById(R.id.tv_verify_or_password);
        rlInputVerify = findViewById(R.id.rl_input_verify);
        rlInputPassword = findViewById(R.id.rl_input_password);
        // tvLogin and the switch views must be bound before the updateLoginMode call below,
        // because it sets their selection, visibility and text. With mState at its initial 1, the
        // SMS-code row is shown first.
        tvLogin = findViewById(R.id.tv_login);

        // 初始化默认登录方式
        updateLoginMode(mState);
        etLoginPhone = findViewById(R.id.et_login_phone);
        etLoginPassword = findViewById(R.id.et_login_password);
        etVerifyCode = findViewById(R.id.et_very_phone);

        // A phone edit affects both buttons, since each requires a valid phone number. The
        // password and code watchers below refresh only the login button.
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGetCodeButton();
                updateLoginButton();
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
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
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { updateLoginButton(); }
        });

        ibtnLoginPasswordVisible = findViewById(R.id.ibtn_login_password_visible);
        ibtnLoginPasswordVisible.setOnClickListener(this::onPasswordEyeClick);
        // The code button also receives the countdown text from the handler, so it serves as both
        // trigger and timer display.
        tvGetVerifyCode = findViewById(R.id.tv_get_verify_code);
        tvGetVerifyCode.setOnClickListener(this::onGetVerifyCodeClick);
        tvLogin.setOnClickListener(this::onLoginClick);
    }

    /**
     * Reads AppConfigLoader's cached config instead of ApiConfigHolder. The same rule applies:
     * only an explicit FALSE hides the button. Returns early if the views are not bound yet.
     */
    public final void updateWxLoginVisibility() {
        if (ivLoginWx == null) {
            return;
        }
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        if (config == null || !Boolean.FALSE.equals(config.getWxLogin())) {
            ivLoginWx.setVisibility(View.VISIBLE);
        } else {
            ivLoginWx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable screen needs two presses within 2000 ms. With presses at 0 and 1500 ms
        // the task moves back; at 0 and 2500 ms the toast shows twice. The activity is never
        // finished here. The first press always shows the toast because lastBackPressTime starts
        // at 0.
        long cTime = System.currentTimeMillis();
        if (cancelable)
            onCancelableBackPressed();
        else if (cTime - lastBackPressTime > 2000) {
            lastBackPressTime = cTime;
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_again_back);
        } else
            moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys initArguments reads, so a recreated activity restores both values
        // from saved state.
        outState.putBoolean(CANCELABLE_KEY, cancelable);
        outState.putParcelable(LOGIN_FORBIDDEN_DATA_KEY, loginForbiddenData);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ivLoginWx != null) {
            // Refetches the config on every start on the io scheduler. The subscription is
            // disposed at ON_DESTROY, so a late result never reaches a destroyed screen.
            AppConfigLoader.getInstance().fetchConfig()
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onConfigLoaded);
        }
    }

    private void onConfigLoaded(ConfigBean data) throws Exception {
        // Ignores the emitted value and re-reads getCachedConfig inside updateWxLoginVisibility.
        updateWxLoginVisibility();
    }

    @Override
    public void onDestroyed() {
        // Removes pending 101, 102 and 103 messages, so no tick touches views after the screen is
        // gone.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    public final void onCancelableBackPressed() {
        
    }

    public final void requestVerifyCode() {
        ServiceLocator.get(LoadingController.class).show();
        // The trimmed phone is captured once and reused by the error path, so a captcha dialog
        // gets the same number the request used.
        String loginPhone = etLoginPhone.getText().toString().trim();
        AppConfigLoader.getInstance().verifyCaptcha(loginPhone, null, null)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(LoginActivity::dismissLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVerifyCodeSuccess, error -> this.onVerifyCodeFailed(loginPhone, error));
    }

    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    public static void ignoreError(Throwable throwable) throws Exception {
    }

    public final void setAgreed(boolean agreed) {
        // The early return skips reloading the same image when the value does not change.
        if (this.agreed == agreed)
            return;
        this.agreed = agreed;
        GlideHelper.getInstance().loadResource(this, agreed ? R.mipmap.app_login_is_agree_ok_start :
                R.mipmap.app_login_is_agree_no_start, ivIsAgree, null);
    }

    /**
     * The dialog turns the agreement and privacy titles inside its body text into links. onAgreed
     * runs only on confirm, after setAgreed(true); cancel just dismisses, and the pending action
     * is dropped.
     */
    public final void showLicenseDialog(Runnable onAgreed) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(LoginActivity.this);
        dialog.setTitle(getString(R.string.app_license_dialog_title));
        
        String content = getString(R.string.app_license_dialog_content);
        SpannableString spannableString = new SpannableString(content);
        
        // 用户协议点击事件
        String userAgreement = getString(R.string.app_about_us_user_agreement);
        // indexOf finds the first occurrence; -1 means the title is absent and no link is added.
        int userAgreementStart = content.indexOf(userAgreement);
        if (userAgreementStart != -1) {
            // The span covers one extra character on each side of the title. A title of length 4
            // found at index 10 spans 9 to 15.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The URL is read from the server config at click time, and the page opens
                    // from whatever activity is on top.
                    ActivityNavigator.getInstance().openWebWithTitle(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement(),getString(R.string.app_about_us_user_agreement));
                }
                
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#7D6EF3"));
                    ds.setUnderlineText(false);
                }
            }, userAgreementStart-1, userAgreementStart + userAgreement.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // 隐私政策点击事件
        String privacyPolicy = getString(R.string.app_about_us_privacy_policy);
        int privacyPolicyStart = content.indexOf(privacyPolicy);
        if (privacyPolicyStart != -1) {
            // Same pattern as the agreement link, with the same one-character margin on each side,
            // pointing at the privacy-policy URL.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityNavigator.getInstance().openWebWithTitle(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),AppConfigLoader.getInstance().getServerConfig().getData().getPrivacyPolicy(),getString(R.string.app_about_us_privacy_policy));
                }
                
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#7D6EF3"));
                    ds.setUnderlineText(false);
                }
            },  privacyPolicyStart-1, privacyPolicyStart + privacyPolicy.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        dialog.setContent(spannableString);
        dialog.setConfirmText(getString(R.string.app_license_dialog_confirm));
        dialog.setCancelText(getString(R.string.app_license_dialog_cancel));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // 用户同意协议后，直接执行后续操作
                setAgreed(true);
                // setAgreed runs before onAgreed, so any action that checks agreed again sees
                // true.
                onAgreed.run();
            }
            
            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }

    private void onVerifyCodeSuccess(VerifyBean data) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_login_code_send_success));
        // Message 101 starts the countdown and disables the code button until 103.
        countDownHandler.sendEmptyMessage(101);
    }

    private void onVerifyCodeFailed(String phone, Throwable throwable) throws Exception {
        // 错误码为 6 时拉取图形验证码并弹出验证对话框
        if (throwable instanceof DownloadException &&
                ((DownloadException) throwable).getCode() == 6) {
            ServiceLocator.get(LoadingController.class).show();
            AppConfigLoader.getInstance().fetchCaptcha()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(LoginActivity::dismissLoadingOnFinish)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(captcha -> onCaptchaReceived(phone, captcha),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        } else
            ServiceLocator.get(ErrorConsumer.class).accept(throwable);
    }

    private void onCaptchaReceived(String phone, CaptchaBean data) throws Exception {
        // Passes on the phone captured in requestVerifyCode together with the fetched captcha.
        showCaptchaDialog(phone, data);
    }

    public static void dismissLoadingOnFinish() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    public final void setupOneClickLogin() {
        // When the switch is off, only the token listener is cleared and the regular form stays in
        // use.
        if (OneClickSwitch.getInstance().isEnabled()) {
            // The current agreed value is handed to the auth page, so its checkbox starts in step
            // with this screen.
            authPage.configure(false, agreed);
            authHelper.setUIClickListener(this::onAuthUiEvent);
            authHelper.setAuthListener(new TokenResultListener() {
                @Override
                public void onTokenSuccess(String ret) {
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(ret);
                        // Only code 600000 proceeds. The listener is cleared and the page closed
                        // before the dypns login, so later callbacks cannot start a second login.
                        // Any other success code leaves the page open.
                        if ("600000".equals(tokenRet.getCode())) {
                            authHelper.setAuthListener(null);
                            authHelper.quitLoginPage();
                            LoginController.getInstance().loginByDypns(LoginActivity.this, tokenRet.getToken());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenFailed(String s) {
                    // On failure the page is closed and the listener removed; the user stays on
                    // the regular login form.
                    authHelper.setAuthListener(null);
                    authHelper.quitLoginPage();
                }
            });
            // Starts the one-click flow with a 5000 timeout; the outcome arrives in the listener
            // set above.
            authHelper.getLoginToken(this, 5000);
        } else
            authHelper.setAuthListener(null);

    }

    private void onAuthUiEvent(String code, Context context, String jsonString) {
        // For 700002, a false isChecked in the event JSON shows the must-agree message. For
        // 700003, agreed follows the page's checkbox. JSON that fails to parse is printed and the
        // event is dropped.
        if ("700002".equals(code)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                boolean isChecked = jsonObject.getBoolean("isChecked");
                if (!isChecked) {
                    ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_login_agree_license));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("700003".equals(code)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                boolean isChecked = jsonObject.getBoolean("isChecked");
                setAgreed(isChecked);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public final void showCaptchaDialog(String phone, CaptchaBean captcha) {
        // showNow commits at once, so a second call made right away finds the tag and does
        // nothing.
        if (getSupportFragmentManager().findFragmentByTag(CAPTCHA_TAG) == null)
            LoginCodeDialog.newInstance(phone, captcha)
                    .showNow(getSupportFragmentManager(), CAPTCHA_TAG);
    }

    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_login_code_send_success));
        countDownHandler.sendEmptyMessage(101);

    }

    // ===================== 登录切换、密码可见、获取验证码、登录按钮、用户首页 点击方法 =====================
    /** 切换手机号登录 */
    private void onSwitchPhoneClick(View v) {
        // mState must change before updateLoginMode, which only redraws the rows; onLoginClick and
        // updateLoginButton read mState to choose the credential.
        mState = 1;
        updateLoginMode(mState);
    }

    /** 切换密码登录 */
    private void onSwitchPasswordClick(View v) {
        mState = 0;
        updateLoginMode(mState);
    }

    /** 密码可见切换 */
    private void onPasswordEyeClick(View v) {
        // The flag holds the state before the click: a hidden password is shown, a shown one hidden.
        if (!isLoginPasswordVisible) {
            // 不可见 ----> 可见
            ibtnLoginPasswordVisible.setImageResource(R.mipmap.app_login_ic_password_visible);
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 可见 ----> 不可见
            ibtnLoginPasswordVisible.setImageResource(R.mipmap.app_login_ic_password_invisible);
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The flag is flipped only after the new transformation is applied, so it always matches
        // what is on screen.
        isLoginPasswordVisible = !isLoginPasswordVisible;
        // 光标移到末尾
        Editable text = etLoginPassword.getText();
        if (text != null) {
            // Keeps the caret after the last character once the display mode changes.
            Selection.setSelection(text, text.length());
        }
    }

    /** 获取验证码按钮点击 */
    private void onGetVerifyCodeClick(View v) {
        Log.e("LoginActivity", "onViewCreated: isAgree-->" + agreed);
        // With agreement the code is requested at once; otherwise the license dialog opens and its
        // confirm runs onAgreeAndRequestCode.
        if (agreed) {
            requestVerifyCode();
        } else {
            showLicenseDialog(this::onAgreeAndRequestCode);
        }
    }

    /** 登录按钮点击 */
    private void onLoginClick(View v) {
        String phone = etLoginPhone.getText().toString().trim();
        // The phone format is checked first in both modes, so an invalid number never reaches the
        // credential checks.
        if (!InputValidator.isValidFormat(phone)) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_mobile_wrong);
            return;
        }
        Log.e("LoginActivity", "onViewCreated: mState-->" + mState);
        if(mState==1){
            String code = etVerifyCode.getText().toString().trim();
            // SMS mode only requires a non-empty code; its correctness is left to loginByPhone.
            if (code.isEmpty()) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_code_verify);
                return;
            }
            if (!agreed) {
                // The lambda captures the phone and code read now. Edits made while the dialog is
                // open are not used.
                showLicenseDialog(() -> doRegisterByPhone(phone, code));
                return;
            }
            LoginController.getInstance().loginByPhone(this, phone, code);
        }else if(mState==0){
            String pwd = etLoginPassword.getText().toString().trim();
            // Password mode applies isValidPassword here, a stricter check than the non-empty test
            // in updateLoginButton.
            if (!InputValidator.isValidPassword(pwd)) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_password_wrong);
                return;
            }
            if (!agreed) {
                // As in SMS mode, the captured phone and password are used once the user confirms.
                showLicenseDialog(() -> doLoginByPhone(phone, pwd));
                return;
            }
            LoginController.getInstance().loginByPassword(this, phone, pwd);
        }

    }

    /** 用户首页 点击跳转 */
    private void openUserHome(View v) {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        // A stored self user goes straight to customer service. Otherwise a guest user with id -1
        // is built and named from the device ID.
        if (selfUser != null)
            CustomerServiceManager.getInstance().openCustomerService(LoginActivity.this, selfUser);
        else {
            TUser user = TUser.newInstance(-1L);
            // The device ID is fetched on the io scheduler and delivered on the default
            // dispatcher, with the subscription tied to this activity's lifecycle.
            ServiceLocator.get(DeviceIdSource.class).getDeviceId()
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(DispatchProvider.getDefaultDispatcher())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(o -> applyGuestNickname(user, o),
                            LoginActivity::ignoreError);
        }
    }

    private void applyGuestNickname(TUser user, String o) throws Exception {
        // The nickname is the fixed prefix followed by the device ID; an ID of abc gives 游客-abc.
        user.setNickName("游客-" + o);
        CustomerServiceManager.getInstance().openCustomerService(this, user);
    }

    /** 微信登录点击 */
    private void onWeChatLoginClick(View v) {
        if (agreed) {
            // The agreed path calls the controller directly; the unagreed path reaches the same
            // call through doWeChatLogin after confirmation.
            LoginController.getInstance().loginByWeChat(this);
        } else {
            showLicenseDialog(this::doWeChatLogin);
        }
    }

    /** 微信登录方法 */
    private void doWeChatLogin() {
        LoginController.getInstance().loginByWeChat(this);
    }

    /** 用户协议点击 */
    private void onUserAgreementClick(View v) {
        ServerConfigBean serverConfig = AppConfigLoader.getInstance().getServerConfig();
        // Opens the page only when the URL is non-empty. getServerConfig() and its getData() must
        // be non-null here, since both are dereferenced.
        if (!TextUtils.isEmpty(serverConfig.getData().getUserAgreement())) {
            ActivityNavigator.getInstance().openWebWithTitle(this,serverConfig.getData().getUserAgreement(),getString(R.string.app_about_us_user_agreement));
        }
    }

    /** 隐私政策点击 */
    private void onPrivacyPolicyClick(View v) {
        ServerConfigBean serverConfig = AppConfigLoader.getInstance().getServerConfig();
        // Same rule as the agreement link, applied to the privacy-policy URL.
        if (!TextUtils.isEmpty(serverConfig.getData().getPrivacyPolicy())) {
            ActivityNavigator.getInstance().openWebWithTitle(this,serverConfig.getData().getPrivacyPolicy(),getString(R.string.app_about_us_privacy_policy));
        }
    }

    /** 同意协议勾选切换 */
    private void onAgreeClick(View v) {
        // Goes through setAgreed so the checkbox image changes with the flag.
        setAgreed(!agreed);
    }

    /**
     * 统一更新登录模式UI
     */
    public final void updateLoginMode(int state) {
        // Only 1 (SMS code) and 0 (password) are handled; any other value leaves the views as they
        // were. Both modes set the same login button text.
        if (state == 1) {
            // 模式：短信验证码登录
            rlSwitchPhone.setSelected(true);
            rlSwitchPassword.setSelected(false);
            ivPhoneSelect.setVisibility(View.VISIBLE);
            ivPasswordSelect.setVisibility(View.INVISIBLE);

            tvLoginAccount.setText(getString(R.string.app_find_phone_number));
            tvVerifyOrPassword.setText(getString(R.string.app_login_phone_code_verify));
            rlInputVerify.setVisibility(View.VISIBLE);
            rlInputPassword.setVisibility(View.GONE);

            llBg.setBackgroundResource(R.mipmap.app_login_phone_bg_phone);
            tvLogin.setText(getString(R.string.app_login_login));

        } else if (state == 0) {
            // 模式：手机号密码登录
            rlSwitchPhone.setSelected(false);
            rlSwitchPassword.setSelected(true);
            ivPhoneSelect.setVisibility(View.INVISIBLE);
            ivPasswordSelect.setVisibility(View.VISIBLE);

            tvLoginAccount.setText(getString(R.string.app_login_account));
            tvVerifyOrPassword.setText(getString(R.string.app_login_password));
            rlInputVerify.setVisibility(View.GONE);
            rlInputPassword.setVisibility(View.VISIBLE);

            llBg.setBackgroundResource(R.mipmap.app_login_phone_bg_password);
            tvLogin.setText(getString(R.string.app_login_login));
        }
    }

    /**
     * 更新「获取验证码」按钮状态
     * 手机号格式正确时，该按钮才可以点击
     */
    public final void updateGetCodeButton() {
        // While any countdown message is pending, typing must not re-enable the button or replace
        // the countdown text, so this returns without changes.
        if (countDownHandler.hasMessages(101) || countDownHandler.hasMessages(102)
                || countDownHandler.hasMessages(103)) {
            return;
        }
        String phone = etLoginPhone.getText().toString().trim();
        // Only the format check decides the enabled state; agreement is checked later, on click.
        boolean phoneOk = InputValidator.isValidFormat(phone);

        if (phoneOk) {
            // 手机号格式正确：可点击
            tvGetVerifyCode.setEnabled(true);
            tvGetVerifyCode.setBackgroundResource(R.drawable.app_splash_experience_btn_bg2);
        } else {
            // 手机号格式不正确：不可点击
            tvGetVerifyCode.setEnabled(false);
            tvGetVerifyCode.setBackgroundResource(R.drawable.app_splash_experience_btn_bg2_grey);
        }
    }

    /**
     * 更新登录按钮状态
     * 两种登录方式需要全部填写才可点击
     */
    public final void updateLoginButton() {
        String phone = etLoginPhone.getText().toString().trim();
        // The phone must pass isValidFormat in both modes, while the code or password only needs
        // to be non-empty here. The stricter password check happens on click.
        boolean phoneOk = InputValidator.isValidFormat(phone);

        if (mState == 1) {
            // 短信验证码登录：手机号 + 验证码全部填写
            String sms = etVerifyCode.getText().toString().trim();
            boolean smsOk = !sms.isEmpty();

            if (phoneOk && smsOk) {
                tvLogin.setEnabled(true);
                tvLogin.setBackgroundResource(R.drawable.app_splash_experience_btn_bg);
            } else {
                tvLogin.setEnabled(false);
                tvLogin.setBackgroundResource(R.drawable.app_splash_experience_btn_bg_grey);
            }

        } else if (mState == 0) {
            // 手机号密码登录：手机号 + 密码全部填写
            String pwd = etLoginPassword.getText().toString().trim();
            boolean pwdOk = !pwd.isEmpty();

            if (phoneOk && pwdOk) {
                tvLogin.setEnabled(true);
                tvLogin.setBackgroundResource(R.drawable.app_splash_experience_btn_bg);
            } else {
                tvLogin.setEnabled(false);
                tvLogin.setBackgroundResource(R.drawable.app_splash_experience_btn_bg_grey);
            }
        }
    }

    /**
     * 同意协议后请求验证码
     */
    private void onAgreeAndRequestCode() {
        // Callback for the license dialog; at this point agreed is already true.
        requestVerifyCode();
    }

    private void doRegisterByPhone(String phone, String code) {
        // Callback for the license dialog in SMS-code mode, with the phone and code captured at
        // click time.
        LoginController.getInstance().loginByPhone(this, phone, code);
    }

    private void doLoginByPhone(String phone, String pwd) {
        // Callback for the license dialog in password mode, with the phone and password captured
        // at click time.
        LoginController.getInstance().loginByPassword(this, phone, pwd);
    }
}

/*
 * A dialog that binds a phone number: the user requests an SMS code, enters it, and submitPhone
 * sends both through loginByPhone. Tapping the countdown runs requestCode, which validates the
 * phone, starts the countdown, and calls verifyCaptcha. A DownloadException with code 6 fetches a
 * captcha and shows LoginCodeDialog, resetting the countdown when that fetch ends; onCodeVerified
 * then restarts it. Other errors reset the countdown and are reported. Requests auto-dispose with
 * the host activity, which must be a LifecycleOwner, and a BaseActivity for the captcha dialog.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.blankj.utilcode.util.KeyboardUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.display.ThrottleClickListener;

import app.dialog.LoginCodeDialog;

import app.download.error.DownloadException;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.sliao.ui.mine.BindPhoneActivity;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.dialog.BaseDialog;
import com.evdarex.uikit.view.CountdownTextView;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import io.reactivex.disposables.Disposable;

import schedulers.SchedulerProvider;

public class BindPhoneDialog extends BaseDialog implements LoginCodeDialog.LoginCodeDialogListener {

    public EditText changeCodeInput, codeInput;
    public TextView customLinkView;

    public TextView giftExplainView;
    public Button confirmButton;
    public ImageView explainIcon;
    public CountdownTextView codeCountdown;

    /**
     * Disposed and cleared in onStop when still active.
     */
    public Disposable disposable;
    public View explainCloseView;

    public final static String KEY_PREFIX = BindPhoneActivity.class.getName() + "_";
    /**
     * Tag for the captcha fragment, letting showCaptchaDialog detect one already on screen.
     */
    public final static String CAPTCHA_KEY = KEY_PREFIX + "captcha";

    public BindPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_bind_phone;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        codeCountdown = findViewById(R.id.ctv_code);
        // Formats the remaining seconds, e.g. 45 becomes "(45s)".
        codeCountdown.setCountdownTextGenerator(BindPhoneDialog::formatCountdown);
        codeCountdown.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                BindPhoneDialog.this.requestCode();
            }
        });
        customLinkView = findViewById(R.id.tv_link_custom);
        explainIcon = findViewById(R.id.iv_explain_icon);
        giftExplainView = findViewById(R.id.tv_gift_explain);
        explainCloseView = findViewById(R.id.vw_explain_close);
        changeCodeInput = findViewById(R.id.et_input_change_code);
        codeInput = findViewById(R.id.et_input_yzm);
        confirmButton = findViewById(R.id.btn_confirm);

        // Tapping anywhere on the root hides the keyboard.
        findViewById(R.id.cl_root).setOnClickListener(this::hideKeyboard);
        customLinkView.setOnClickListener(this::openLink);
        explainIcon.setOnClickListener(this::showExplain);
        explainCloseView.setOnClickListener(this::hideExplain);
        confirmButton.setOnClickListener(this::submitChangeCode);

    }

    /**
     * The phone is trimmed and format-checked first; an invalid one shows a toast without starting
     * the countdown or sending anything. The countdown starts before the request, and every error
     * path resets it. The other two verifyCaptcha arguments are null, and disposal is bound to
     * ON_DESTROY.
     */
    public final void requestCode() {
        String phone = changeCodeInput.getText().toString().trim();
        if (!InputValidator.isValidFormat(phone)) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_bind_phone_input_correct_phone);
            return;
        }
        codeCountdown.start();
        AppConfigLoader.getInstance().verifyCaptcha(phone, null, null)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCodeSent, throwable -> onRequestError(phone, throwable));
    }


    /**
     * Unlike requestCode, the phone here is not trimmed and is only checked for being empty.
     * Errors go straight to ErrorConsumer.
     */
    private void submitChangeCode(View view) {
        KeyboardUtils.hideSoftInput(changeCodeInput);
        String phone = changeCodeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ServiceLocator.get(ErrorConsumer.class).showToast("请输入手机号码");
            return;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ServiceLocator.get(ErrorConsumer.class).showToast("请输入验证码");
            return;
        }
        UserRepository.getInstance().loginByPhone(phone, code)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getActivity())))
                .subscribe(this::onBindSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onBindSuccess(Boolean aBoolean) throws Exception {
        // A false result leaves the dialog open without any message.
        if (aBoolean) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_bind_phone_bind_success);
            dismiss();
        }
    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);


    }

    private void onCodeSent(VerifyBean bean) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(getContext().getString(R.string.app_login_code_send_success));
    }

    private void onRequestError(String phone, Throwable throwable) throws Exception {
        // Only a DownloadException with code 6 takes the captcha path; anything else ends the
        // request.
        if (throwable instanceof DownloadException && ((DownloadException) throwable).getCode() == 6) {
            AppConfigLoader.getInstance().fetchCaptcha()
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> resetCountdown())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(captcha -> retryWithCaptcha(phone, captcha), ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            codeCountdown.reset();
            ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        }
    }

    private void resetCountdown() throws Exception {
        codeCountdown.reset();
    }


    private void retryWithCaptcha(String phone, CaptchaBean captchaBean) throws Exception {
        showCaptchaDialog(phone, captchaBean);
    }

    /**
     * If a fragment tagged CAPTCHA_KEY already exists, no second captcha dialog is shown. showNow
     * commits at once, so a quick repeat call already finds it.
     */
    public final void showCaptchaDialog(String phone, CaptchaBean captchaBean) {
        BaseActivity activity = (BaseActivity) super.getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment fragment = fm.findFragmentByTag(CAPTCHA_KEY);
        if (fragment == null) {
            LoginCodeDialog
                    .newInstance(phone, captchaBean)
                    .showNow(fm, CAPTCHA_KEY);
        }
    }

    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        ServiceLocator.get(ErrorConsumer.class).showToast(getContext().getString(R.string.app_login_code_send_success));
        codeCountdown.start();
    }

    public static String formatCountdown(CountdownTextView view) {
        return "(" + view.getCurrentSecond() + "s)";
    }

    private void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(changeCodeInput);
    }

    private void openLink(View view) {

        // Uses the activity held by BaseDialog and passes null as the second argument.
        CustomerServiceManager.getInstance().openCustomerService(activity, null);
    }

    private void showExplain(View view) {

        explainCloseView.setVisibility(View.VISIBLE);
        giftExplainView.setVisibility(View.VISIBLE);
    }

    private void hideExplain(View view) {

        explainCloseView.setVisibility(View.GONE);
        giftExplainView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here ends any subscription held in this field once the dialog stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}

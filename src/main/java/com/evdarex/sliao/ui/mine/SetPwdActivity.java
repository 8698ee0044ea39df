/*
 * Lets the user type a new password twice and submit it. Two text watchers call
 * refreshConfirmButton after every edit, so the confirm button is enabled only while both trimmed
 * fields hold text. The eye icons each flip their own visibility flag and swap that field's
 * transformation method. Clicks go through ThrottleClickHelper; a press on the confirm button runs
 * validateInput and, only if it passes, submitPassword, whose Boolean result closes the screen
 * when true. All view fields are assigned in initView, so every other method relies on initView
 * having run first.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.display.GlideHelper;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;

import app.peltelor.repository.UserRepository;

//设置密码画面
public class SetPwdActivity extends BaseActivity implements ThrottleClickListener {

    public CustomActionBar actionBar;
    public EditText passwordInput;//密码
    public ImageView passwordToggle;
    public EditText confirmInput;//确认密码
    public ImageView confirmToggle;
    public Button confirmButton;
    /**
     * Both flags start false, which matches the masked state the fields begin in; each toggle
     * click inverts one flag and passes the new value to togglePasswordVisibility.
     */
    public boolean passwordVisible, confirmVisible;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_set_pwd;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        passwordInput = findViewById(R.id.et_set_pwd);
        passwordToggle = findViewById(R.id.iv_set_pwd);
        confirmInput = findViewById(R.id.et_confirm_pwd);
        confirmToggle = findViewById(R.id.iv_confirm_pwd);
        confirmButton = findViewById(R.id.btn_confirm);

        // All three clickable views share this activity as their listener, so onThrottleClick has
        // to tell them apart by view id.
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        actionBar.setStyle(getString(R.string.app_mine_set_pwd_title));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit in either field, so the button state always reflects the
                // current text of both fields.
                refreshConfirmButton();
            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshConfirmButton();
            }
        });
    }

    /**
     * The checks run in a fixed order: the password is not empty, it passes
     * InputValidator.isValidPassword, and it equals the confirmation. The first failure shows its
     * own toast and returns false. Both values are trimmed first, so "abc " and " abc" count as a
     * match. If both fields are empty, only the "input password" toast appears.
     */
    public final boolean validateInput() {
        final String password = passwordInput.getText().toString().trim();
        final String confirmPassword = confirmInput.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_set_pwd_input_pwd);
            return false;
        }
        if (!InputValidator.isValidPassword(password)) {
            locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_modify_pwd_input_limit);
            return false;
        }
        if (!StringUtils.equals(password, confirmPassword)) {
            locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_modify_pwd_input_err);
            return false;
        }

        return true;
    }

    public final void submitPassword() {
        final String password = passwordInput.getText().toString().trim();

        // Only the trimmed first field is sent, because validateInput has already confirmed that
        // the second field matches it. AutoDispose ties the subscription to this activity's
        // lifecycle, and any error goes to ErrorConsumer.handleError.
        UserRepository.getInstance().checkPassword(password)
                .subscribeOn(schedulers.SchedulerProvider.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> finishIfSaved(result), locator.ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void finishIfSaved(Boolean result) throws Exception {
        // Only a true result closes the screen; false leaves it open and shows nothing here.
        if (result) {
            finish();
        }
    }

    /**
     * 密码按钮切换
     */
    public void togglePasswordVisibility(boolean visible, EditText editText, ImageView imageView) {
        if (visible) {
            GlideHelper.getInstance().loadResource(this, R.mipmap.app_modify_pwd_visible, imageView, null);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            GlideHelper.getInstance().loadResource(this, R.mipmap.app_modify_pwd_invisible, imageView, null);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the transformation method changes, so
        // typing continues after the last character.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 刷新确定按钮状态
     */
    public final void refreshConfirmButton() {
        String originalPwd = passwordInput.getText().toString().trim();
        String confirmPwd = confirmInput.getText().toString().trim();
        // Both trimmed fields must be non-empty. For example, password "abc" with confirmation "
        // " trims to an empty confirmation, so the button is disabled and gets white text on the
        // app_authentication_next background.
        if (StringUtils.isEmpty(originalPwd) || StringUtils.isEmpty(confirmPwd)) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.app_color_white));
            confirmButton.setBackgroundResource(R.drawable.app_authentication_next);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.app_color_black));
            confirmButton.setBackgroundResource(R.drawable.app_authentication_next_1);
        }
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public void onThrottleClick(View view) {
        // Dispatches on the clicked view's id; any other id does nothing.
        final int viewId = view.getId();
        if (viewId == R.id.iv_set_pwd) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility(passwordVisible, passwordInput, passwordToggle);
        } else if (viewId == R.id.iv_confirm_pwd) {
            confirmVisible = !confirmVisible;
            togglePasswordVisibility(confirmVisible, confirmInput, confirmToggle);
        } else if (viewId == R.id.btn_confirm) {
            // validateInput has already shown the reason for the failure, so the method just stops
            // here.
            if (!validateInput()) {
                return;
            }

            submitPassword();
        }
    }
}

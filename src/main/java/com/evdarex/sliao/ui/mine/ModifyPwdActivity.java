/*
 * Changes the account password from three masked fields (current, new and confirmation), each with
 * an eye icon that toggles masking. Every text change reruns updateButtonState, which styles the
 * confirm button as active and clickable only when all three fields pass
 * InputValidator.isValidPassword. onClick hands each click to ThrottleClickHelper, and the work
 * for each view id is done in onThrottleClick. Pressing confirm runs validateInput, which shows
 * the first problem found, and only when it passes runs submitChangePassword, whose true result
 * shows a success message and closes the screen.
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
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.InputValidator;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;

public class ModifyPwdActivity extends BaseActivity implements ThrottleClickListener {
    public CustomActionBar actionBar;
    public EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
    public ImageView oldPwdIcon,newPwdIcon,confirmPwdIcon;
    public Button confirmButton;
    /**
     * The old-password flag starts as false, matching the field, which itself starts masked. The
     * first tap on its icon sets it to true and shows the field.
     */
    public boolean oldPwdVisible = false,newPwdVisible,confirmPwdVisible;

    @Override
    public int getThrottleDelay() {
        return ThrottleClickHelper.defaultDelay(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modify_pwd;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        oldPwdEdit=findViewById(R.id.et_oldpwd);
        newPwdEdit=findViewById(R.id.et_newpwd);
        confirmPwdEdit=findViewById(R.id.et_confirm_newpwd);
        oldPwdIcon=findViewById(R.id.iv_oldpwd);
        newPwdIcon=findViewById(R.id.iv_newpwd);
        confirmPwdIcon=findViewById(R.id.iv_confirm_newpwd);
        confirmButton=findViewById(R.id.btn_confirm);

        // Registering the listener also makes each view clickable, which updateButtonState later
        // overrides for the confirm button.
        oldPwdIcon.setOnClickListener(this);
        newPwdIcon.setOnClickListener(this);
        confirmPwdIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        actionBar.setStyle(getString(R.string.app_mine_modify_pwd_title));

        // All three watchers do the same thing, so a change in any field re-evaluates the button.
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新按钮状态
                updateButtonState();
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新按钮状态
                updateButtonState();
            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新按钮状态
                updateButtonState();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message: empty
     * current password, empty new password, new password failing the rule, then a mismatch. The
     * current password is only checked for being non-empty here.
     */
    public final boolean validateInput() {
        // 原密码
        String oldPwd = oldPwdEdit.getText().toString().trim();
        // 新密码
        String newPwd = newPwdEdit.getText().toString().trim();
        // 新密码确认
        String newPwdConfirm = confirmPwdEdit.getText().toString().trim();
        // 输入验证
        if (StringUtils.isEmpty(oldPwd)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_pwd_input_oldpwd);
            return false;
        }
        if (StringUtils.isEmpty(newPwd)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_pwd_input_newpwd);
            return false;
        }
        if (!InputValidator.isValidPassword(newPwd)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_pwd_input_limit);
            return false;
        }
        // Compared after trimming, so "abc123 " and "abc123" match, while "abc123" against
        // "abc124" shows the mismatch message. The confirmation needs no rule check of its own,
        // since once equal it passes the same rule as the new password.
        if (!StringUtils.equals(newPwd, newPwdConfirm)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_pwd_input_err);
            return false;
        }
        return true;
    }

    /**
     * Called only from the text watchers, so until the first edit the button keeps the look and
     * clickability the layout gives it.
     */
    public final void updateButtonState() {
        // 输入验证
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String newPwdConfirm = confirmPwdEdit.getText().toString().trim();
        // Applies the full password rule to all three fields, including the current one, which
        // validateInput only checks for emptiness.
        boolean isEnabled = InputValidator.isValidPassword(oldPwd) &&
                InputValidator.isValidPassword(newPwd) &&
                InputValidator.isValidPassword(newPwdConfirm);
        if (isEnabled) {
            // 启用按钮,设置背景
            confirmButton.setBackgroundResource(R.mipmap.app_icon_btn_bg_23);
            confirmButton.setClickable(true);
        } else {
            // 禁用按钮状态
            confirmButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
            // Turning off clickability keeps taps from reaching onClick; it holds because
            // setOnClickListener ran earlier in initView, and that call would make the view
            // clickable again.
            confirmButton.setClickable(false);
        }
    }

    /**
     * A true value shows plain text with the open-eye image, and false masks the text with the
     * closed-eye image; both images load through GlideHelper.
     */
    public void togglePasswordVisibility(boolean visible,EditText editText,ImageView imageview) {
        if (visible) {
            GlideHelper.getInstance().loadResource(this, R.mipmap.app_modify_pwd_visible, imageview,null);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            GlideHelper.getInstance().loadResource(this, R.mipmap.app_modify_pwd_invisible, imageview,null);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method re-sets the text and can move the cursor, so it is
        // put back at the end.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Relies on validateInput having passed, so the confirmation equals the new password after
     * trimming.
     */
    public final void submitChangePassword() {
        // 提取用户输入
        String oldPwd = oldPwdEdit.getText().toString().trim();
        // The confirmation value is sent to checkAccount as the new password, together with the
        // current one.
        String newPwdConfirm = confirmPwdEdit.getText().toString().trim();

        // 提交修改请求
        UserRepository.getInstance()
                .checkAccount(oldPwd, newPwdConfirm)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onPwdChanged,((ErrorConsumer)ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    /**
     * A false result leaves the screen open with no message; errors go to the shared ErrorConsumer
     * given in the subscribe call.
     */
    private void onPwdChanged(Boolean result) throws Exception {
        if (result) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_modify_pwd_success);
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public void onThrottleClick(View view) {
        // Each eye icon flips its own flag and then applies it, so the first tap on any field
        // shows its text, since all three flags start false.
        int id = view.getId();
        if (id == R.id.iv_oldpwd) {
            oldPwdVisible=!oldPwdVisible;
            togglePasswordVisibility(oldPwdVisible,oldPwdEdit,oldPwdIcon);
        } else if (id == R.id.iv_newpwd) {
            newPwdVisible=!newPwdVisible;
            togglePasswordVisibility(newPwdVisible,newPwdEdit,newPwdIcon);
        } else if (id == R.id.iv_confirm_newpwd) {
            confirmPwdVisible=!confirmPwdVisible;
            togglePasswordVisibility(confirmPwdVisible,confirmPwdEdit,confirmPwdIcon);
        } else if (id == R.id.btn_confirm) {
            // 验证输入
            if (validateInput()) {
                // 提交数据
               submitChangePassword();
            }
        }
    }

}

/*
 * Drives both steps of setting a youth-mode PIN, using the same activity for each step and
 * choosing the step by mode. In mode 0, the code the user enters is handed to
 * ActivityNavigator.openSetYouthModePwdWithCode. In any other mode, the entry is compared with the
 * password carried in the arguments; on a match it is stored through AppConfigLoader.saveToken and
 * youth mode is opened. initData reads mode and password from the saved state, or else from the
 * intent extras, and onSaveInstanceState writes them back so they survive recreation.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.VerificationCodeEditText;

import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;

import com.evdarex.uikit.view.OnVerificationCodeChangedListener;

import errors.ErrorConsumer;

/**
 * Description:青少年模式设置密码界面
 */
public class SetYouthModePwdActivity extends BaseActivity {

    public static final String EXTRA_TYPE = SetYouthModePwdActivity.class.getName() + ".type";//输入密码画面显示类型
    public static final String EXTRA_PASSWORD = SetYouthModePwdActivity.class.getName() + ".password";//密码

    public CustomActionBar actionBar;
    public VerificationCodeEditText codeInput;//验证码
    public TextView confirmContent;
    public Button nextButton;

    public int mode;
    public String password;

    /**
     * Builds the argument bundle under the two EXTRA keys. For example, newArguments(1, "1234")
     * describes the confirmation step for the PIN "1234".
     */
    public static Bundle newArguments(int mode, String password) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, mode);
        args.putString(EXTRA_PASSWORD, password);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_set_youth_mode_pwd;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A fresh launch has no saved state, so the values are read from the intent extras
        // instead.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // getInt returns 0 when the key is absent, so a missing type is treated as the entry step.
        mode = savedInstanceState.getInt(EXTRA_TYPE);
        password = savedInstanceState.getString(EXTRA_PASSWORD);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        codeInput = findViewById(R.id.vet_code);
        nextButton =findViewById(R.id.btn_next);
        confirmContent = findViewById(R.id.tv_confirm_content);

        // Mode 0 is the entry step. Any other value is the confirmation step, which masks the
        // digits and shows the confirmation hint.
        if(mode==0){
            nextButton.setText(R.string.app_mine_setting_youth_mode_next);
            confirmContent.setVisibility(View.INVISIBLE);
            actionBar.setStyle(getString(R.string.app_teen_pwd_title));
        }else {
            nextButton.setText(R.string.app_mine_setting_youth_mode_open);
            codeInput.setPassWord(true);
            confirmContent.setVisibility(View.VISIBLE);
            actionBar.setStyle(getString(R.string.app_teen_confirm_pwd));
        }
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        codeInput.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
                // Disables the button only while fewer than 4 characters are entered; only
                // onInputCompleted enables it again.
                if((s.length()<4)){
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
            }
        });
        nextButton.setOnClickListener(this::handleNext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TYPE,mode);
        outState.putString(EXTRA_PASSWORD,password);
    }
    /**
     * Wired to the button in initView, so it runs only after initData has set mode and password.
     */
    public void handleNext(View v) {
        if(mode==0){
            ActivityNavigator.getInstance().openSetYouthModePwdWithCode(this,codeInput.getText().toString());
        }else {
            // An exact string comparison between the code from the earlier step and the code just
            // entered; on a mismatch a "confirm failed" toast is shown.
            if(password.equals(codeInput.getText().toString())){
                // saveToken reports success as a boolean; on false, the failed-to-open toast is
                // shown and the screen stays where it is.
                boolean ok =AppConfigLoader.getInstance().saveToken(password);
                if(ok){
                    ActivityNavigator.getInstance().openYouthMode(this);
                }else {
                    locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_teen_open_failed);
                }
            }else {
                locator.ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_teen_password_confirm_failed);
            }
        }
    }
}

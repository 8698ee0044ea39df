/*
 * A lock screen that takes a masked code and ends the mode when
 * AppConfigLoader.revokeTokenIfMatches accepts it. The next button is disabled while fewer than
 * four characters are entered and enabled once the code widget reports completion. A match opens
 * the main screen with the task cleared; a mismatch shows a failure toast. Back presses are
 * swallowed, so the code is the only way out shown here.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lsx.siyu.R;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.view.VerificationCodeEditText;

import app.widget.CodeChangedListener;

import java.util.Objects;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import app.config.ActivityNavigator;

import app.peltelor.repository.AppConfigLoader;

public class YouthModeActivity extends BaseActivity {

    public VerificationCodeEditText codeInput;
    public Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_youth_mode;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        codeInput = findViewById(R.id.vet_code);
        nextButton = findViewById(R.id.btn_next);
        codeInput.setPassWord(true);
        codeInput.setOnVerificationCodeChangedListener(new CodeChangedListener() {
            @Override
            public void onTextChanged(CharSequence content, int i, int j, int k) {
                // Enabling happens only in onCompleted, so a shortened code keeps the button
                // disabled until it is completed again.
                if (content.length() < 4) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
                }
            }
            @Override
            public void onCompleted(CharSequence content) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);

            }
        });
        nextButton.setOnClickListener(this::verifyCode);
    }

    /**
     * Left empty on purpose in effect: back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void verifyCode(View button) {
        // requireNonNull throws if the field returns null text instead of treating it as a
        // mismatch.
        if (AppConfigLoader.getInstance().revokeTokenIfMatches(Objects.requireNonNull(codeInput.getText()).toString())){
            ActivityNavigator.getInstance().openMainClearTask(this, false);
        }else {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_teen_close_failed);
        }
    }


}

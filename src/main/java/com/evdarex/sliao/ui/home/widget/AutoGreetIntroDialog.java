/*
 * Introduces auto greeting with two actions: the OK button only dismisses, while the settings icon
 * dismisses and then opens the greeting settings from the activity on top. No state is kept.
 */
package com.evdarex.sliao.ui.home.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import app.config.ActivityNavigator;

public class AutoGreetIntroDialog extends BaseDialog {
    public AutoGreetIntroDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_auto_greet_intro;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        ImageView ivSetting = findViewById(R.id.iv_setting);
        Button btnOk = findViewById(R.id.btn_ok);

        ivSetting.setOnClickListener(this::openSettings);
        btnOk.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void openSettings(View view) {
        // Dismissing first means the dialog is no longer showing over its activity when the user
        // returns from settings.
        dismiss();
        ActivityNavigator.getInstance().openGreetSetting(ActivityUtils.getTopActivity());
    }

}

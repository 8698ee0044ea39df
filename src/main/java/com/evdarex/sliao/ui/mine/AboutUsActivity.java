/*
 * Shows the app's about screen: a version line built from the installed app's version name and
 * code, a back arrow that closes the screen, and two buttons that open web pages for the user
 * agreement and the privacy policy. The page URLs are read from the server config held by
 * AppConfigLoader on each click. Each page opens through ActivityNavigator with a title taken from
 * string resources.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ActivityNavigator;

import app.peltelor.repository.AppConfigLoader;

import com.blankj.utilcode.util.AppUtils;
import com.lsx.siyu.R;
import com.evdarex.uikit.activity.BaseActivity;

import neg0.CountFormatter;

public class AboutUsActivity extends BaseActivity {

    private ImageView backButton;

    private TextView appVersionText;

    private Button userAgreementButton;

    private Button privacyPolicyButton;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_about_us;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.appVersionText = findViewById(R.id.tv_app_version);
        this.userAgreementButton = findViewById(R.id.btn_user_agreement);
        this.privacyPolicyButton = findViewById(R.id.btn_privacy_policy);
        this.backButton = findViewById(R.id.iv_header_back);
        this.backButton.setOnClickListener(v -> onBackClicked(v));
        // The version resource is used as a format string; CountFormatter.formatLocalized fills it
        // with the version name first and the version code second, so the resource's placeholders
        // must follow that order.
        this.appVersionText.setText(CountFormatter.formatLocalized(getString(R.string.app_about_us_version), AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()));
        this.userAgreementButton.setOnClickListener(v -> openUserAgreement(v));
        this.privacyPolicyButton.setOnClickListener(v -> openPrivacyPolicy(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    public void openUserAgreement(View v) {
        // The URL is read on every click rather than kept from initView, so it comes from whatever
        // server config AppConfigLoader holds when the button is pressed.
        ActivityNavigator.getInstance().openWebWithTitle(
                this,
                AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement(),
                getString(R.string.app_about_us_user_agreement));
    }

    public void openPrivacyPolicy(View v) {
        ActivityNavigator.getInstance().openWebWithTitle(
                this,
                AppConfigLoader.getInstance().getServerConfig().getData().getPrivacyPolicy(),
                getString(R.string.app_about_us_privacy_policy));
    }

}

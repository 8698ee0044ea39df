package com.evdarex.sliao.ui.main;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;
import com.lsx.siyu.R;

import app.call.AppUpgradeManager;
import app.call.LoginController;
import app.config.AppConfig;
import app.peltelor.repository.AppConfigLoader;
import locator.ServiceLocator;
import schedulers.SchedulerProvider;
import ui.OnRefreshLoadMoreListener;

/**
 * The launcher. On the first start it asks for the privacy policy to be agreed (agreeing lets the
 * application set up its SDKs); then it checks for an update (which sets the API server's address),
 * loads the app configs and checks the stored session:
 * LoginController opens the main screen for a logged-in user and the login screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        if (AppConfigLoader.getInstance().isAppReady()) {
            loadConfigs();
        } else {
            showPrivacyPolicy();
        }
    }

    public void showPrivacyPolicy() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setListener(new PrivacyPolicyDialog.OnPrivacyDialogListener() {
            @Override
            public void onCancel(PrivacyPolicyDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm(PrivacyPolicyDialog dialog) {
                dialog.dismiss();
                // Marks the app ready and posts the event the application waits for to set up its SDKs.
                AppConfigLoader.getInstance().logout();
                loadConfigs();
            }
        });
        dialog.show();
    }

    public void loadConfigs() {
        // checkForUpdate's update check sets the API server's address when it ends; the configs are fetched from it after that.
        AppConfigLoader.getInstance().checkForUpdate(ServiceLocator.get(AppConfig.class))
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(update -> AppUpgradeManager.subscribeToUpgrades(update.doFinally(this::requestConfigs)),
                        throwable -> {
                            Log.e(TAG, "checkForUpdate exception", throwable);
                            requestConfigs();
                        });
    }

    private void requestConfigs() {
        AppConfigLoader.getInstance().loadAllConfigs()
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(ready -> checkAccount(), this::onConfigsError);
    }

    public void onConfigsError(Throwable throwable) {
        Log.e(TAG, "loadAllConfigs exception", throwable);
        checkAccount();
    }

    public void checkAccount() {
        if (!isFinishing()) {
            LoginController.getInstance().checkAccount(this);
        }
    }
}

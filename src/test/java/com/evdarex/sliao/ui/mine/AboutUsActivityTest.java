package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** About us: it shows the app's version; its two entries open the user agreement and the privacy policy the server config names. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        AppSettings settings = new AppSettings();
        settings.getLocalConfig().setServerConfigUrl(backend.getBaseUrl() + "/config/server.json");
        settings.getLocalConfig().getServerConfig().getData().setApiServer(backend.getBaseUrl());
        ServiceLocator.register(AppConfig.class, settings);
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theEntriesOpenTheAgreementAndThePolicy() throws Exception {
        Single.wrap(AppConfigLoader.getInstance().fetchServerConfig(ServiceLocator.get(AppConfig.class))).subscribe();
        for (int i = 0; i < 500 && (AppConfigLoader.getInstance().getServerConfig() == null
                || AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement() == null
                || !AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement().startsWith(backend.getBaseUrl())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAboutUs(settings);
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // The manifest's version (no other is named in the tree: a first version).
        assertEquals(screen.getString(R.string.app_about_us_version, "1.0", 1),
                ((android.widget.TextView) screen.findViewById(R.id.tv_app_version)).getText().toString());
        Tap.on(screen.findViewById(R.id.btn_user_agreement));
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(backend.getBaseUrl() + "/h5/agreement.html", urlOf(agreement));

        Tap.on(screen.findViewById(R.id.btn_privacy_policy));
        assertEquals(backend.getBaseUrl() + "/h5/privacy.html", urlOf(shadowOf(screen).getNextStartedActivity()));
    }

    private static String urlOf(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            if (key.endsWith(".arg_url")) return intent.getExtras().getString(key);
            Object v = intent.getExtras().get(key);
            if (v instanceof android.os.Bundle) {
                for (String k : ((android.os.Bundle) v).keySet()) {
                    if (k.endsWith(".arg_url")) return ((android.os.Bundle) v).getString(k);
                }
            }
        }
        return null;
    }
}

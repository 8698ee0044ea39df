package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.main.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.util.DataCenterStore;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import testenv.Tap;

/** The privacy policy on the first start: it links the user agreement and the policy; agreeing makes the app ready, refusing closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // A first start: nothing stored yet (the store stand-in keeps its values in memory across tests).
        DataCenterStore.getDefaultStore().remove("data_center_app_info");
        backend = LocalBackend.start();
        // The app's config, pointed at the server stand-in.
        AppSettings settings = new AppSettings();
        settings.getLocalConfig().setServerConfigUrl(backend.getBaseUrl() + "/config/server.json");
        settings.getLocalConfig().getServerConfig().getData().setApiServer(backend.getBaseUrl());
        settings.getLocalConfig().getServerConfig().getData().setUpdateHost(backend.getBaseUrl());
        ServiceLocator.register(AppConfig.class, settings);
        ServiceRegistry.getInstance().registerAll();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PrivacyPolicyDialog openSplash(SplashActivity[] splash) {
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingMakesTheAppReady() {
        SplashActivity[] splash = {null};
        PrivacyPolicyDialog dialog = openSplash(splash);
        Spanned content = (Spanned) dialog.contentView.getText();
        assertEquals(2, content.getSpans(0, content.length(), ClickableSpan.class).length);

        Tap.on(dialog.confirmButton);
        assertFalse(dialog.isShowing());
        assertTrue(AppConfigLoader.getInstance().isAppReady());
    }

    @Test
    public void refusingClosesTheApp() {
        SplashActivity[] splash = {null};
        PrivacyPolicyDialog dialog = openSplash(splash);
        Tap.on(dialog.cancelButton);
        assertTrue(splash[0].isFinishing());
        assertFalse(AppConfigLoader.getInstance().isAppReady());
    }
}

package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.util.RechargeDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import testenv.Tap;

/** The VIP intro an unpaid recharge opens lists the VIP privileges; closed with "not today" ticked, it is not due again today. */
@RunWith(RobolectricTestRunner.class)
public class VipIntroDialogTest {

    @Test
    public void itListsThePrivilegesAndNotTodayKeepsItAwayForTheDay() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        LocalBackend backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        try {
            Activity host = Robolectric.buildActivity(testenv.Host.class).setup().get();
            // the signed-in user's settings, as the login loads them
            app.cache2.UserSettingStore.getInstance().loadSettings(1L);
            assertTrue(UserListBuilder.initInstance().isCacheExpired());
            RechargeDialogHelper.showVipIntro(host);
            VipIntroDialog dialog = (VipIntroDialog) ShadowDialog.getLatestDialog();
            for (int i = 0; i < 250 && dialog.itemAdapter.getData().size() < 3; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals("Free messages", dialog.itemAdapter.getData().get(1).getName());

            Tap.on(dialog.notShowCheckBox);
            Tap.on(dialog.closeButton);
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertFalse(UserListBuilder.initInstance().isCacheExpired());
        } finally {
            backend.stop();
        }
    }
}

package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.sliao.ui.main.ExitFirstRechargeDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.main.SplashActivity;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;
import com.lsx.siyu.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.AppSettings;
import app.greet.ui.GreetHomeFragment;
import app.event.IndexedValue;
import app.peltelor.repository.MqttSessionManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Tap;

/** The launcher under the manifest's application, against the server stand-in at the address the local config names. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets", AppSettings.LOCAL_CONFIG_ASSET)), StandardCharsets.UTF_8);
        backend = LocalBackend.startAt(JSON.parseObject(config, LocalConfigBean.class).getServerConfigUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aFirstStartAsksForThePrivacyPolicyAndALoggedOutUserReachesTheLogin() throws Exception {
        SessionState.getInstance().clear();
        Intent next = startThroughThePrivacyPolicy();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserReachesTheMainScreenWhoseBackShowsAnExitDialog() throws Exception {
        String token = RoomsBackend.login(backend, "13800000051");
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", token, "gender=1");
        SessionState.getInstance().setToken(token);

        Intent next = startThroughThePrivacyPolicy();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(4, ((ViewPager2) main.get().findViewById(R.id.vp_main)).getAdapter().getItemCount());
        main.get().onBackPressed();
        // the exit dialog among those shown (the main screen's own start dialogs may come after it)
        Dialog exit = idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.getClass().getName().startsWith("com.evdarex.sliao.ui.main.Exit")).findFirst().orElse(null));
        assertNotNull("back on the main screen shows an exit dialog", exit);
        assertTrue(exit.getClass().getName(), exit.getClass().getName().startsWith("com.evdarex.sliao.ui.main.Exit"));

        // The exit dialog reads on its background; Recharge opens the recharge dialog, whose three goods show side by side and are picked by a tap
        Tap.readable(exit.findViewById(R.id.tv_title));
        Tap.readable(exit.findViewById(R.id.tv_content));
        Tap.shown(exit.findViewById(R.id.tv_confirm));
        Tap.on(exit.findViewById(R.id.tv_cancel));
        RechargeDialog recharge = idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof RechargeDialog && shown.isShowing() && ((RechargeDialog) shown).goodsRecycler.getChildCount() == 3) return (RechargeDialog) shown;
            }
            return null;
        });
        assertNotNull("the recharge dialog shows three goods", recharge);
        for (int i = 1; i < 3; i++) {
            Tap.on(recharge.goodsRecycler.getChildAt(i));
            assertEquals(recharge.goodsAdapter.getData().get(i), recharge.selectedGood);
        }
        recharge.dismiss();
        // Leave takes the app to the background and closes the dialog
        main.get().onBackPressed();
        Dialog leave = idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d != exit && d instanceof ExitFirstRechargeDialog && d.isShowing()).findFirst().orElse(null));
        Tap.on(leave.findViewById(R.id.tv_confirm));
        assertFalse(leave.isShowing());
    }

    @Test
    public void logoutCodesOneAndTwoShowTheOutdatedLoginTipAndZeroAndThreeDont() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.app_login_tip_outdated);
        List<String> shown = new ArrayList<>();
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            public void showErrorRes(int resId) { }
            public void showErrorResLong(int resId) { }
            public void showErrorText(String text) { shown.add(text); }
            public void showErrorTextLong(String text) { }
            public void onError(Throwable t) { }
        });
        for (int code = 0; code <= 3; code++) {
            MqttSessionManager.getInstance().getEventBus().post(new IndexedValue(code, null));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(tip, tip), shown);
    }

    @Test
    public void eachTabOfTheMainScreenOpensWhenTappedAndShowsWhatTheServerHolds() throws Exception {
        String other = RoomsBackend.login(backend, "13800000053");
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", other, "gender=0&nickName=Lina");
        RoomsBackend.post(backend, "/api/content/create", other, "type=1&content=Lina's first moment");
        String token = RoomsBackend.login(backend, "13800000052");
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", token, "gender=1&nickName=Tabs");
        SessionState.getInstance().setToken(token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, startThroughThePrivacyPolicy()).setup().get();
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_dynamic, R.id.tv_tab_message, R.id.tv_tab_mine};
        List<java.util.function.BooleanSupplier> shown = List.of(
                () -> ((GreetHomeFragment) main.fragments[0]).pages[0].adapter.getData().size() == 1,
                () -> showsText(main.fragments[1].getView(), "Lina's first moment"),
                () -> ((ViewPager2) main.fragments[2].getView().findViewById(R.id.vp_message)).getAdapter().getItemCount() > 0,
                () -> showsText(main.fragments[3].getView(), "Tabs"));
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            Tap.on(main.findViewById(tabs[i]));
            assertEquals(i, main.pager.getCurrentItem());
            assertNotNull("tab " + i, idleUntil(() -> {
                try {
                    return shown.get(tab).getAsBoolean() ? tab : null;
                } catch (NullPointerException notYet) {
                    return null;
                }
            }));
        }
        assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getShownToasts());
    }

    private static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the launcher, agrees to the privacy policy, and returns the screen it then opens. */
    private static Intent startThroughThePrivacyPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PrivacyPolicyDialog);
        Tap.on(policy.findViewById(R.id.btn_confirm));
        Intent next = idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent() != null ? started : null;
        });
        assertNotNull("the launcher opens a screen", next);
        return next;
    }

    private static <T> T idleUntil(java.util.function.Supplier<T> found) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        T value;
        while ((value = found.get()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value;
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** WeChat settings: an ID too short or a price out of range is refused in the dialog; a valid one is saved and shown with a modify action; a purchase of the ID shows in the owner's buy details. */
@RunWith(RobolectricTestRunner.class)
public class WechatSettingActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aWechatIdIsSetWithAPriceInRange() {
        SessionState.getInstance().setToken(login("13800000221"));
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe(); // as the main screen's start leaves it
        waitFor(() -> UserListBuilder.initInstance().getHallConfig() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openWechatSetting(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        WechatSettingActivity screen = Robolectric.buildActivity(WechatSettingActivity.class, intent).setup().get();
        waitFor(() -> screen.settingLayout.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.app_common_setting), screen.actionText.getText().toString());

        screen.settingLayout.performClick();
        WechatSetDialog dialog = (WechatSetDialog) ShadowDialog.getLatestDialog();
        dialog.wechatEdit.setText("wx1");
        dialog.priceEdit.setText("200");
        dialog.confirmButton.performClick();
        assertEquals(screen.getString(R.string.app_dialog_wechat_set_tip_wechat_error), dialog.tipText.getText().toString());
        dialog.wechatEdit.setText("wxid_local1");
        dialog.priceEdit.setText("50");
        dialog.confirmButton.performClick();
        waitFor(() -> dialog.tipText.getText().toString().equals(screen.getString(R.string.app_dialog_wechat_set_tip_price_error, "100", "2000")));
        dialog.priceEdit.setText("200");
        dialog.confirmButton.performClick();
        waitFor(() -> !dialog.isShowing() && screen.actionText.getText().toString().equals(screen.getString(R.string.app_common_modify)));
        assertTrue(screen.wechatText.getText().toString().startsWith("wxid_local1"));
        assertTrue(shown.toString(), shown.isEmpty());
    }

    @Test
    public void aPurchaseOfTheIdShowsInItsOwnersBuyDetails() throws Exception {
        String owner = login("13800000222");
        String buyer = login("13800000223");
        RoomsBackend.post(backend, "/api/user/wechat/setting", owner, "wechat=wxid_owner&price=20");
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, buyer), 50);
        RoomsBackend.post(backend, "/api/user/wechat/purchase", buyer, "userId=" + RoomsBackend.userId(backend, owner));
        SessionState.getInstance().setToken(owner);
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe();
        waitFor(() -> UserListBuilder.initInstance().getHallConfig() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openWechatSetting(from);
        WechatSettingActivity screen = Robolectric.buildActivity(WechatSettingActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();

        screen.actionBar.getHeaderMenuText().performClick();
        WxBuyDetailActivity detail = Robolectric.buildActivity(WxBuyDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.adapter.getData().size() == 1);
        assertEquals(RoomsBackend.userId(backend, buyer), (long) detail.adapter.getData().get(0).getUserId());
        assertEquals(20L, (long) detail.adapter.getData().get(0).getIncome());
    }

    private String login(String phone) {
        try {
            return RoomsBackend.login(backend, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;
import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** WeChat settings: an ID too short or a price out of range is refused in the dialog; a valid one is saved and shown with a modify action; a purchase of the ID shows in the owner's buy details. */
@RunWith(RobolectricTestRunner.class)
public class WechatSettingActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aWechatIdIsSetWithAPriceInRange() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000221"));
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe(); // as the main screen's start leaves it
        Await.untilDelayed(() -> UserListBuilder.initInstance().getHallConfig() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openWechatSetting(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        WechatSettingActivity screen = Robolectric.buildActivity(WechatSettingActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.settingLayout.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.app_common_setting), screen.actionText.getText().toString());

        Tap.on(screen.settingLayout);
        WechatSetDialog dialog = Shown.dialog(WechatSetDialog.class);
        dialog.wechatEdit.setText("wx1");
        dialog.priceEdit.setText("200");
        Tap.on(dialog.confirmButton);
        assertEquals(screen.getString(R.string.app_dialog_wechat_set_tip_wechat_error), dialog.tipText.getText().toString());
        dialog.wechatEdit.setText("wxid_local1");
        dialog.priceEdit.setText("50");
        Tap.on(dialog.confirmButton);
        Await.untilDelayed(() -> dialog.tipText.getText().toString().equals(screen.getString(R.string.app_dialog_wechat_set_tip_price_error, "100", "2000")));
        dialog.priceEdit.setText("200");
        Tap.on(dialog.confirmButton);
        Await.untilDelayed(() -> !dialog.isShowing() && screen.actionText.getText().toString().equals(screen.getString(R.string.app_common_modify)));
        assertTrue(screen.wechatText.getText().toString().startsWith("wxid_local1"));
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void aPurchaseOfTheIdShowsInItsOwnersBuyDetails() throws Exception {
        String owner = RoomsBackend.login(env.backend, "13800000222");
        String buyer = RoomsBackend.login(env.backend, "13800000223");
        RoomsBackend.post(env.backend, "/api/user/wechat/setting", owner, "wechat=wxid_owner&price=20");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, buyer), 50);
        RoomsBackend.post(env.backend, "/api/user/wechat/purchase", buyer, "userId=" + RoomsBackend.userId(env.backend, owner));
        SessionState.getInstance().setToken(owner);
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe();
        Await.untilDelayed(() -> UserListBuilder.initInstance().getHallConfig() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openWechatSetting(from);
        WechatSettingActivity screen = Robolectric.buildActivity(WechatSettingActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();

        Tap.on(screen.actionBar.getHeaderMenuText());
        WxBuyDetailActivity detail = Robolectric.buildActivity(WxBuyDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> detail.adapter.getData().size() == 1);
        assertEquals(RoomsBackend.userId(env.backend, buyer), (long) detail.adapter.getData().get(0).getUserId());
        assertEquals(20L, (long) detail.adapter.getData().get(0).getIncome());
    }
}

package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** Price settings: the wheel shows the prices' titles; a letter price the user's charm level offers is kept and shown again on reopening; one only a higher level offers is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeSettingActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("prices");

    private RechargeSettingActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openRechargeSetting(from);
        return Robolectric.buildActivity(RechargeSettingActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aLetterPriceIsKeptAndOneAboveTheLevelIsRefused() throws Exception {
        RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000231"));
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe(); // as the main screen's start leaves it
        Await.until(() -> UserListBuilder.initInstance().getHallConfig() != null);
        RechargeSettingActivity screen = open();
        String free = screen.getString(R.string.app_activity_recharge_setting_show_input_price_null);
        Await.until(() -> screen.letterOptions != null && free.equals(screen.letterPriceText.getText().toString()));

        Tap.on(screen.letterPriceLayout); // offered: 0, 10 (charm level 0), 20 (level 1 only)
        assertEquals(screen.letterOptions.getEntries().get(1).getTitle(), screen.letterPicker.wheels[0].getDisplayedValues()[1]);
        screen.letterPicker.wheels[0].setValue(2);
        Tap.on(screen.letterPicker.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Await.until(() -> env.shown.contains(screen.getString(R.string.app_activity_recharge_setting_show_input_out)));
        assertEquals(free, screen.letterPriceText.getText().toString());
        Tap.on(screen.letterPriceLayout);
        screen.letterPicker.wheels[0].setValue(1);
        Tap.on(screen.letterPicker.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        String ten = neg0.CountFormatter.formatLocalized(screen.getString(R.string.app_activity_recharge_setting_show_input_price), 10L);
        Await.until(() -> ten.equals(screen.letterPriceText.getText().toString()));

        RechargeSettingActivity again = open();
        Await.until(() -> ten.equals(again.letterPriceText.getText().toString()));
    }

    @Test
    public void aUserPastTheHighestPriceTierStillGetsItsPriceOptions() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000232");
        String fan = RoomsBackend.login(env.backend, "13800000233");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, fan), 400);
        // 400 charm from gifts: charm level 2, while the price tiers stop at level 1
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", fan, "userId=" + RoomsBackend.userId(env.backend, self) + "&giftId=3&num=4");
        RoomsBackend.signIn(self);
        io.reactivex.Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe();
        Await.until(() -> UserListBuilder.initInstance().getHallConfig() != null);
        RechargeSettingActivity screen = open();
        Await.until(() -> screen.letterOptions != null || !env.shown.isEmpty());

        assertEquals(env.shown.toString(), 0, env.shown.size());
        assertEquals(3, screen.letterOptions.getEntries().size()); // every offered price, none of them the user's to pick
    }
}

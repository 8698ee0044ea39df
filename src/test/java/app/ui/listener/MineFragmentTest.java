package app.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagDialog;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagSuccessDialog;
import com.evdarex.datacenter.db.entity.TUser;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.ErrorHandler;
import app.cache2.SessionState;
import app.dialog.DialogHostActivity;
import app.http.PendingRequest;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Shown;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** The mine page shows the signed-in user and its entries open their screens; its gift-card dialog exchanges a held code once and refuses an empty or used one. */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone the program's start runs on (StartApp)
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private ActivityController<DialogHostActivity> controller;
    private String token;

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        // Signed in at the server stand-in: the page's requests carry the session (a request without one is answered
        // 701, on which the app logs out and cancels the page's other requests, whose errors it shows as toasts).
        token = RoomsBackend.login(env.backend, "13800000077");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", token, "gender=1&nickName=Mia");
        SessionState.getInstance().setToken(token);
        TUser self = new TUser();
        self.setUserId(RoomsBackend.userId(env.backend, token));
        self.setNickName("Mia");
        self.setGender(1);
        SessionState.getInstance().setUser(self);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // The page's requests end before the server stand-in stops, so none is left for later tests.
        long until = System.currentTimeMillis() + 5000;
        while (!PendingRequest.pending.isEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        SessionState.getInstance().clear();
    }

    @Test
    public void showsTheSelfUserAndItsEntriesOpenTheirScreens() throws Exception {
        controller = Robolectric.buildActivity(DialogHostActivity.class).setup();
        FragmentActivity host = controller.get();
        MineFragment fragment = MineFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals("Mia", ((TextView) fragment.findViewById(R.id.tv_nickname)).getText().toString());
        // Gender 1: the VIP entry shows and the invite entry hides.
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.cl_vip).getVisibility());
        assertEquals(View.GONE, fragment.findViewById(R.id.ll_invite_my_friend).getVisibility());
        // and its VIP tag reads
        TextView vipTag = fragment.findViewById(R.id.tv_vip_tag);
        Await.until(() -> fragment.getString(R.string.app_mine_vip_tag_no_vip).contentEquals(vipTag.getText()));
        Tap.readable(vipTag);
        Tap.shown(fragment.vipTagView);
        // the coin and income counts stand in the rows that name them, fans and follows beside their words
        Tap.readable(fragment.diamondLayout.findViewById(R.id.tv_diamond));
        Tap.readable(fragment.incomeLayout.findViewById(R.id.tv_income));
        assertEquals("Fans", ((TextView) ((android.view.ViewGroup) fragment.fansNumView.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Following", ((TextView) ((android.view.ViewGroup) fragment.focusNumView.getParent()).getChildAt(0)).getText().toString());

        Tap.on(fragment.findViewById(R.id.tv_fans_num));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.mine.FansFollowActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("com.evdarex.sliao.ui.mine.FansFollowActivity.Type", -1));
    }

    @Test
    public void aWomansTabHidesTheVipEntryWithItsTag() throws Exception {
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", token, "gender=0");
        SessionState.getInstance().getUser().setGender(0);
        controller = Robolectric.buildActivity(DialogHostActivity.class).setup();
        MineFragment fragment = MineFragment.newInstance(null);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Tap.shown(fragment.inviteLayout);
        assertTrue(!fragment.vipLayout.isShown() && !fragment.vipTagView.isShown() && !fragment.vipTagText.isShown());
    }

    @Test
    public void theGiftCardEntryExchangesAHeldCodeOnceAndRefusesAnEmptyOrUsedOne() throws Exception {
        RoomsBackend.addGiftCard(env.backend, "WELFARE20", 1);
        controller = Robolectric.buildActivity(DialogHostActivity.class).setup();
        MineFragment fragment = MineFragment.newInstance(null);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Tap.on(fragment.findViewById(R.id.ll_my_gift_exchange));
        ExchangeCardGiftBagDialog dialog = Shown.dialog(ExchangeCardGiftBagDialog.class);
        // the field says what it takes; the explanation opens from its icon and reads
        assertEquals("Gift card code", dialog.codeInput.getHint().toString());
        assertTrue(!dialog.explainView.isShown() && dialog.explainIcon.getDrawable() != null);
        Tap.on(dialog.explainIcon);
        Tap.readable(dialog.explainView);

        Tap.on(dialog.confirmButton);
        ShadowLooper.idleMainLooper();
        String tip = RuntimeEnvironment.getApplication().getString(R.string.app_exchange_empty_code_tip);
        // the tip among the toasts shown (a late reply's error may show one after it)
        assertTrue(tip, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() instanceof TextView && tip.contentEquals(((TextView) toast.getView()).getText())));
        assertTrue(dialog.isShowing());

        // a held code: the success dialog names the welfare bag and its 20 yuan (the code hands a double)
        dialog.codeInput.setText("WELFARE20");
        Tap.on(dialog.confirmButton);
        ExchangeCardGiftBagSuccessDialog success = Shown.dialog(ExchangeCardGiftBagSuccessDialog.class);
        assertEquals("Welfare gift bag", Tap.readable(success.titleView).getText().toString());
        assertEquals("20.0 yuan", Tap.readable(success.rewardNumView).getText().toString());
        Tap.on(success.confirmButton);

        // the same code again (a moment later, past the entry's double-tap guard) is refused with the server's message
        app.display.ThrottleClickListener.lastClickTimes.clear();
        Tap.on(fragment.findViewById(R.id.ll_my_gift_exchange));
        ExchangeCardGiftBagDialog again = Shown.dialog(ExchangeCardGiftBagDialog.class);
        again.codeInput.setText("WELFARE20");
        Tap.on(again.confirmButton);
        Await.until(() -> org.robolectric.shadows.ShadowToast.showedToast("This code is invalid or has been used."));
        assertTrue(again.isShowing());
    }
}

package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.util.RechargeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Alipay;
import testenv.Await;

/** A recharge bought from the recharge list's channel picker is left unpaid (Alipay stand-in) and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class RechargeGuardPayTest {
    private LocalBackend backend;
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { }
            @Override public void showErrorTextLong(String text) { }
            @Override public void onError(Throwable t) { errors.add(t); }
        });
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAlipayRechargeIsLeftUnpaidAndGrantsNoCoins() throws Exception {
        String token = RoomsBackend.login(backend, "13800000411");
        long userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        Alipay.installed();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog rechargeList = new Dialog(activity);
        rechargeList.show();

        RechargeGuard.getInstance().showChannelDialog(7L, rechargeList, null);
        RechargeChannelDialog channels = Shown.dialog(RechargeChannelDialog.class);
        Await.untilDelayed(() -> channels.channelAdapter.getData().size() == 1);
        channels.notifyChannelSelected(channels.channelAdapter.getItem(0));
        Await.untilDelayed(() -> !errors.isEmpty());

        assertEquals(0, ((RechargeUtil.RechargeException) errors.get(0)).getResult().getCode());
        assertTrue(channels.isShowing() && rechargeList.isShowing());
        assertEquals(0, RoomsBackend.coins(backend, userId));
    }
}

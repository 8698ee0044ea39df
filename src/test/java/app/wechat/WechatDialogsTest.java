package app.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.user.widget.WechatInvitedDialog;
import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;
import com.evdarex.sliao.ui.widget.WechatTipDialog;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.cache2.SessionState;
import app.dialog.DialogHostActivity;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Shown;
import testenv.Tap;

/** A user's WeChat ID from its page: asked for while it has set none (then the user called), bought for its price once it has. */
@RunWith(RobolectricTestRunner.class)
public class WechatDialogsTest {
    @Rule public final AppWithServer env = new AppWithServer("wechat");
    private DialogHostActivity host;
    private String buyer;
    private String seller;
    private long sellerId;
    private Dialog last;

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        buyer = RoomsBackend.login(env.backend, "13800000011");
        seller = RoomsBackend.login(env.backend, "13800000012");
        sellerId = RoomsBackend.userId(env.backend, seller);
        SessionState.getInstance().setToken(buyer);
        // The hall config, as the app loads it at its start.
        UserListBuilder.initInstance().fetchHallConfig().subscribe(config -> { }, Throwable::printStackTrace);
        for (int i = 0; i < 500 && UserListBuilder.initInstance().getHallConfig() == null; i++) idle();
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @Test
    public void aUserWithoutAWechatIdIsAskedForOneOnceThenCalledAndTooFewCoinsOpenTheRechargeOffer() throws Exception {
        WechatDialogs.viewWechat(host, sellerId);
        Tap.on(next(WechatTipDialog.class).findViewById(R.id.btn_confirm));
        for (int i = 0; i < 500 && env.shown.isEmpty(); i++) idle();
        assertEquals(List.of(host.getString(R.string.app_wechat_invite_success)), env.shown);

        WechatDialogs.viewWechat(host, sellerId);
        // its confirm calls the user (a voice-changed video call), which the buyer's coins can't pay
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(host.getApplication()).grantPermissions(PermissionConstants.getPermissions(group));
        }
        RoomsBackend.startModules(env.backend); // the video module, as the app's start readies it
        Tap.on(next(WechatInvitedDialog.class).findViewById(R.id.ll_confirm));
        assertTrue(Shown.dialog(RechargeDialog.class).isShowing());
        assertEquals(0, PelteLorCallManager.getInstance().getCallState());
    }

    @Test
    public void aWechatIdIsShownOnceBoughtForItsPrice() throws Exception {
        RoomsBackend.post(env.backend, "/api/user/wechat/setting", seller, "wechat=ann_wx&price=20");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, buyer), 50);

        WechatDialogs.viewWechat(host, sellerId);
        Tap.on(next(WechatTipDialog.class).findViewById(R.id.btn_confirm));
        Dialog watch = next(WechatWatchReportDialog.class);
        assertEquals(host.getString(R.string.app_dialog_wechat_watch_content, "ann_wx"),
                ((TextView) watch.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(30, RoomsBackend.coins(env.backend, RoomsBackend.userId(env.backend, buyer)));
    }

    /** Runs the main looper until a dialog of this kind, other than the one last waited for, shows (it may already). */
    private Dialog next(Class<? extends Dialog> kind) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != last && kind.isInstance(latest) && latest.isShowing()) return last = latest;
        }
        throw new AssertionError("no " + kind.getSimpleName() + " showed; shown: " + env.shown);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}

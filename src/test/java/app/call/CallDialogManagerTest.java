package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoApplyDialog;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.widget.VideoCallRefuseTipDialog;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import app.peltelor.repository.CallController;
import app.peltelor.repository.CallManager;
import app.peltelor.repository.CallOrderManager;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.RecommendCallManager;
import io.agora.rtc2.RtcEngine;
import locator.ServiceLocator;
import server.LocalBackend;
import server.CallsBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;
import ui.OnRefreshLoadMoreListener;

/**
 * Incoming calls and recommendations on the screen on top: a call is offered in the apply dialog (accepting opens the
 * call room, or joins a voice call's channel, refusing tells the caller), a recommended call answers itself when its countdown ends, and a video call
 * the server recommends is taken up (the call room opens, the other side is offered it) or passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDialogManagerTest {
    private LocalBackend backend;
    private final MqttManager selfPushes = new MqttManager();
    private final MqttManager otherPushes = new MqttManager();
    private RoomsBackend.Pushes toOther;
    private ActivityController<MainActivity> main;
    private String other;
    private long otherId;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());

        other = RoomsBackend.login(backend, "13800000051");
        otherId = RoomsBackend.userId(backend, other);
        RoomsBackend.setCoins(backend, otherId, 100);
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000052"), selfPushes);
        RoomsBackend.startModules(backend);
        toOther = RoomsBackend.listen(backend, otherPushes, other);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        selfPushes.disconnect();
        otherPushes.disconnect();
        backend.stop();
    }

    @Test
    public void acceptingOpensTheCallRoomOnTheCallersChannel() throws Exception {
        // a man called by a woman: the offer asks for her price by her user id, and no error shows
        java.util.List<String> shown = Shown.errors();
        SessionState.getInstance().getUser().setGender(1);
        RoomsBackend.setGender(backend, otherId, 0);
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", other, "birthday=" + new java.util.GregorianCalendar(2000, 0, 1).getTimeInMillis());
        long callId = call();
        VideoAndVoiceApplyDialog dialog = Shown.dialog(VideoAndVoiceApplyDialog.class);
        // her age badge reads, the number beside its sex icon and inside the badge
        TextView age = Tap.readable(dialog.findViewById(R.id.tv_sex));
        assertTrue(age.getCompoundPaddingLeft() > age.getCompoundDrawables()[0].getBounds().width()
                && age.getLayout().getLineWidth(0) <= age.getWidth() - age.getCompoundPaddingLeft() - age.getCompoundPaddingRight());

        Tap.on(dialog.findViewById(R.id.tv_send_way));
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);

        assertFalse(dialog.isShowing());
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        TUser other = room.getParcelableExtra(CallVideoRoomActivity.ARG_USER);
        assertEquals(otherId, other.getUserId());
        assertEquals(callId, CallController.getInstance().getSession().getCallId());
        Await.until(() -> toOther.of(7001) != null);
        assertEquals(callId, toOther.of(7001).getJSONObject("data").getLongValue("callId"));
        assertTrue(shown.toString(), shown.isEmpty());
    }

    @Test
    public void acceptingAVoiceCallJoinsItsChannelAndAsksForTheVoiceRoom() throws Exception {
        long callId = call(1);

        Tap.on(Shown.dialog(VideoAndVoiceApplyDialog.class).findViewById(R.id.tv_send_way));
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null && toOther.of(7001) != null);

        // The voice-call room (CallLantaRenActivity) is a screen in no file.
        assertEquals("com.evdarex.sliao.ui.call.view.CallLantaRenActivity",
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, CallManager.getInstance().getState());
        assertEquals(callId, CallManager.getInstance().getCall().getCallId());
        assertEquals(callId, toOther.of(7001).getJSONObject("data").getLongValue("callId"));
    }

    @Test
    public void refusingTellsTheCallerAndOpensNoRoom() throws Exception {
        long callId = call();
        VideoAndVoiceApplyDialog dialog = Shown.dialog(VideoAndVoiceApplyDialog.class);
        // the countdown shows once, on the cancel link (the layout's buttons are hidden)
        assertTrue(Tap.readable(dialog.cancelTextView).getText().toString().matches("cancel\\(\\d+s\\)") && !dialog.cancelButton.isShown());

        Tap.on(dialog.findViewById(R.id.tv_cancel));
        Await.until(() -> toOther.of(7002) != null);

        assertFalse(dialog.isShowing());
        assertEquals(callId, toOther.of(7002).getJSONObject("data").getLongValue("callId"));
        assertNull(CallOrderManager.getInstance().getPendingEvent());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void refusingAVideoCallShowsTheRefuseTipWhichCanBeMutedForTheDay() throws Exception {
        // the user's settings, as the app's login loads them
        app.cache2.UserSettingStore.getInstance().loadSettings(SessionState.getInstance().user.getUserId());
        call();
        Tap.on(Shown.dialog(VideoAndVoiceApplyDialog.class).findViewById(R.id.tv_cancel));
        VideoCallRefuseTipDialog tip = Shown.dialog(VideoCallRefuseTipDialog.class);
        assertTrue(tip.isShowing());
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel, shadowOf(((ImageView) tip.findViewById(R.id.iv_close)).getDrawable()).getCreatedFromResId());

        tip.notShowCheckBox.setChecked(true);
        Tap.on(tip.findViewById(R.id.iv_close));

        assertFalse(tip.isShowing());
        assertFalse(app.peltelor.repository.UserListBuilder.initInstance().isLikeDue());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void theRefuseTipsConfirmCallsTheCallerBackFromTheCallRoom() throws Exception {
        long self = SessionState.getInstance().user.getUserId();
        RoomsBackend.setCoins(backend, self, 100);
        call();
        Tap.on(Shown.dialog(VideoAndVoiceApplyDialog.class).findViewById(R.id.tv_cancel));
        VideoCallRefuseTipDialog tip = Shown.dialog(VideoCallRefuseTipDialog.class);

        Tap.on(tip.findViewById(R.id.btn_confirm));
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null && toOther.of(7000) != null);

        assertFalse(tip.isShowing());
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(self, toOther.of(7000).getJSONObject("data").getLongValue("userId"));
    }

    @Test
    public void aRecommendedCallAnswersItselfWhenItsCountdownEnds() throws Exception {
        long self = SessionState.getInstance().user.getUserId();
        long notifyId = CallsBackend.recommend(backend, otherId, self);
        long callId = RoomsBackend.post(backend, "/api/chat/call/apply/video", other, "notifyId=" + notifyId + "&userId=" + self)
                .getJSONObject("data").getLongValue("callId");
        RecommendVideoApplyDialog dialog = Shown.dialog(RecommendVideoApplyDialog.class);
        assertTrue(dialog.isShowing());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);

        assertFalse(dialog.isShowing());
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(otherId, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getUserId());
        assertEquals(callId, CallController.getInstance().getSession().getCallId());
    }

    @Test
    public void aRecommendedVideoCallTakenUpCallsTheOtherSideFromTheCallRoom() throws Exception {
        RecommendVideoCallDialog dialog = recommended();

        Tap.on(dialog.findViewById(R.id.tv_send_way));
        Await.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null && toOther.of(1001009) != null);

        assertFalse(dialog.isShowing());
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2, room.getIntExtra(CallVideoRoomActivity.ARG_FROM_TYPE, -1));
        assertEquals(otherId, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getUserId());
        assertEquals(PelteLorCallManager.getInstance().getCurrentCall().getStartTime(),
                toOther.of(1001009).getJSONObject("data").getLongValue("callId"));
    }

    @Test
    public void aRecommendedVideoCallPassedOverIsDropped() throws Exception {
        RecommendVideoCallDialog dialog = recommended();
        View name = Tap.readable(dialog.userNameText), card = (View) name.getParent().getParent(); // the name sits in the middle of the card
        assertEquals(card.getWidth() / 2f, ((View) name.getParent()).getLeft() + name.getLeft() + name.getWidth() / 2f, 2);

        Tap.on(dialog.findViewById(R.id.tv_cancel));
        Await.until(() -> RecommendCallManager.getInstance().getPendingData() == null);

        assertFalse(dialog.isShowing());
        assertNull(RecommendCallManager.getInstance().getPendingData());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** The server recommends to this user a video call with the other one; the recommendation shows in its dialog. */
    private RecommendVideoCallDialog recommended() throws Exception {
        RoomsBackend.setCoins(backend, SessionState.getInstance().user.getUserId(), 100);
        long notifyId = CallsBackend.recommend(backend, SessionState.getInstance().user.getUserId(), otherId);
        RecommendVideoCallDialog dialog = Shown.dialog(RecommendVideoCallDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals(notifyId, dialog.getCallData().getNotifyId());
        return dialog;
    }

    /** The caller calls this user (a video call, or a voice call: type 1); the offer shows in the apply dialog. */
    private long call() throws Exception {
        return call(2);
    }

    private long call(int type) throws Exception {
        long self = SessionState.getInstance().user.getUserId();
        long callId = RoomsBackend.post(backend, "/api/chat/call/apply", other, "userId=" + self + "&type=" + type)
                .getJSONObject("data").getLongValue("callId");
        VideoAndVoiceApplyDialog dialog = Shown.dialog(VideoAndVoiceApplyDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals(callId, dialog.getCallOrderEvent().getCallId());
        return callId;
    }
}

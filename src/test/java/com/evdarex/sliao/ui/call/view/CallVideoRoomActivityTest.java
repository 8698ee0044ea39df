package com.evdarex.sliao.ui.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.util.CallHelper;
import com.lsx.siyu.R;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.assets.ResourceManager;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import app.facebeauty.CameraController;
import app.dialog.DialogHostActivity;
import app.event.StringPair;
import app.http.NetworkManager;
import app.media.ResourceLoader;
import app.mqtt.MqttManager;
import app.peltelor.repository.CallController;
import app.peltelor.repository.CallManager;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.UserListBuilder;
import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc2.RtcEngine;
import locator.ServiceLocator;
import reactive.Promise;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** Calling a user: a video call's room opens, the other side answers and both sides show, the count and the charge start, and the caller hangs up; a voice call is offered as one and joins its channel once answered. */
@RunWith(RobolectricTestRunner.class)
public class CallVideoRoomActivityTest {
    private LocalBackend backend;
    private final MqttManager selfPushes = new MqttManager();
    private final MqttManager calleePushes = new MqttManager();
    private final List<String> toCallee = new CopyOnWriteArrayList<>();
    private long selfId;
    private String callee;
    private long calleeId;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        ServiceLocator.register(ResourceManager.class, new ModelsInstalled());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        // The user's setting that a call plays no waiting tone (Robolectric's media player has no sound to play).
        application.getSharedPreferences("CallSound", Context.MODE_PRIVATE).edit().putBoolean("flag", false).commit();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        // The video module's check, as the message tab makes it on start, opens the camera (the room's local preview).
        CameraController.started = CameraController.cameraReady = false; // as in a new process
        ServiceLocator.get(ResourceManager.class).isReady();
        idleUntil(CameraController::isReady);

        callee = RoomsBackend.login(backend, "13800000061");
        calleeId = RoomsBackend.userId(backend, callee);
        String self = RoomsBackend.login(backend, "13800000062");
        selfId = RoomsBackend.userId(backend, self);
        SessionState.getInstance().setToken(self);
        TUser me = new TUser();
        me.setUserId(selfId);
        SessionState.getInstance().user = me;
        // The signed-in user's database, as the session's login opens it.
        AppDatabase.getInstance().open(String.valueOf(selfId));
        // The hall config, which the app loads once signed in.
        UserListBuilder.initInstance().getHallConfigOrFetch().subscribe(ok -> { }, Throwable::printStackTrace);
        idleUntil(() -> UserListBuilder.initInstance().getHallConfig() != null);
        // As the app's MQTT session does: its client's bus delivers each push to the session manager.
        selfPushes.getBus().register(MqttSessionManager.getInstance());
        connect(selfPushes, self);
        calleePushes.getBus().register(this);
        connect(calleePushes, callee);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        selfPushes.disconnect();
        calleePushes.disconnect();
        backend.stop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCalleePush(StringPair push) {
        toCallee.add(push.getSecond());
    }

    @Test
    public void theRoomCountsTheAnsweredCallChargesTheCallerAndShowsTheRechargeTipWhenCoinsRunShort() throws Exception {
        // enough for one minute
        RoomsBackend.setCoins(backend, selfId, 10);
        CallVideoRoomActivity<?> room = callAndAnswer();

        idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY) != null);
        DialogFragment tip = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY);
        assertNotNull("the recharge tip shows", tip);
        assertEquals(room.getString(R.string.app_call_room_dialog_not_enough_money),
                ((TextView) tip.getDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("the first minute is paid", 0, RoomsBackend.coins(backend, selfId));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String shown = ((TextView) room.findViewById(R.id.tv_link_time)).getText().toString();
        int seconds = Integer.parseInt(shown.substring(shown.indexOf(':') + 1));
        assertTrue("the count runs: " + shown, shown.startsWith("00:") && seconds >= 3 && seconds < 10);
    }

    @Test
    public void hangingUpLeavesTheRoomAndTellsTheOtherSide() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = callAndAnswer();
        long callId = CallController.getInstance().getSession().getCallId();

        room.findViewById(R.id.iv_hangup).performClick();
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_CONFIRM_HANGUP);
        TextView hangUp = confirm.getDialog().findViewById(R.id.btn_cancel);
        assertEquals(room.getString(R.string.app_call_room_dialog_hangup_cancel), hangUp.getText().toString());
        hangUp.performClick();
        idleUntil(() -> pushed(7008) != null && room.isFinishing());

        assertTrue(room.isFinishing());
        assertEquals(0, CallController.getInstance().getState());
        assertEquals(callId, pushed(7008).getJSONObject("data").getLongValue("callId"));
    }

    @Test
    public void aCallTheOtherSideRefusesClosesTheRoom() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = call();

        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/refuse", callee, "callId=" + callId);
        idleUntil(room::isFinishing);

        assertTrue(room.isFinishing());
        assertEquals(0, PelteLorCallManager.getInstance().getCallState());
    }

    @Test
    public void aCallRefusedForLackOfCoinsShowsTheRechargeTipAndOpensNoRoom() throws Exception {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();

        CallHelper.getInstance().startVideoCall(host, null, calleeId, false, null, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, PelteLorCallManager.getInstance().getCallState());
        assertNull(pushed(7000));
    }

    @Test
    public void aVoiceCallIsOfferedToTheOtherSideAsksForTheVoiceRoomAndJoinsItsChannelOnceAnswered() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();

        CallHelper.getInstance().startVoiceCall(host, null, calleeId, false, null, null);
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null && pushed(7000) != null);

        assertEquals(1, pushed(7000).getJSONObject("data").getIntValue("type"));
        assertEquals(selfId, pushed(7000).getJSONObject("data").getLongValue("userId"));
        // The voice-call room (CallLantaRenActivity) is a screen in no file.
        assertEquals("com.evdarex.sliao.ui.call.view.CallLantaRenActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PelteLorCallManager.getInstance().getCallState());

        // The other side answers: this side joins the voice call's channel.
        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/agree", callee, "callId=" + callId + "&userId=" + selfId);
        idleUntil(() -> CallManager.getInstance().getState() == 2);
        assertEquals(callId, CallManager.getInstance().getCall().getCallId());
    }

    /** Calls the other user and has the other side answer and join the call room. */
    private CallVideoRoomActivity<?> callAndAnswer() throws Exception {
        CallVideoRoomActivity<?> room = call();
        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/agree", callee, "callId=" + callId + "&userId=" + selfId);
        idleUntil(() -> CallController.getInstance().getState() == 2);
        assertTrue(RtcEngine.remoteUserJoined((int) calleeId));
        idleUntil(() -> CallController.getInstance().getSession().isEnabled());
        assertEquals(callId, CallController.getInstance().getSession().getCallId());
        // Both sides show: this side's camera in the small window, the other side's picture over the large one's background.
        assertSame(room.findViewById(R.id.fl_floating), CameraVideoManager.getInstance().getLocalPreview().getParent());
        assertEquals(2, ((ViewGroup) room.findViewById(R.id.fl_full)).getChildCount());
        return room;
    }

    /** Calls the other user from a screen (through the navigator, as the family chat does) and opens the call room the app starts; the other side is offered the call. */
    private CallVideoRoomActivity<?> call() throws Exception {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ActivityNavigator.getInstance().startVideoCall(host, calleeId, false);
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), intent.getComponent().getClassName());
        CallVideoRoomActivity<?> room = Robolectric.buildActivity(CallVideoRoomActivity.class, intent).setup().get();
        assertEquals(room.getString(R.string.app_call_room_waiting), ((TextView) room.findViewById(R.id.tv_other_state)).getText().toString());
        idleUntil(() -> pushed(7000) != null);
        return room;
    }

    private JSONObject pushed(int type) {
        for (String push : toCallee) {
            JSONObject notice = JSON.parseObject(push);
            if (notice.getIntValue("type") == type) return notice;
        }
        return null;
    }

    private void connect(MqttManager mqtt, String token) throws Exception {
        long userId = RoomsBackend.userId(backend, token);
        MQTTBean session = RoomsBackend.post(backend, "/api/user/mqtt", token, "").getObject("data", MQTTBean.class);
        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + userId;
        CountDownLatch subscribed = new CountDownLatch(1);
        mqtt.subscribe2(new MqttManager.TopicFilter(topic, topic, 1), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            }
        });
        mqtt.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, String.valueOf(userId), 10000, null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The video module's libraries are installed (their download needs the device's network). */
    private static final class ModelsInstalled extends ResourceLoader {
        @Override public Promise<Boolean> loadModelsAsync() { return Promise.just(true); }
        @Override public boolean isResourcesCached() { return true; }
    }
}

package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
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

import app.assets.ResourceManager;
import app.facebeauty.CameraController;
import app.media.ResourceLoader;
import app.peltelor.repository.PelteLorCallManager;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import reactive.Promise;
import app.mqtt.MqttManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.user.widget.UserUpLevelDialog;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import java.util.concurrent.CountDownLatch;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** A user's home page: the user's name shows; following from it makes the viewer a follower. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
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
    public void theUserShowsAndIsFollowed() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000241"));
        String token = login("13800000242");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe(); // as the start leaves it
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor(() -> ("u" + other).equals(screen.nicknameText.getText().toString()) && screen.focusLayout.getVisibility() == View.VISIBLE);

        screen.focusLayout.performClick();
        waitFor(() -> screen.isFocused);
        assertTrue(RoomsBackend.post(backend, "/api/user/follow/is_focus", token, "userIds=" + other).toString().contains("true"));
        AppDatabase.getInstance().close();
    }

    // What the page leads to (other than its tabs): a heartbeat (its greeting), the chat, the video call.

    @Test
    public void aHeartbeatFromThePageReachesTheServerAndThenItsChatOpensThePrivateChat() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000243"));
        String token = login("13800000244");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.heartLayout.getVisibility() == View.VISIBLE && screen.chatButton.getVisibility() == View.GONE);

        screen.heartLayout.performClick();
        waitFor(() -> screen.chatButton.getVisibility() == View.VISIBLE && screen.heartLayout.getVisibility() == View.GONE);
        assertEquals(1, RoomsBackend.post(backend, "/api/hall/heartbeat/count", token, "userId=" + other).getJSONObject("data").getIntValue("count"));
        screen.chatButton.performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getLongExtra(PrivateChatActivity.class.getName() + ".chat_user_id", 0));
        AppDatabase.getInstance().close();
    }

    @Test
    public void theVideoButtonCallsTheUserAndOpensTheCallRoom() throws Exception {
        ServiceLocator.register(ResourceManager.class, new ResourceLoader() { // the video module installed
            @Override public Promise<Boolean> loadModelsAsync() { return Promise.just(true); }
            @Override public boolean isResourcesCached() { return true; }
        });
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.getPermissions(group));
        }
        CameraController.started = CameraController.cameraReady = false;
        ServiceLocator.get(ResourceManager.class).isReady();
        waitFor(CameraController::isReady);
        long other = RoomsBackend.userId(backend, login("13800000245"));
        String token = login("13800000246");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 100);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.targetUser != null);

        screen.videoLayout.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(other, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.class.getName() + ".arg_user")).getUserId());
        assertTrue("the server took the call", PelteLorCallManager.getInstance().getCurrentCall().getStartTime() > 0);
        AppDatabase.getInstance().close();
    }

    @Test
    public void aGiftSentToTheUserMakesItsSenderTheGuardianThePageShows() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000247"));
        String token = login("13800000248");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 100);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=3&num=1");
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();

        waitFor(() -> "LV1 Lv.1".equals(screen.guardLevelText.getText().toString()));
        assertEquals(View.VISIBLE, screen.guardLevelText.getVisibility());
        assertEquals(View.GONE, screen.guardEmptyText.getVisibility());
        AppDatabase.getInstance().close();
    }

    @Test
    public void theCharmLevelTheUserReachedShowsInItsLevelDialog() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000249"));
        String token = login("13800000250");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 500);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=3&num=4");
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.targetUser != null);

        screen.charmLevelImage.performClick();
        TextView level = ShadowDialog.getLatestDialog().findViewById(R.id.tv_level_num);
        waitFor(() -> level.getText().toString().endsWith("LV2"));
        assertEquals("400", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_num)).getText().toString());
        AppDatabase.getInstance().close();
    }

    // The level-up dialog, where the program opens it: on the main screen, at the server's push of a level reached.

    @Test
    public void aCharmLevelReachedThroughAGiftIsShownInTheLevelUpDialog() throws Exception {
        String self = login("13800000251");
        long selfId = RoomsBackend.userId(backend, self);
        String sender = login("13800000252");
        RoomsBackend.setGender(backend, selfId, 0);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, sender), 100);
        SessionState.getInstance().setToken(self);
        AppDatabase.getInstance().open("levelup");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Single.wrap(AppConfigLoader.getInstance().getCharmLevelConfig()).subscribe(); // as the splash loads it
        waitFor(() -> AppConfigLoader.getInstance().getCachedCharmLevelConfig() != null);
        MqttManager pushes = new MqttManager(); // the session's client: its bus hands each push to the session manager
        pushes.getBus().register(MqttSessionManager.getInstance());
        MQTTBean session = RoomsBackend.post(backend, "/api/user/mqtt", self, "").getObject("data", MQTTBean.class);
        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + selfId;
        CountDownLatch subscribed = new CountDownLatch(1);
        pushes.subscribe2(new MqttManager.TopicFilter(topic, topic, 1), new IMqttActionListener() {
            @Override public void onSuccess(IMqttToken token) { subscribed.countDown(); }
            @Override public void onFailure(IMqttToken token, Throwable exception) { }
        });
        pushes.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, String.valueOf(selfId), 10000, null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
        Robolectric.buildActivity(MainActivity.class).setup();

        RoomsBackend.post(backend, "/api/hall/gift/shop", sender, "userId=" + selfId + "&giftId=3&num=1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserUpLevelDialog);
        assertEquals("Lv.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals(1, SelfRepository.getInstance().getSelfUser().getCharmLvl());
        pushes.disconnect();
        AppDatabase.getInstance().close();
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

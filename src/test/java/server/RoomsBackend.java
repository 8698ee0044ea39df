package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test access to the server stand-in: log a phone in, sign the app in, connect its MQTT, give a user coins. */
public final class RoomsBackend {
    private RoomsBackend() {
    }

    /** Logs the phone in by code and returns the session token. */
    public static String login(LocalBackend backend, String phone) throws Exception {
        post(backend, "/api/base/verify", null, "phone=" + phone);
        return post(backend, "/api/user/passport/loginByPhoneCode", null, "phone=" + phone + "&code=" + backend.getSentCode(phone))
                .getJSONObject("data").getString("token");
    }

    public static long userId(LocalBackend backend, String token) {
        return backend.tokens.get(token);
    }

    /** What a paid top-up would leave: only a test sets it. */
    public static void setCoins(LocalBackend backend, long userId, long coins) {
        backend.coins.put(userId, coins);
    }

    /** Puts items (hammers) in a user's bag, as a paid order would. */
    public static void putInBag(LocalBackend backend, long userId, long itemId, long count) {
        backend.bags.computeIfAbsent(userId, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(itemId, count);
    }

    /** Sets a user's sex (1 male, 0 female), as the set-sex screen does. */
    public static void setGender(LocalBackend backend, long userId, int gender) {
        backend.users.get(userId).put("gender", gender);
    }

    public static long charm(LocalBackend backend, long userId) {
        return backend.users.get(userId).getLongValue("charm");
    }

    public static long coins(LocalBackend backend, long userId) {
        return backend.coins.getOrDefault(userId, 0L);
    }

    public static JSONObject post(LocalBackend backend, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return JSON.parseObject(body.toString(StandardCharsets.UTF_8));
    }

    /**
     * The app takes the server config this stand-in serves, as its start fetches it (its addresses: the file server
     * it downloads its video/voice module and sounds from among them), and makes its video/voice module check, as the
     * message tab does on start: the module's files are downloaded and the camera (the local preview) opened.
     */
    public static void startModules(LocalBackend backend) throws Exception {
        String config = post(backend, "/config/server.json", null, "").toJSONString();
        app.cache2.ServerConfigStore.getInstance().setConfig(new com.google.gson.Gson().fromJson(config,
                com.evdarex.centralhub.services.config.beans.ServerConfigBean.class));
        app.facebeauty.CameraController.started = app.facebeauty.CameraController.cameraReady = false; // as in a new process
        locator.ServiceLocator.get(app.assets.ResourceManager.class).isReady();
        testenv.Await.until(app.facebeauty.CameraController::isReady);
    }

    /** Marks a user certified, as a passed certification would. */
    public static void setCertified(LocalBackend backend, long userId) {
        backend.users.get(userId).put("isCertified", true);
    }

    /** Holds a gift-card code of this type (0 the newcomer bag, else the welfare bag), as the operator issues one. */
    public static void addGiftCard(LocalBackend backend, String code, int type) {
        backend.giftCards.put(code, type);
    }

    /** Posts a banner at a place (3 the message tab), as the operator does: its picture (a wide orange strip) on the file server, a link to page linkValue. */
    public static void postBanner(LocalBackend backend, long type, String linkValue) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(690, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xFF8A3D));
        g.fillRect(0, 0, 690, 180);
        g.dispose();
        byte[] picture = LoginRoutes.png(image);
        String path = "/files/banners/" + backend.ids.incrementAndGet() + ".png";
        backend.api.route(path, c -> picture);
        backend.banners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(new JSONObject(true)
                .fluentPut("image", backend.getBaseUrl() + path).fluentPut("linkType", 4).fluentPut("linkValue", linkValue));
    }

    /** Sets the user a task of this type (16 upload a voice, 17 life photos, 19 basic info, 27 real person, 30 an avatar), not done, as the operator does. */
    public static void setTask(LocalBackend backend, long userId, int type) {
        JSONObject task = RoomRoutes.giftTask(backend, userId, java.util.Map.of()).fluentPut("completeValue", 0).fluentPut("deadline", -1);
        task.getJSONObject("taskInfo").fluentPut("id", 100 + type).fluentPut("type", type);
        backend.tasks.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(task);
    }

    /** Turns on the hall config's WeChat switch, as the operator does: users' pages offer their WeChat IDs. */
    public static void wechatSwitch(LocalBackend backend) {
        backend.wechatSwitch = true;
    }

    /** Sets a user's points (coin 2), as earnings would. */
    public static void setPoints(LocalBackend backend, long userId, long points) {
        backend.users.get(userId).put("points", points);
    }

    /** Signs the app in with the token as its start does: the token is kept and the profile fetched. */
    public static String signIn(String token) throws Exception {
        app.cache2.SessionState.getInstance().setToken(token);
        testenv.Await.result(app.peltelor.repository.SelfRepository.getInstance().fetchSelfInfo());
        return token;
    }

    /** Connects the MQTT client as the user's session does and waits until it hears the user's topic. */
    public static void connect(LocalBackend backend, app.mqtt.MqttManager mqtt, String token) throws Exception {
        long userId = userId(backend, token);
        MQTTBean session = post(backend, "/api/user/mqtt", token, "").getObject("data", MQTTBean.class);
        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + userId;
        CountDownLatch subscribed = new CountDownLatch(1);
        mqtt.subscribe2(new app.mqtt.MqttManager.TopicFilter(topic, topic, 1), new IMqttActionListener() {
            @Override public void onSuccess(IMqttToken asyncActionToken) { subscribed.countDown(); }
            @Override public void onFailure(IMqttToken asyncActionToken, Throwable exception) { }
        });
        mqtt.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, String.valueOf(userId), 10000, null);
        if (!subscribed.await(10, TimeUnit.SECONDS)) throw new AssertionError("MQTT not subscribed");
    }

    /** Connects an MQTT client for the user and keeps what the user is pushed. */
    public static Pushes listen(LocalBackend backend, app.mqtt.MqttManager mqtt, String token) throws Exception {
        Pushes pushes = new Pushes();
        mqtt.getBus().register(pushes);
        connect(backend, mqtt, token);
        return pushes;
    }

    /** The pushes one user's MQTT client heard, each the notice's JSON. */
    public static final class Pushes {
        private final List<String> heard = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onPush(app.event.StringPair push) {
            heard.add(push.getSecond());
        }

        /** The first notice of the type heard, or null. */
        public JSONObject of(int type) {
            for (String push : heard) {
                JSONObject notice = JSON.parseObject(push);
                if (notice.getIntValue("type") == type) return notice;
            }
            return null;
        }
    }

    /** Starts the user's session as the app's login does: token and user kept, its database open, its MQTT pushes handed to the session manager. */
    public static long startSession(LocalBackend backend, String token, app.mqtt.MqttManager mqtt) throws Exception {
        app.cache2.SessionState.getInstance().setToken(token);
        com.evdarex.datacenter.db.entity.TUser me = new com.evdarex.datacenter.db.entity.TUser();
        me.setUserId(userId(backend, token));
        app.cache2.SessionState.getInstance().user = me;
        app.db.AppDatabase.getInstance().open(String.valueOf(me.getUserId()));
        mqtt.getBus().register(app.peltelor.repository.MqttSessionManager.getInstance());
        connect(backend, mqtt, token);
        return me.getUserId();
    }

    /** Marks a user a verified real person, as a passed real-person check would. */
    public static void setRealPerson(LocalBackend backend, long userId) {
        backend.users.get(userId).put("isRealPerson", true);
    }
}

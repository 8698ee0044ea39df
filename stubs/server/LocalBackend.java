// Stand-in for the app's backend: the HTTP API server and the MQTT broker on 127.0.0.1, with users, sessions, codes, coins and orders kept in memory; each route answers from what it was sent.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import server.ApiServer.ApiException;
import server.ApiServer.Call;

public final class LocalBackend {
    /** Prefix and platform code of every MQTT topic (ConfigBean.mqttTopic / platformCode). */
    public static final String MQTT_TOPIC = "siyu";
    public static final String PLATFORM_CODE = "local";

    public final ApiServer api;
    public final MqttBroker broker;

    final AtomicLong ids = new AtomicLong(100000);
    /** userId -> the profile, keyed as UserInfoBean reads it. */
    final Map<Long, JSONObject> users = new ConcurrentHashMap<>();
    final Map<Long, String> passwords = new ConcurrentHashMap<>();
    /** session token (the authorization header) -> userId */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** MQTT password token -> userId */
    final Map<String, Long> mqttTokens = new ConcurrentHashMap<>();
    /** userId -> coins (coin id 1) */
    final Map<Long, Long> coins = new ConcurrentHashMap<>();
    /** orderId -> the order as submitted; one bought with money stays unpaid (an exchange is paid with points, a hammer with coins) */
    final Map<Long, JSONObject> orders = new ConcurrentHashMap<>();
    /** follower userId -> the users it follows, in the order followed */
    final Map<Long, java.util.List<Long>> follows = new ConcurrentHashMap<>();
    /** userId -> bag item id -> count (the rooms part's hammers, bought with coins; gifts signed in for or won in the egg game and boxes) */
    final Map<Long, Map<Long, Long>> bags = new ConcurrentHashMap<>();
    /** gift-card code -> its type (0 the newcomer bag, else the welfare bag); only a test adds them, each exchanged once (MineRoutes) */
    final Map<String, Integer> giftCards = new ConcurrentHashMap<>();
    /** certify id -> its face verification (CertifyRoutes) */
    final Map<String, CertifyRoutes.Session> certifySessions = new ConcurrentHashMap<>();
    /** uploaded file path -> its bytes */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public LocalBackend(int httpPort, int mqttPort) throws IOException {
        api = new ApiServer(httpPort);
        broker = new MqttBroker(mqttPort);
        // The broker lets in a client whose password is "<prefix>|<token>" with a token this server gave out.
        broker.setAuthenticator((username, password) ->
                password != null && mqttTokens.containsKey(password.substring(password.indexOf('|') + 1)));
        StartRoutes.register(this);
        DataRoutes.register(this);
        DataRoutes.registerUsers(this);
        DataRoutes.registerAccount(this);
        DataRoutes.registerCalls(this);
        DataRoutes.registerUserInfo(this);
        MomentRoutes.register(this);
        CallRoutes.register(this);
        RoomRoutes.register(this);
        MessageRoutes.register(this);
        MineRoutes.register(this);
        LoginRoutes.register(this);
        UiKitRoutes.register(this);
        UploadRoutes.register(this);
        CertifyRoutes.register(this);
        ServerRoutes.register(this);
    }

    /** Starts on the port of the given address (the app's local config names it); the broker takes a free port. */
    public static LocalBackend startAt(String url) throws IOException {
        return new LocalBackend(URI.create(url).getPort(), 0);
    }

    /** Starts on free ports (tests). */
    public static LocalBackend start() throws IOException {
        return new LocalBackend(0, 0);
    }

    public String getBaseUrl() {
        return api.getBaseUrl();
    }

    public void stop() {
        api.stop();
        broker.close();
    }

    /** The bytes uploaded under this path, or null. */
    public byte[] getUploaded(String path) {
        return files.get(path);
    }

    /** The code the SMS to this phone would carry (there is no SMS here: it is also printed). */
    public String getSentCode(String phone) {
        return codes.get(phone);
    }

    /** Pushes a notice to one user's own topic, as the server does. */
    public void pushToUser(long userId, String payload) {
        broker.publish(MQTT_TOPIC + "/" + PLATFORM_CODE + "/user/" + userId, payload, 1);
    }

    /** The signed-in user of a call, from its authorization header; code 701 when there is none. */
    long requireUser(Call call) throws ApiException {
        String token = call.header("authorization");
        Long userId = token == null ? null : tokens.get(token);
        if (userId == null || !users.containsKey(userId)) throw new ApiException(701, "token not exist");
        return userId;
    }

    JSONObject newUser(String phone) {
        long userId = ids.incrementAndGet();
        JSONObject u = new JSONObject(true);
        u.put("userId", userId);
        u.put("account", String.valueOf(userId));
        u.put("chatNo", String.valueOf(userId));
        u.put("phone", phone);
        u.put("nickName", "u" + userId);
        // 2: no sex yet (the app sends such a user to its set-sex screen); 1 male, 0 female.
        u.put("gender", 2);
        u.put("level", 0);
        u.put("charmLvl", 0);
        u.put("vip", 0);
        u.put("setPassword", false);
        u.put("canModifyAccount", false);
        u.put("isCertified", false);
        u.put("isCharged", false);
        u.put("isRealPerson", false);
        u.put("isShowMyLevel", true);
        u.put("showMedal", true);
        users.put(userId, u);
        coins.put(userId, 0L);
        return u;
    }

    JSONObject findByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && phone.equals(u.getString("phone"))) return u;
        }
        return null;
    }

    String newToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    String newCode(String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[LocalBackend] code for " + phone + ": " + code);
        return code;
    }

    long newOrderId() {
        return ids.incrementAndGet();
    }

    static JSONArray array(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.add(i);
        return a;
    }

    /** picture captcha id -> its answer (login part); each answer is checked once */
    final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** The answer the picture of this captcha shows (it is also printed). */
    public String getCaptchaAnswer(String captchaId) {
        return captchas.get(captchaId);
    }

    /** guardian userId -> the user it sent gifts to -> coins sent, first gift time (UiKitRoutes' guard lists) */
    final Map<Long, Map<Long, long[]>> guards = new ConcurrentHashMap<>();

    /** The sender guards the receiver with coins more (a gift of that price). */
    void guard(long senderId, long receiverId, long coins) {
        guards.computeIfAbsent(senderId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(receiverId, k -> new long[]{0, System.currentTimeMillis()})[0] += coins;
    }
    /** userId -> its coin movements (coin id 1), oldest first, as the account's coin logs list them */
    final Map<Long, java.util.List<JSONObject>> coinLogs = new ConcurrentHashMap<>();
    /** userId -> hall gift id -> how many of it the user was sent (the gift wall) */
    final Map<Long, Map<Long, Long>> giftsReceived = new ConcurrentHashMap<>();
    /** userId -> its intro video {url, duration} (the data part's video routes) */
    final Map<Long, JSONObject> videos = new ConcurrentHashMap<>();

    /** Logs a change of num coins (negative when paid) under a category, with the balance it left. */
    void logCoins(long userId, long num, String category, String name) {
        JSONObject log = new JSONObject(true);
        log.put("id", ids.incrementAndGet());
        log.put("category", category);
        log.put("name", name);
        log.put("transactionName", name);
        log.put("time", System.currentTimeMillis());
        log.put("num", num);
        log.put("afterNum", coins.getOrDefault(userId, 0L));
        coinLogs.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(log);
    }

    /** userId -> its bag's changes (what moved it, num used or taken, count left), oldest first (the bag detail's logs) */
    final Map<Long, java.util.List<JSONObject>> bagLogs = new ConcurrentHashMap<>();

    /** Puts num of an item into the user's bag and logs it. */
    void addToBag(long userId, long itemId, long num, String transactionName) {
        Map<Long, Long> bag = bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        synchronized (bag) {
            logBag(userId, num, bag.merge(itemId, num, Long::sum), transactionName);
        }
    }

    void logBag(long userId, long num, long afterNum, String transactionName) {
        JSONObject log = new JSONObject(true);
        log.put("id", ids.incrementAndGet());
        log.put("transactionName", transactionName);
        log.put("time", System.currentTimeMillis());
        log.put("num", num);
        log.put("afterNum", afterNum);
        bagLogs.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(log);
    }

    /** the hall config's WeChat switch (users' pages offer their WeChat IDs), as the operator sets it: off unless turned on */
    volatile boolean wechatSwitch;

    /** banner place (the type the app asks for; 3 the message tab) -> the banners the operator posted there, first posted first */
    final Map<Long, java.util.List<JSONObject>> banners = new ConcurrentHashMap<>();

    /** userId -> the tasks the operator set that user (a new user's: upload an avatar, a voice, ...), beside the weekly gift task */
    final Map<Long, java.util.List<JSONObject>> tasks = new ConcurrentHashMap<>();

    /** userId -> the matches it was paired in (CallRoutes), oldest first: the other side, when, coins (none move at pairing) */
    final Map<Long, java.util.List<JSONObject>> matchLogs = new ConcurrentHashMap<>();
}

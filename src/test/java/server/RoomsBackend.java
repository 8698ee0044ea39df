package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test access to the server stand-in for the rooms part's tests: log a phone in, give a user coins. */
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

    /** Marks a user certified, as a passed certification would. */
    public static void setCertified(LocalBackend backend, long userId) {
        backend.users.get(userId).put("isCertified", true);
    }

    /** Sets a user's points (coin 2), as earnings would. */
    public static void setPoints(LocalBackend backend, long userId, long points) {
        backend.users.get(userId).put("points", points);
    }

    /** Marks a user a verified real person, as a passed real-person check would. */
    public static void setRealPerson(LocalBackend backend, long userId) {
        backend.users.get(userId).put("isRealPerson", true);
    }
}

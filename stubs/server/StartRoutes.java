// Stand-in for the app's backend: the routes the start and login jobs call (server config, app config (its customer-service page, served here), codes, logins, self info and profile, logout, MQTT session info, coins; orders bought with money stay unpaid).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.ApiServer.ApiException;
import server.ApiServer.Raw;

final class StartRoutes {
    private StartRoutes() {
    }

    /** The server config's share page, to which the app adds a user's invitation code (its share link). */
    static String shareUrl(LocalBackend b) {
        return b.getBaseUrl() + "/h5/share.html";
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;

        // Server config file (LocalConfigBean.serverConfigUrl) and the update info it points to.
        api.route("/config/server.json", call -> {
            String base = b.getBaseUrl();
            JSONObject data = new JSONObject(true);
            data.put("apiServer", base);
            data.put("updateHost", base);
            data.put("updateUrl", "/config/android.json");
            data.put("helpUrl", base + "/h5/help.html");
            data.put("shareUrl", shareUrl(b));
            data.put("familyIntroUrl", base + "/h5/family.html");
            data.put("dyResource", base + "/files/");
            data.put("imQuickWords", base + "/config/quick_words.json");
            data.put("userAgreement", base + "/h5/agreement.html");
            data.put("privacyPolicy", base + "/h5/privacy.html");
            JSONObject json = new JSONObject(true);
            json.put("code", 0);
            json.put("data", data);
            return new Raw(json.toJSONString());
        });
        // The running app's own version (its versionCode header) is the newest: no update.
        api.route("/config/android.json", call -> {
            JSONObject json = new JSONObject(true);
            String version = call.header("versionCode");
            json.put("versionCode", version == null ? 0 : Integer.parseInt(version));
            json.put("apkPackage", "");
            return new Raw(json.toJSONString());
        });

        // The customer-service page the config names: a plain page saying how to reach the service.
        api.route("/h5/customer.html", call -> new Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Customer service</title></head>"
                + "<body><h1>Customer service</h1><p>Write to us from the feedback screen; we answer within a day.</p></body></html>"));

        // The app reports its first start; nothing is asked back.
        api.route("/api/base/activate", call -> new JSONObject());
        api.route("/api/base/config", call -> {
            JSONObject c = new JSONObject(true);
            c.put("platformCode", LocalBackend.PLATFORM_CODE);
            c.put("mqttTopic", LocalBackend.MQTT_TOPIC);
            c.put("fileServerUrl", b.getBaseUrl() + "/files/");
            c.put("contacts", new JSONArray());
            c.put("customerService", b.getBaseUrl() + "/h5/customer.html");
            c.put("withdrawUrl", b.getBaseUrl() + "/h5/withdraw.html");
            c.put("intimacyRatio", 1);
            c.put("showIntimacy", true);
            c.put("wxLogin", false);
            c.put("checkBoxVersion", 0);
            c.put("showRedPacketBtn", false);
            c.put("showUserTaskBtn", false);
            return c;
        });
        api.route("/api/user/level/configs", call -> levels(false));
        api.route("/api/user/charm/configs", call -> levels(true));
        api.route("/api/user/privilege/configs", call -> {
            JSONObject c = new JSONObject(true);
            c.put("levelPrivileges", new JSONArray());
            c.put("vipPrivileges", new JSONArray());
            return c;
        });

        // Intimacy levels, greeting settings and stickers the start loads; no medals are configured here.
        api.route("/api/user/intimacy/level_config", call -> levelList("intimacy"));
        // The start loads it before anyone is signed in (the login's operation guard reads its interval, in ms);
        // a session's user adds its own states.
        api.route("/api/user/greet/config", call -> {
            Long userId = call.header("authorization") == null ? null : b.tokens.get(call.header("authorization"));
            JSONObject user = userId == null ? new JSONObject() : b.users.get(userId);
            JSONObject c = new JSONObject(true);
            c.put("operationInterval", 300000);
            c.put("isCertified", user.getBooleanValue("isCertified"));
            c.put("isRealPerson", user.getBooleanValue("isRealPerson"));
            return c;
        });
        api.route("/api/chat/stickers", call -> new JSONObject());
        // The chat service's login of the signed-in user: its IM id and a password for it.
        api.route("/api/chat/loginInfo", call -> {
            JSONObject r = new JSONObject(true);
            r.put("chatId", LocalBackend.PLATFORM_CODE + "_" + b.requireUser(call));
            r.put("password", UUID.randomUUID().toString().replace("-", ""));
            return r;
        });
        api.route("/api/user/medal/config", call -> {
            JSONObject r = new JSONObject();
            r.put("medals", new JSONArray());
            return r;
        });

        // A code for the phone: kept for loginByPhoneCode (code 2 without a phone; code 6 while an unused one is out and no captcha answer comes with it, 3 for a wrong answer).
        api.route("/api/base/verify", call -> {
            String phone = call.string("phone");
            if (phone == null || phone.trim().isEmpty()) throw new ApiException(1002, "phone number wrong");
            LoginRoutes.checkCaptcha(b, call, phone.trim());
            b.newCode(phone.trim());
            return new JSONObject();
        });
        api.route("/api/user/passport/loginByPhoneCode", call -> {
            String phone = call.string("phone");
            String code = call.string("code");
            if (phone == null || code == null || !code.equals(b.codes.get(phone))) {
                throw new ApiException(4, "auth code error");
            }
            b.codes.remove(phone);
            JSONObject user = b.findByPhone(phone);
            boolean register = user == null;
            if (register) user = b.newUser(phone);
            user.remove("closed");
            JSONObject r = new JSONObject(true);
            r.put("token", b.newToken(user.getLongValue("userId")));
            r.put("isRegister", register);
            return r;
        });
        api.route("/api/user/passport/loginByPhone", call -> {
            JSONObject user = b.findByPhone(call.string("phone"));
            if (user == null) throw new ApiException(1004, "phone number not exist");
            String password = b.passwords.get(user.getLongValue("userId"));
            if (password == null || !password.equals(call.string("password"))) {
                throw new ApiException(1, "wrong phone number or password");
            }
            // Logging in again withdraws the owner's request to close the account.
            user.remove("closed");
            JSONObject r = new JSONObject(true);
            r.put("token", b.newToken(user.getLongValue("userId")));
            r.put("isRegister", false);
            return r;
        });
        // Whether the account of a phone was closed by its owner (third-party accounts are not kept here).
        api.route("/open/api/close/state", call -> {
            JSONObject user = b.findByPhone(call.string("phone"));
            JSONObject r = new JSONObject();
            r.put("close", user != null && user.getBooleanValue("closed"));
            return r;
        });
        api.route("/api/user/passport/close", call -> {
            long userId = b.requireUser(call);
            b.users.get(userId).put("closed", true);
            b.tokens.values().removeIf(id -> id == userId);
            return new JSONObject();
        });
        api.route("/api/user/passport/isTokenValid", call -> {
            String token = call.header("authorization");
            JSONObject r = new JSONObject();
            r.put("valid", token != null && b.tokens.containsKey(token));
            return r;
        });
        api.route("/api/user/passport/logout", call -> {
            String token = call.header("authorization");
            if (token != null) b.tokens.remove(token);
            return new JSONObject();
        });

        api.route("/api/user/mine/userInfo", call -> b.users.get(b.requireUser(call)));
        // Profile changes, the sex among them: only the fields sent are changed.
        api.route("/api/user/mine/updateUserInfo", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            for (String key : new String[]{"nickName", "portrait", "sign", "region", "job"}) {
                if (call.params.containsKey(key)) user.put(key, call.string(key));
            }
            for (String key : new String[]{"gender", "birthday", "star"}) {
                if (call.params.containsKey(key)) user.put(key, call.number(key));
            }
            return new JSONObject();
        });
        api.route("/api/user/mine/setPassword", call -> {
            long userId = b.requireUser(call);
            String password = call.string("password");
            if (password == null || password.isEmpty()) throw new ApiException(2, "params error");
            b.passwords.put(userId, password);
            b.users.get(userId).put("setPassword", true);
            return new JSONObject();
        });
        api.route("/api/user/info/extend", call -> {
            b.requireUser(call);
            JSONArray users = new JSONArray();
            for (long id : longs(call.params.get("userIds"))) {
                if (!b.users.containsKey(id)) continue;
                JSONObject extend = b.users.get(id).getJSONObject("extend");
                JSONObject u = new JSONObject(true);
                u.put("userId", id);
                u.put("extend", extend != null ? extend : JSON.parseObject(
                        "{\"attributes\":[],\"city\":\"\",\"hometown\":\"\",\"province\":\"\",\"tags\":[]}"));
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // The MQTT session of the signed-in user: this machine's broker and a token it accepts.
        api.route("/api/user/mqtt", call -> {
            long userId = b.requireUser(call);
            String token = UUID.randomUUID().toString().replace("-", "");
            b.mqttTokens.put(token, userId);
            JSONObject r = new JSONObject(true);
            r.put("serverUrl", "127.0.0.1");
            r.put("port", String.valueOf(b.broker.getPort()));
            r.put("clientId", "u" + userId + "-" + token.substring(0, 8));
            r.put("username", String.valueOf(userId));
            r.put("token", token);
            r.put("expireTime", System.currentTimeMillis() + 86400000L);
            return r;
        });

        api.route("/api/user/account/coinNum", call -> {
            JSONObject r = new JSONObject();
            long userId = b.requireUser(call);
            r.put("num", Long.valueOf(2).equals(call.number("coinId")) ? b.users.get(userId).getLongValue("points") : b.coins.getOrDefault(userId, 0L));
            return r;
        });
        api.route("/api/hall/un_purchase/discount/deadline", call -> {
            b.requireUser(call);
            JSONObject r = new JSONObject();
            r.put("deadline", 0);
            return r;
        });
        api.route("/api/user/vip/info", call -> {
            Long userId = call.number("userId");
            JSONObject user = b.users.get(userId != null ? userId : b.requireUser(call));
            JSONObject r = new JSONObject(true);
            r.put("vip", user == null ? 0 : user.getIntValue("vip"));
            r.put("modifyTime", 0);
            r.put("expireTime", user == null ? 0 : user.getLongValue("vipExpire"));
            return r;
        });

        // Orders are kept as submitted; one bought with money never becomes paid here: there is no payment provider. Goods
        // priced in points (the exchange good) or coins (the egg shop's hammers) are paid at once.
        api.route("/api/trans/shop/submitOrder", call -> {
            long userId = b.requireUser(call);
            long id = b.newOrderId();
            JSONObject order = new JSONObject(call.params);
            order.put("userId", userId);
            order.put("paid", false);
            order.put("time", System.currentTimeMillis());
            // An exchange-shop good is paid at once with the user's points (coin 2), not with money: it is a VIP card, one day
            // of VIP from now or from the end of the user's VIP.
            if (Long.valueOf(RoomRoutes.EXCHANGE_GOODS).equals(call.number("goodsId"))) {
                JSONObject user = b.users.get(userId);
                if (user.getLongValue("points") < RoomRoutes.EXCHANGE_PRICE) throw new ApiException(1, "points not enough");
                user.put("points", user.getLongValue("points") - RoomRoutes.EXCHANGE_PRICE);
                user.put("vip", 1);
                user.put("vipExpire", Math.max(user.getLongValue("vipExpire"), System.currentTimeMillis()) + 24 * 3600 * 1000L);
                order.put("paid", true);
            }
            // An egg-shop good (a hammer, goods id hammer + 100) is paid at once with the user's coins (code 9 when short, as the
            // app reads it), and its hammers go into the bag.
            long hammer = call.number("goodsId") == null ? 0 : call.number("goodsId") - 100, num = call.number("num") == null ? 1 : call.number("num");
            if (java.util.Arrays.stream(RoomRoutes.HAMMERS).anyMatch(h -> h == hammer)) {
                RoomRoutes.pay(b, userId, RoomRoutes.HAMMER_PRICE * num);
                b.logCoins(userId, -RoomRoutes.HAMMER_PRICE * num, "hammer", "hammer " + hammer);
                b.addToBag(userId, hammer, num, "hammer bought");
                order.put("paid", true);
            }
            b.orders.put(id, order);
            JSONObject r = new JSONObject(true);
            r.put("id", id);
            r.put("needOutPay", true);
            return r;
        });
        api.route("/api/trans/shop/payOrder", call -> {
            b.requireUser(call);
            Long orderId = call.number("orderId");
            if (orderId == null || !b.orders.containsKey(orderId)) throw new ApiException(404, "order not found");
            JSONObject payInfo = new JSONObject(true);
            Long channel = call.number("channelId");
            payInfo.put("type", channel == null ? 0 : channel);
            payInfo.put("orderId", orderId);
            payInfo.put("data", "{}");
            JSONObject r = new JSONObject();
            r.put("payInfo", payInfo);
            return r;
        });

        // The main screen's first loads: the hall's notices (none posted here), the auto greet (none
        // running: greet id 0) and the user's settings (both on until the user turns them off).
        api.route("/api/hall/notice/list", call -> named("notices", new JSONArray()));
        api.route("/api/user/greet/info", call -> {
            b.requireUser(call);
            return named("greetId", 0);
        });
        api.route("/api/user/setting/info", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            JSONObject r = new JSONObject(true);
            r.put("contentNotification", !Boolean.FALSE.equals(user.getBoolean("contentNotification")));
            r.put("oppositeSexRecommend", !Boolean.FALSE.equals(user.getBoolean("oppositeSexRecommend")));
            return r;
        });
    }

    private static JSONObject named(String key, Object value) {
        JSONObject r = new JSONObject();
        r.put(key, value);
        return r;
    }

    /** Level table: level n needs n*n*100 exp. */
    private static JSONObject levels(boolean charm) {
        JSONArray exps = new JSONArray();
        for (int level = 0; level <= 30; level++) {
            JSONObject e = new JSONObject(true);
            e.put("level", level);
            e.put("exp", level * level * 100);
            e.put("intimacy", 0);
            e.put("title", "Lv." + level);
            if (charm) e.put("womanTitle", "Lv." + level);
            exps.add(e);
        }
        JSONObject r = new JSONObject();
        r.put("exps", exps);
        return r;
    }

    /** Levels 1 to 10, each needing level * level * 100 of the given measure. */
    private static JSONObject levelList(String measure) {
        JSONArray levels = new JSONArray();
        for (int level = 1; level <= 10; level++) {
            JSONObject e = new JSONObject(true);
            e.put("level", level);
            e.put(measure, level * level * 100);
            e.put("title", "Lv." + level);
            levels.add(e);
        }
        JSONObject r = new JSONObject();
        r.put("levels", levels);
        return r;
    }

    /** A list of ids as sent: a JSON array, or a form field such as "[1, 2]" or "1,2". */
    static List<Long> longs(Object value) {
        List<Long> ids = new ArrayList<>();
        if (value == null) return ids;
        if (value instanceof JSONArray) {
            for (Object o : (JSONArray) value) ids.add(((Number) o).longValue());
            return ids;
        }
        for (String s : value.toString().replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!s.isEmpty()) ids.add(Long.parseLong(s));
        }
        return ids;
    }
}

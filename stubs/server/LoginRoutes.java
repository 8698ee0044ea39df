// Stand-in for the app's backend: the routes the login part calls besides StartRoutes': picture captchas (the answer is printed, as SMS codes are, and its picture of the digits served at the captcha's address; a phone that already holds an unused code must answer one before another code is sent: code 6 without an answer, 3 for a wrong one), password reset by SMS code, random nicknames for the set-sex screen, and users' WeChat IDs (set with a price; asked for, or bought with coins; the owner's list of its sales).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import server.ApiServer.ApiException;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;

        // A new picture captcha: its id and where its picture is; each answer is good for one check.
        api.route("/api/base/captcha", call -> {
            String id = Long.toString(b.ids.incrementAndGet());
            String answer = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            b.captchas.put(id, answer);
            System.out.println("[LocalBackend] captcha " + id + ": " + answer);
            JSONObject r = new JSONObject(true);
            r.put("captchaId", id);
            r.put("captchaUrl", b.getBaseUrl() + "/captcha/" + id + ".png");
            byte[] picture = captchaPicture(answer);
            api.route("/captcha/" + id + ".png", c -> picture);
            return r;
        });
        // A new password for the account of a phone, with the code last sent to that phone.
        api.route("/api/user/passport/resetPassword", call -> {
            String phone = call.string("phone");
            String code = call.string("code");
            String password = call.string("password");
            if (phone == null || code == null || !code.equals(b.codes.get(phone))) {
                throw new ApiException(4, "auth code error");
            }
            JSONObject user = b.findByPhone(phone);
            if (user == null) throw new ApiException(1004, "phone number not exist");
            if (password == null || password.isEmpty()) throw new ApiException(2, "params error");
            b.codes.remove(phone);
            b.passwords.put(user.getLongValue("userId"), password);
            user.put("setPassword", true);
            return new JSONObject();
        });
        // A user's WeChat ID and the coins another user pays to see it; who asked whom for one, and who bought whose.
        Map<Long, Set<Long>> invited = new ConcurrentHashMap<>();
        Map<Long, Set<Long>> bought = new ConcurrentHashMap<>();
        // Who bought each user's ID (newest first): the buyer, the price as the owner's income, under review (state 0) as nothing pays the owner here.
        Map<Long, java.util.List<JSONObject>> sales = new ConcurrentHashMap<>();
        api.route("/api/user/wechat/setting", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            if (call.string("wechat") != null) user.put("wechat", call.string("wechat"));
            Long price = call.number("price");
            if (price == null || price < 0) throw new ApiException(2, "params error");
            user.put("wechatPrice", price);
            return new JSONObject();
        });
        // 0: the user set no ID (notSet.isInvite: the caller asked already), 1: not bought yet (its price), 2: bought (the ID).
        api.route("/api/user/wechat/view", call -> {
            long self = b.requireUser(call);
            JSONObject user = target(b, call);
            long id = user.getLongValue("userId");
            JSONObject r = new JSONObject(true);
            if (user.getString("wechat") == null) {
                JSONObject notSet = new JSONObject();
                notSet.put("isInvite", invited.getOrDefault(self, Set.of()).contains(id));
                r.put("status", 0);
                r.put("notSet", notSet);
            } else if (self == id || bought.getOrDefault(self, Set.of()).contains(id)) {
                JSONObject purchased = new JSONObject();
                purchased.put("wechat", user.getString("wechat"));
                purchased.put("canComplaint", self != id);
                r.put("status", 2);
                r.put("purchased", purchased);
            } else {
                JSONObject notPurchased = new JSONObject();
                notPurchased.put("canBuy", true);
                notPurchased.put("price", user.getLongValue("wechatPrice"));
                notPurchased.put("interactionTime", 0);
                notPurchased.put("videoTime", 0);
                r.put("status", 1);
                r.put("notPurchased", notPurchased);
            }
            return r;
        });
        api.route("/api/user/wechat/invite", call -> {
            long self = b.requireUser(call);
            invited.computeIfAbsent(self, k -> ConcurrentHashMap.newKeySet()).add(target(b, call).getLongValue("userId"));
            return new JSONObject();
        });
        // Buying charges the buyer the price (code 9 when short of coins).
        api.route("/api/user/wechat/purchase", call -> {
            long self = b.requireUser(call);
            JSONObject user = target(b, call);
            if (user.getString("wechat") == null) throw new ApiException(1, "no wechat set");
            long price = user.getLongValue("wechatPrice");
            synchronized (b.coins) {
                long coins = b.coins.getOrDefault(self, 0L);
                if (coins < price) throw new ApiException(9, "not enough coins");
                b.coins.put(self, coins - price);
            }
            bought.computeIfAbsent(self, k -> ConcurrentHashMap.newKeySet()).add(user.getLongValue("userId"));
            sales.computeIfAbsent(user.getLongValue("userId"), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, new JSONObject(true)
                    .fluentPut("userId", self).fluentPut("target", user.getLongValue("userId")).fluentPut("wechat", user.getString("wechat"))
                    .fluentPut("price", price).fluentPut("income", price).fluentPut("state", 0)
                    .fluentPut("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
            JSONObject r = new JSONObject();
            r.put("wechat", user.getString("wechat"));
            return r;
        });
        // A nickname to offer for the sex sent (1 male, 0 female, 2 not chosen).
        api.route("/api/user/mine/random_nickname", call -> {
            Long gender = call.number("gender");
            String prefix = gender == null || gender == 2 ? "Guest" : gender == 1 ? "Mr" : "Ms";
            JSONObject r = new JSONObject();
            r.put("nickname", prefix + ThreadLocalRandom.current().nextInt(1000, 10000));
            return r;
        });
        // The owner's sales of its WeChat ID, a page of 20 after the buyer id lastId (the screen's cursor).
        api.route("/api/user/account/wechat/buy/list", call -> {
            java.util.List<JSONObject> mine = new java.util.ArrayList<>(sales.getOrDefault(b.requireUser(call), java.util.List.of()));
            Long lastId = call.number("lastId");
            if (lastId != null) {
                int i = 0;
                while (i < mine.size() && mine.get(i).getLongValue("userId") != lastId) i++;
                mine = mine.subList(Math.min(i + 1, mine.size()), mine.size());
            }
            return new JSONObject().fluentPut("logs", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(mine.subList(0, Math.min(20, mine.size())))));
        });
    }

    private static JSONObject target(LocalBackend b, ApiServer.Call call) throws ApiException {
        Long id = call.number("userId");
        JSONObject user = id == null ? null : b.users.get(id);
        if (user == null) throw new ApiException(1, "user not exist");
        return user;
    }

    /** Whether a code request for this phone may go out: a first one may, another needs the right captcha answer (code 6 without one, 3 for a wrong one). */
    static void checkCaptcha(LocalBackend b, ApiServer.Call call, String phone) throws ApiException {
        if (!b.codes.containsKey(phone)) return;
        String id = call.string("captchaId");
        if (id == null) throw new ApiException(6, "captcha required");
        String answer = b.captchas.remove(id);
        if (answer == null || !answer.equals(call.string("captchaCode"))) {
            throw new ApiException(3, "captcha error");
        }
    }

    /** The captcha's picture: its digits drawn as seven-segment figures, dark on light grey, as a PNG. */
    static byte[] captchaPicture(String answer) {
        // segments a..g of each digit, as bits 0..6
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 1, 10, 2}, {11, 2, 2, 9}, {11, 12, 2, 9}, {2, 20, 10, 2}, {0, 12, 2, 9}, {0, 2, 2, 9}, {2, 10, 10, 2}};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24 * answer.length() + 8, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xE0E0E0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new java.awt.Color(0x333333));
        for (int d = 0; d < answer.length(); d++) {
            int bits = segments[answer.charAt(d) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((bits >> k & 1) != 0) g.fillRect(8 + 24 * d + bars[k][0], 5 + bars[k][1], bars[k][2], bars[k][3]);
            }
        }
        g.dispose();
        return png(image);
    }

    /** A picture as PNG bytes. */
    static byte[] png(java.awt.image.BufferedImage image) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}

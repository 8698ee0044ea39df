// Stand-in for the app's backend: the routes of the rooms part's jobs (hall config with its gifts, their pictures and their prices, user tasks, the new-user gift bag, the daily gift sale, daily sign-in, voice intros, the charm rank list, treasure boxes, the gift shop and sending gifts (to one user, or in the square to each user picked), the golden-egg game, the auto greet switch, the VIP privileges).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.ApiException;

final class RoomRoutes {
    /** Days in the sign-in cycle. */
    static final int SIGN_DAYS = 7;

    private RoomRoutes() {
    }

    /** The coins each hall gift costs, by gift id. */
    static final long[] GIFT_PRICES = {0, 10, 50, 100};
    /** The hall gifts' names, ids 1 to 3. */
    static final String[] GIFT_NAMES = {"Rose", "Heart", "Crown"};
    /** The colours of the hall gifts' pictures, ids 1 to 3. */
    static final int[] GIFT_COLOURS = {0xE53950, 0xFF6FA5, 0xF2B824};

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        registerBoxes(b);
        registerEggs(b);
        // userId -> {count, day}: days signed in the current cycle and the date of the last one
        Map<Long, JSONObject> signs = new ConcurrentHashMap<>();

        api.route("/api/hall/config", call -> hallConfig().fluentPut("wechatSwitch", b.wechatSwitch));
        // Each hall gift's picture, at the path its icon names on the file server (fileServerUrl, /files/).
        for (int i = 0; i < GIFT_NAMES.length; i++) {
            byte[] picture = giftPicture(GIFT_COLOURS[i]);
            api.route("/files/gifts/" + (i + 1) + ".png", c -> picture);
        }
        // The auto greet is open to certified users; the VIP intro lists the VIP privileges by name.
        api.route("/api/chat/setting/greet/open", call -> {
            JSONObject r = new JSONObject();
            r.put("open", b.users.get(b.requireUser(call)).getBooleanValue("isCertified"));
            return r;
        });
        api.route("/api/user/vip/privileges", call -> {
            JSONArray privileges = new JSONArray();
            String[][] named = {{"VIP badge", "A VIP badge beside your name."}, {"Free messages", "Your messages cost no coins."},
                    {"Visitor list", "See everyone who visited your page."}};
            for (String[] privilege : named) {
                JSONObject p = new JSONObject();
                p.put("name", privilege[0]);
                p.put("desc", privilege[1]);
                privileges.add(p);
            }
            JSONObject r = new JSONObject();
            r.put("privileges", privileges);
            return r;
        });

        // The new-user gift bag: open to every user until taken; its reward is item 2 (cash, in hundredths
        // of the hall's withdraw ratio), taken once and credited to the user's points.
        Map<Long, Boolean> registerAwarded = new ConcurrentHashMap<>();
        api.route("/api/hall/daily_activity/register/info_v2", call -> {
            long userId = b.requireUser(call);
            JSONObject activity = new JSONObject(true);
            activity.put("image", "");
            activity.put("isAward", registerAwarded.getOrDefault(userId, false));
            activity.put("isOpen", true);
            activity.put("rewards", LocalBackend.array(registerReward()));
            JSONObject r = new JSONObject();
            r.put("activity", activity);
            return r;
        });
        api.route("/api/hall/daily_activity/register/award", call -> {
            long userId = b.requireUser(call);
            if (registerAwarded.putIfAbsent(userId, true) != null) throw new ApiException(400, "already taken");
            // item 2 is the user's income, its points (coin 2), which the mine tab and the income screen read
            JSONObject user = b.users.get(userId);
            synchronized (b.users) {
                user.put("points", user.getLongValue("points") + registerReward().getLongValue("num"));
            }
            JSONObject r = new JSONObject();
            r.put("rewards", LocalBackend.array(registerReward()));
            return r;
        });

        // User tasks: one weekly task, "send a gift" (done once the user has sent one, i.e. has experience),
        // whose reward of 10 coins is taken once; then the tasks the operator set the user.
        Map<Long, Boolean> taskRewarded = new ConcurrentHashMap<>();
        api.route("/api/user/task_v2/list_v2", call -> {
            long userId = b.requireUser(call);
            JSONObject r = new JSONObject();
            JSONArray tasks = LocalBackend.array(giftTask(b, userId, taskRewarded));
            tasks.addAll(b.tasks.getOrDefault(userId, List.of()));
            r.put("tasks", tasks);
            return r;
        });
        api.route("/api/user/task_v2/info", call -> {
            long userId = b.requireUser(call);
            Long taskId = call.number("taskId");
            if (taskId == null || taskId != GIFT_TASK_ID) throw new ApiException(404, "task not found");
            return giftTask(b, userId, taskRewarded);
        });
        api.route("/api/user/task_v2/reward", call -> {
            long userId = b.requireUser(call);
            Long taskId = call.number("taskId");
            if (taskId == null || taskId != GIFT_TASK_ID) throw new ApiException(404, "task not found");
            if (giftTask(b, userId, taskRewarded).getDoubleValue("completeValue") < 1) throw new ApiException(400, "task not done");
            if (taskRewarded.putIfAbsent(userId, true) != null) throw new ApiException(400, "reward already taken");
            b.coins.merge(userId, GIFT_TASK_COINS, Long::sum);
            JSONObject r = new JSONObject(true);
            r.put("id", 1);
            r.put("num", GIFT_TASK_COINS);
            return r;
        });

        // The daily gift sale: open, exchanged in the app (state 2); selling gifts from the bag pays
        // each gift's price in coins (all or nothing).
        api.route("/api/hall/daily_activity/gift_sale/info", call -> {
            JSONObject r = new JSONObject(true);
            r.put("state", 2);
            r.put("url", "");
            return r;
        });
        api.route("/api/hall/daily_activity/gift_sale", call -> {
            long userId = b.requireUser(call);
            JSONArray gifts = JSONArray.parseArray(call.string("gifts"));
            if (gifts == null || gifts.isEmpty()) throw new ApiException(400, "no gifts");
            Map<Long, Long> bag = b.bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            long earned = 0;
            synchronized (bag) {
                for (Object o : gifts) {
                    JSONObject g = (JSONObject) o;
                    long id = g.getLongValue("id");
                    long num = g.getLongValue("num");
                    if (id < 1 || id >= GIFT_PRICES.length) throw new ApiException(404, "gift not found");
                    if (num < 1 || bag.getOrDefault(id, 0L) < num) throw new ApiException(400, "not enough gifts");
                }
                for (Object o : gifts) {
                    JSONObject g = (JSONObject) o;
                    long id = g.getLongValue("id");
                    long num = g.getLongValue("num");
                    bag.put(id, bag.get(id) - num);
                    b.logBag(userId, -num, bag.get(id), "gift sale");
                    earned += GIFT_PRICES[(int) id] * num;
                }
            }
            b.coins.merge(userId, earned, Long::sum);
            return new JSONObject();
        });

        // The goods of the shops asked for: the gift shop (id 1) sells each hall gift at its price, the egg
        // shop (id 5) the hammers; the other shops are empty.
        api.route("/api/trans/shop/goods", call -> {
            JSONArray goods = new JSONArray();
            if (StartRoutes.longs(call.params.get("shopIds")).contains(1L)) {
                for (int id = 1; id < GIFT_PRICES.length; id++) {
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    JSONObject g = new JSONObject(true);
                    g.put("id", 100 + id);
                    g.put("name", "gift " + id);
                    g.put("price", GIFT_PRICES[id]);
                    g.put("originalPrice", GIFT_PRICES[id]);
                    g.put("items", LocalBackend.array(item));
                    goods.add(g);
                }
            }
            // The egg shop (id 5) sells each hammer for HAMMER_PRICE coins.
            if (StartRoutes.longs(call.params.get("shopIds")).contains(5L)) {
                for (long hammer : HAMMERS) {
                    JSONObject item = new JSONObject();
                    item.put("id", hammer);
                    JSONObject g = new JSONObject(true);
                    g.put("id", hammer + 100);
                    g.put("price", HAMMER_PRICE);
                    g.put("items", LocalBackend.array(item));
                    goods.add(g);
                }
            }
            // The charge shop (id 4) sells coins for money, the VIP shop (id 7) VIP days; neither is paid here.
            if (StartRoutes.longs(call.params.get("shopIds")).contains(4L)) {
                for (long[] g : COIN_GOODS) {
                    goods.add(new JSONObject(true).fluentPut("id", g[0]).fluentPut("name", g[1] + " coins").fluentPut("price", g[2])
                            .fluentPut("isDefault", g[0] == COIN_GOODS[1][0]));
                }
            }
            if (StartRoutes.longs(call.params.get("shopIds")).contains(7L)) {
                for (long[] g : VIP_GOODS) {
                    goods.add(new JSONObject(true).fluentPut("id", g[0]).fluentPut("name", "VIP " + g[1] + " days").fluentPut("price", g[2]));
                }
            }
            // The exchange shop (id 6) sells one VIP card for EXCHANGE_PRICE points (coin 2).
            if (StartRoutes.longs(call.params.get("shopIds")).contains(6L)) {
                goods.add(new JSONObject(true).fluentPut("id", EXCHANGE_GOODS).fluentPut("name", "VIP card")
                        .fluentPut("desc", "1 day").fluentPut("price", EXCHANGE_PRICE));
            }
            JSONObject r = new JSONObject();
            r.put("goods", goods);
            return r;
        });
        // Sends num of a hall gift to a user: the sender pays num times its price (`/bag`: num of the gift come out
        // of its bag instead), the receiver's charm and the sender's experience grow by as much; the sender guards the receiver with that many coins more.
        ApiServer.Route sendGift = call -> {
            long senderId = b.requireUser(call);
            Long receiverId = call.number("userId");
            Long giftId = call.number("giftId");
            Long num = call.number("num");
            if (receiverId == null || !b.users.containsKey(receiverId)) throw new ApiException(404, "user not found");
            if (giftId == null || giftId < 1 || giftId >= GIFT_PRICES.length) throw new ApiException(404, "gift not found");
            if (num == null || num < 1) throw new ApiException(400, "bad num");
            long price = GIFT_PRICES[giftId.intValue()] * num;
            take(b, senderId, giftId, num, call.path.endsWith("/bag"));
            give(b, senderId, receiverId, giftId, num);
            MessageRoutes.giftNotice(senderId, receiverId, giftId, num);
            JSONObject to = new JSONObject(true);
            to.put("giftId", giftId);
            to.put("price", price);
            to.put("userId", receiverId);
            JSONObject gift = new JSONObject(true);
            gift.put("id", giftId);
            gift.put("price", GIFT_PRICES[giftId.intValue()]);
            JSONObject r = new JSONObject(true);
            r.put("gift", gift);
            r.put("lottery", 0);
            r.put("lottery2", 0);
            r.put("price", price);
            r.put("receivers", LocalBackend.array(to));
            return r;
        };
        api.route("/api/hall/gift/shop", sendGift);
        api.route("/api/hall/gift/bag", sendGift);
        // The square's gifts (the world channel's), to each user picked (userIds): each is given num of the hall gift as
        // above, the sender paying num times its price for each (`bag_gift`: num for each out of its bag); each gift's
        // notice goes into the square's IM group.
        ApiServer.Route sendWorldGift = call -> {
            long senderId = b.requireUser(call);
            JSONArray userIds = JSONArray.parseArray(call.string("userIds"));
            Long giftId = call.number("giftId");
            Long num = call.number("giftNum");
            if (giftId == null || giftId < 1 || giftId >= GIFT_PRICES.length) throw new ApiException(404, "gift not found");
            if (num == null || num < 1 || userIds == null || userIds.isEmpty()) throw new ApiException(400, "bad gift");
            for (Object id : userIds) {
                if (!b.users.containsKey(((Number) id).longValue())) throw new ApiException(404, "user not found");
            }
            take(b, senderId, giftId, num * userIds.size(), call.path.endsWith("/bag_gift"));
            for (Object id : userIds) {
                give(b, senderId, ((Number) id).longValue(), giftId, num);
                MessageRoutes.groupGiftNotice(senderId, MessageRoutes.WORLD_CHAT_ROOM, ((Number) id).longValue(), giftId, num);
            }
            return new JSONObject();
        };
        api.route("/api/world_channel/gift", sendWorldGift);
        api.route("/api/world_channel/bag_gift", sendWorldGift);

        // The sign-in cycle of the signed-in user: a reward a day, the days signed and whether today is.
        api.route("/api/user/sign/info", call -> {
            JSONObject sign = signs.getOrDefault(b.requireUser(call), new JSONObject());
            JSONArray configs = new JSONArray();
            for (int day = 1; day <= SIGN_DAYS; day++) {
                JSONObject reward = signReward(day);
                JSONObject config = new JSONObject(true);
                config.put("count", day);
                config.put("reward", LocalBackend.array(reward));
                configs.add(config);
            }
            JSONObject r = new JSONObject(true);
            r.put("configs", configs);
            r.put("isFuncOpen", true);
            r.put("isTodaySigned", LocalDate.now().toString().equals(sign.getString("day")));
            r.put("signCount", sign.getIntValue("count"));
            return r;
        });
        // Signs today in: once a day, granting the day's listed reward (a hall gift, into the bag); the cycle starts
        // again after its last day.
        api.route("/api/user/sign/sign_in", call -> {
            long userId = b.requireUser(call);
            JSONObject sign = signs.computeIfAbsent(userId, k -> new JSONObject());
            String today = LocalDate.now().toString();
            if (today.equals(sign.getString("day"))) throw new ApiException(400, "already signed today");
            sign.put("count", sign.getIntValue("count") % SIGN_DAYS + 1);
            sign.put("day", today);
            JSONObject reward = signReward(sign.getIntValue("count"));
            b.addToBag(userId, reward.getLongValue("id"), reward.getLongValue("num"), "sign in");
            return new JSONObject();
        });

        // The profiles of the users asked for (code 1 for an unknown id), as a gift's receiver is looked up.
        api.route("/api/user/info/userInfo", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject u = DataRoutes.publicUser(b, id);
                u.put("userId", id);
                u.put("code", b.users.containsKey(id) ? 0 : 1);
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // The home tab's recommended users: other users of the gender asked for (and, when sent, of the
        // certified and real-person states asked for), a page at a time (pageNo from 1).
        api.route("/api/hall/user/recommend", call -> {
            long self = b.requireUser(call);
            Long gender = call.number("gender");
            String certified = call.string("isCertified");
            String realPerson = call.string("isRealPerson");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : b.users.values()) {
                if (u.getLongValue("userId") == self) continue;
                if (gender != null && u.getIntValue("gender") != gender) continue;
                if (certified != null && u.getBooleanValue("isCertified") != Boolean.parseBoolean(certified)) continue;
                if (realPerson != null && u.getBooleanValue("isRealPerson") != Boolean.parseBoolean(realPerson)) continue;
                found.add(u);
            }
            found.sort((x, y) -> Long.compare(x.getLongValue("userId"), y.getLongValue("userId")));
            Long pageNo = call.number("pageNo");
            Long pageSize = call.number("pageSize");
            int size = pageSize == null ? 20 : pageSize.intValue();
            int from = Math.min(found.size(), (int) ((pageNo == null ? 1 : Math.max(pageNo, 1)) - 1) * size);
            JSONArray users = new JSONArray();
            for (JSONObject u : found.subList(from, Math.min(found.size(), from + size))) {
                JSONObject e = new JSONObject(true);
                e.put("user", DataRoutes.publicUser(b, u.getLongValue("userId")));
                e.put("isFocus", b.follows.getOrDefault(self, List.of()).contains(u.getLongValue("userId")));
                e.put("isNewcomer", false);
                e.put("online", b.broker.getUsernames().contains(u.getString("userId")));
                users.add(e);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        // The home tab's nearby ("离我最近") users: no locations are kept here, so every other user of the
        // gender asked for is at distance 0, ordered by id, a page at a time (pageNo from 1).
        api.route("/api/hall/user/nearby", call -> {
            long self = b.requireUser(call);
            Long gender = call.number("gender");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : b.users.values()) {
                if (u.getLongValue("userId") == self) continue;
                if (gender != null && u.getIntValue("gender") != gender) continue;
                found.add(u);
            }
            found.sort((x, y) -> Long.compare(x.getLongValue("userId"), y.getLongValue("userId")));
            Long pageNo = call.number("pageNo");
            Long pageSize = call.number("pageSize");
            int size = pageSize == null ? 20 : pageSize.intValue();
            int from = Math.min(found.size(), (int) ((pageNo == null ? 1 : Math.max(pageNo, 1)) - 1) * size);
            JSONArray users = new JSONArray();
            for (JSONObject u : found.subList(from, Math.min(found.size(), from + size))) {
                JSONObject e = new JSONObject(true);
                e.put("user", DataRoutes.publicUser(b, u.getLongValue("userId")));
                e.put("distance", 0.0);
                e.put("isFocus", b.follows.getOrDefault(self, List.of()).contains(u.getLongValue("userId")));
                e.put("isNewcomer", false);
                e.put("online", b.broker.getUsernames().contains(u.getString("userId")));
                users.add(e);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        // The intro videos of the users asked for (a bare array of ids), of those who uploaded one.
        api.route("/api/user/video/info", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.body)) {
                JSONObject video = b.videos.get(id);
                if (video != null) users.add(new JSONObject(true).fluentPut("userId", id).fluentPutAll(video));
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // The voice intros of the users asked for, as /api/user/voice/report recorded them (none: "" and 0); the length, reported in seconds, answered in milliseconds.
        api.route("/api/user/voice/info", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject u = new JSONObject(true), user = b.users.getOrDefault(id, new JSONObject());
                u.put("userId", id);
                u.put("url", user.getString("voiceUrl") == null ? "" : user.getString("voiceUrl"));
                u.put("duration", user.getLongValue("voiceDuration") * 1000L);
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // Every user by charm, highest first (num is the charm).
        api.route("/api/user/charm/rankList", call -> {
            List<JSONObject> all = new ArrayList<>(b.users.values());
            all.sort((x, y) -> Long.compare(y.getLongValue("charm"), x.getLongValue("charm")));
            JSONArray list = new JSONArray();
            for (JSONObject u : all) {
                JSONObject e = new JSONObject(true);
                e.put("num", u.getLongValue("charm"));
                e.put("user", DataRoutes.publicUser(b, u.getLongValue("userId")));
                list.add(e);
            }
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });
        // The tie shown before certifying (server code 810): on until the user is certified.
        api.route("/api/base/tie", call -> {
            JSONObject r = new JSONObject(true);
            r.put("tieEnabled", !b.users.get(b.requireUser(call)).getBooleanValue("isCertified"));
            r.put("tieText", "Certify your identity before topping up.");
            return r;
        });
    }

    /** The shop goods of the gifts asked for: each gift's price and original price in coins (unknown gifts are left out). */
    static JSONObject giftGoods(ApiServer.Call call) {
        JSONArray gifts = new JSONArray();
        for (long id : StartRoutes.longs(call.params.get("giftIds"))) {
            if (id < 1 || id >= GIFT_PRICES.length) continue;
            JSONObject goods = new JSONObject(true);
            goods.put("id", 100 + id);
            goods.put("name", "gift " + id);
            goods.put("price", GIFT_PRICES[(int) id]);
            goods.put("originalPrice", GIFT_PRICES[(int) id]);
            JSONObject g = new JSONObject(true);
            g.put("id", id);
            g.put("goods", goods);
            gifts.add(g);
        }
        JSONObject r = new JSONObject();
        r.put("gifts", gifts);
        return r;
    }

    static final long GIFT_TASK_ID = 1;
    static final long GIFT_TASK_COINS = 10;

    /** The "send a gift" task of a user: its progress (1 once the user has sent a gift) and reward state. */
    static JSONObject giftTask(LocalBackend b, long userId, Map<Long, Boolean> rewarded) {
        JSONObject coins = new JSONObject(true);
        coins.put("id", 1);
        coins.put("num", GIFT_TASK_COINS);
        coins.put("min", GIFT_TASK_COINS);
        coins.put("max", GIFT_TASK_COINS);
        JSONObject reward = new JSONObject(true);
        reward.put("type", 2);
        reward.put("item", coins);
        JSONObject info = new JSONObject(true);
        info.put("id", GIFT_TASK_ID);
        info.put("type", 2);
        info.put("title", "Send a gift");
        info.put("content", "Send anyone a gift");
        info.put("target", 1);
        info.put("period", 1);
        info.put("rewardV2", reward);
        JSONObject task = new JSONObject(true);
        task.put("taskInfo", info);
        task.put("completeValue", b.users.get(userId).getLongValue("exp") > 0 ? 1 : 0);
        task.put("rewardNum", GIFT_TASK_COINS);
        task.put("rewardState", rewarded.getOrDefault(userId, false) ? 1 : 0);
        task.put("deadline", 0);
        return task;
    }

    /** The new-user gift bag's reward: 888 of item 2 (8.88 at the hall's withdraw ratio of 100). */
    static JSONObject registerReward() {
        JSONObject reward = new JSONObject(true);
        reward.put("id", 2);
        reward.put("num", 888);
        return reward;
    }

    /** A sign-in day's reward: one of a hall gift (type 1), described by its name and number. */
    static JSONObject signReward(int day) {
        JSONObject reward = new JSONObject(true);
        reward.put("type", 1);
        reward.put("id", (day - 1) % 3 + 1);
        reward.put("num", 1);
        reward.put("desc", GIFT_NAMES[(day - 1) % 3] + " x1");
        reward.put("icon", "");
        return reward;
    }

    /** The sender gives num of a hall gift: it pays num times its price, or (fromBag) num come out of its bag (601 when short). */
    static void take(LocalBackend b, long senderId, long giftId, long num, boolean fromBag) throws ApiException {
        if (fromBag) {
            Map<Long, Long> bag = b.bags.computeIfAbsent(senderId, k -> new ConcurrentHashMap<>());
            synchronized (bag) {
                long have = bag.getOrDefault(giftId, 0L);
                if (have < num) throw new ApiException(601, "not enough in the bag");
                bag.put(giftId, have - num);
                b.logBag(senderId, -num, have - num, "gift");
            }
        } else {
            long price = GIFT_PRICES[(int) giftId] * num;
            pay(b, senderId, price);
            b.logCoins(senderId, -price, "gift", "gift " + giftId);
        }
    }

    /**
     * The receiver gets num of a hall gift: its charm and the sender's experience grow by their price; the sender guards
     * the receiver with that many coins more.
     */
    static void give(LocalBackend b, long senderId, long receiverId, long giftId, long num) {
        long price = GIFT_PRICES[(int) giftId] * num;
        b.giftsReceived.computeIfAbsent(receiverId, k -> new ConcurrentHashMap<>()).merge(giftId, num, Long::sum);
        JSONObject receiver = b.users.get(receiverId);
        JSONObject sender = b.users.get(senderId);
        synchronized (b.users) {
            receiver.put("charm", receiver.getLongValue("charm") + price);
            sender.put("exp", sender.getLongValue("exp") + price);
            // The charm level the receiver reaches in StartRoutes' level table (level n from n*n*100); a rise is
            // pushed to the receiver (1001004).
            int charmLvl = Math.min(30, (int) Math.sqrt(receiver.getLongValue("charm") / 100.0));
            if (charmLvl > receiver.getIntValue("charmLvl")) b.pushToUser(receiverId, new JSONObject(true)
                    .fluentPut("type", 1001004).fluentPut("data", new JSONObject().fluentPut("charmLevel", charmLvl)).toJSONString());
            receiver.put("charmLvl", charmLvl);
            b.guard(senderId, receiverId, price);
        }
    }

    /** Pays coins out of a user's balance; code 9 (not enough money, as the app reads it) when the balance is short. */
    static void pay(LocalBackend b, long userId, long price) throws ApiException {
        synchronized (b.coins) {
            long coins = b.coins.getOrDefault(userId, 0L);
            if (coins < price) throw new ApiException(9, "not enough coins");
            b.coins.put(userId, coins - price);
        }
    }

    /**
     * Treasure boxes: a user packs a hall gift into a box for its price; another user opens it for the same
     * price and, being the first to open it, wins the gift, which goes into the winner's bag (the box is then drawn).
     * Every open is logged.
     */
    static void registerBoxes(LocalBackend b) {
        ApiServer api = b.api;
        // box id -> {id, giftId, giftNum, state, openUsers, userId, winnerId}; newest last
        Map<Long, JSONObject> boxes = new java.util.concurrent.ConcurrentSkipListMap<>();
        // box id -> its opens, in order
        Map<Long, List<JSONObject>> opens = new ConcurrentHashMap<>();

        api.route("/api/trans/shop/giftGoods", RoomRoutes::giftGoods);
        // The same goods, asked with a JSON body {"giftIds":[...]} (a gift's details).
        api.route("/api/trans/shop/giftGoodsWithDiscount", RoomRoutes::giftGoods);
        api.route("/api/lantaren/box/gift", call -> {
            JSONArray gifts = new JSONArray();
            for (int id = 1; id < GIFT_PRICES.length; id++) {
                JSONObject g = new JSONObject(true);
                g.put("id", id);
                g.put("num", 1);
                gifts.add(g);
            }
            JSONObject r = new JSONObject();
            r.put("gifts", gifts);
            return r;
        });
        api.route("/api/lantaren/box/create", call -> {
            long userId = b.requireUser(call);
            Long giftId = call.number("giftId");
            if (giftId == null || giftId < 1 || giftId >= GIFT_PRICES.length) throw new ApiException(404, "gift not found");
            pay(b, userId, GIFT_PRICES[giftId.intValue()]);
            JSONObject box = new JSONObject(true);
            box.put("id", b.ids.incrementAndGet());
            box.put("giftId", giftId);
            box.put("giftNum", 1);
            box.put("state", 0);
            box.put("openUsers", 0);
            box.put("userId", userId);
            boxes.put(box.getLongValue("id"), box);
            return new JSONObject();
        });
        api.route("/api/lantaren/box/open", call -> {
            long userId = b.requireUser(call);
            Long boxId = call.number("boxId");
            JSONObject box = boxId == null ? null : boxes.get(boxId);
            if (box == null) throw new ApiException(404, "box not found");
            synchronized (box) {
                if (box.getIntValue("state") != 0) throw new ApiException(400, "box already drawn");
                pay(b, userId, GIFT_PRICES[box.getIntValue("giftId")]);
                box.put("openUsers", box.getIntValue("openUsers") + 1);
                box.put("state", 1);
                box.put("winnerId", userId);
            }
            // the won gift goes into the winner's bag
            b.addToBag(userId, box.getLongValue("giftId"), box.getIntValue("giftNum"), "box win");
            JSONObject log = new JSONObject(true);
            log.put("userId", userId);
            log.put("count", 1);
            log.put("success", true);
            opens.computeIfAbsent(boxId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(log);
            JSONObject r = new JSONObject(true);
            r.put("giftId", box.getLongValue("giftId"));
            r.put("giftNum", box.getIntValue("giftNum"));
            return r;
        });
        api.route("/api/lantaren/box/all", call -> boxPage(b, call, boxes, box -> true));
        api.route("/api/lantaren/box/openable", call -> boxPage(b, call, boxes, box -> box.getIntValue("state") == 0));
        api.route("/api/lantaren/box/my/created", call -> {
            long userId = b.requireUser(call);
            return boxPage(b, call, boxes, box -> box.getLongValue("userId") == userId);
        });
        api.route("/api/lantaren/box/my/opened", call -> {
            long userId = b.requireUser(call);
            JSONObject page = boxPage(b, call, boxes, box -> opens.getOrDefault(box.getLongValue("id"), List.of()).stream()
                    .anyMatch(o -> o.getLongValue("userId") == userId));
            JSONArray wrapped = new JSONArray();
            for (Object box : page.getJSONArray("boxes")) {
                JSONObject w = new JSONObject(true);
                w.put("id", ((JSONObject) box).getLongValue("id"));
                w.put("box", box);
                wrapped.add(w);
            }
            page.put("boxes", wrapped);
            return page;
        });
        api.route("/api/lantaren/box/open/logs", call -> {
            JSONArray logs = new JSONArray();
            Long boxId = call.number("boxId");
            for (JSONObject o : opens.getOrDefault(boxId, List.of())) {
                JSONObject log = new JSONObject(true);
                log.put("count", o.getIntValue("count"));
                log.put("success", o.getBooleanValue("success"));
                log.put("user", DataRoutes.publicUser(b, o.getLongValue("userId")));
                logs.add(log);
            }
            JSONObject r = new JSONObject();
            r.put("logs", logs);
            return r;
        });
    }

    /** Hammer item ids by egg type (0 gold, 1 silver, 2 diamond). */
    static final long[] HAMMERS = {201, 202, 203};
    static final long HAMMER_PRICE = 20;
    /** The exchange shop's one good and its price in points. */
    static final long EXCHANGE_GOODS = 601, EXCHANGE_PRICE = 300;
    /** The charge shop's goods (id, coins, price in yuan) and the VIP shop's (id, days, price). */
    static final long[][] COIN_GOODS = {{401, 60, 6}, {402, 300, 30}, {403, 980, 98}};
    static final long[][] VIP_GOODS = {{701, 30, 30}, {702, 90, 78}};

    /**
     * The golden-egg game: each smash uses one hammer of the egg type from the user's bag; every
     * smash wins a gift of the type's pool, in turn (the draw is not random here), which goes into the bag; wins are logged.
     */
    static void registerEggs(LocalBackend b) {
        ApiServer api = b.api;
        // userId -> item id -> count (hammers, which orders paid with coins add; gifts, which wins add)
        Map<Long, Map<Long, Long>> bags = b.bags;
        List<JSONObject> logs = new java.util.concurrent.CopyOnWriteArrayList<>();

        api.route("/api/lantaren/config", call -> {
            JSONArray hammers = new JSONArray();
            for (int type = 0; type < HAMMERS.length; type++) {
                JSONObject h = new JSONObject(true);
                h.put("id", HAMMERS[type]);
                h.put("type", type);
                hammers.add(h);
            }
            JSONObject r = new JSONObject(true);
            r.put("columns", new JSONArray());
            r.put("images", new JSONArray());
            r.put("hammers", hammers);
            return r;
        });
        api.route("/api/user/bag/itemNum", call -> {
            Map<Long, Long> bag = bags.getOrDefault(b.requireUser(call), Map.of());
            JSONArray items = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("itemIds"))) {
                JSONObject i = new JSONObject(true);
                i.put("id", id);
                i.put("num", bag.getOrDefault(id, 0L));
                items.add(i);
            }
            JSONObject r = new JSONObject();
            r.put("items", items);
            return r;
        });
        api.route("/api/lantaren/egg/config", call -> {
            JSONObject r = new JSONObject();
            r.put("gifts", eggPool(call.number("type")));
            return r;
        });
        api.route("/api/lantaren/egg/smash", call -> {
            long userId = b.requireUser(call);
            Long type = call.number("type");
            Long num = call.number("num");
            if (type == null || type < 0 || type >= HAMMERS.length) throw new ApiException(404, "hammer not found");
            if (num == null || num < 1) throw new ApiException(400, "bad num");
            Map<Long, Long> bag = bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            synchronized (bag) {
                long have = bag.getOrDefault(HAMMERS[type.intValue()], 0L);
                if (have < num) throw new ApiException(601, "not enough hammers");
                bag.put(HAMMERS[type.intValue()], have - num);
                b.logBag(userId, -num, have - num, "egg smash");
            }
            long[] pool = eggPool(type);
            JSONArray eggs = new JSONArray();
            for (int i = 0; i < num; i++) {
                long giftId = pool[(logs.size() + i) % pool.length];
                JSONObject gift = new JSONObject(true);
                gift.put("id", giftId);
                gift.put("num", 1);
                JSONObject egg = new JSONObject(true);
                egg.put("gift", gift);
                egg.put("isWin", true);
                eggs.add(egg);
            }
            // the won gifts go into the bag, one log row for each kind of gift won
            Map<Long, Long> won = new java.util.LinkedHashMap<>();
            for (Object egg : eggs) won.merge(((JSONObject) egg).getJSONObject("gift").getLongValue("id"), 1L, Long::sum);
            for (Map.Entry<Long, Long> w : won.entrySet()) b.addToBag(userId, w.getKey(), w.getValue(), "egg smash win");
            for (Object egg : eggs) {
                JSONObject log = new JSONObject(true);
                log.put("id", b.ids.incrementAndGet());
                log.put("giftId", ((JSONObject) egg).getJSONObject("gift").getLongValue("id"));
                log.put("giftNum", 1);
                log.put("time", System.currentTimeMillis());
                log.put("userId", userId);
                log.put("type", type);
                logs.add(log);
            }
            JSONObject r = new JSONObject();
            r.put("eggs", eggs);
            return r;
        });
        // The user's own wins (newest first, after lastId, at most pageSize) and everyone's latest wins.
        api.route("/api/lantaren/egg/logs", call -> {
            long userId = b.requireUser(call);
            Long lastId = call.number("lastId");
            Long size = call.number("pageSize");
            return eggLogs(b, logs, l -> l.getLongValue("userId") == userId && (lastId == null || l.getLongValue("id") < lastId),
                    size == null ? 20 : size.intValue());
        });
        api.route("/api/lantaren/egg/all/logs", call -> eggLogs(b, logs, l -> true, 20));
    }

    /** The gifts an egg type can give: every hall gift from the type's own on (gold from 1, diamond only 3). */
    static long[] eggPool(Long type) {
        int from = type == null ? 1 : (int) Math.min(Math.max(type + 1, 1), GIFT_PRICES.length - 1);
        long[] pool = new long[GIFT_PRICES.length - from];
        for (int i = 0; i < pool.length; i++) pool[i] = from + i;
        return pool;
    }

    static JSONObject eggLogs(LocalBackend b, List<JSONObject> logs, java.util.function.Predicate<JSONObject> filter, int size) {
        JSONArray out = new JSONArray();
        for (int i = logs.size() - 1; i >= 0 && out.size() < size; i--) {
            JSONObject l = logs.get(i);
            if (!filter.test(l)) continue;
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"id", "giftId", "giftNum", "time"}) o.put(key, l.get(key));
            o.put("user", DataRoutes.publicUser(b, l.getLongValue("userId")));
            out.add(o);
        }
        JSONObject r = new JSONObject();
        r.put("logs", out);
        return r;
    }

    /** The boxes that pass the filter, newest first, after lastId, at most pageSize, with their users. */
    static JSONObject boxPage(LocalBackend b, ApiServer.Call call, Map<Long, JSONObject> boxes,
                              java.util.function.Predicate<JSONObject> filter) {
        Long lastId = call.number("lastId");
        Long size = call.number("pageSize");
        List<JSONObject> all = new ArrayList<>(boxes.values());
        java.util.Collections.reverse(all);
        JSONArray page = new JSONArray();
        for (JSONObject box : all) {
            if (size != null && page.size() >= size) break;
            if (lastId != null && box.getLongValue("id") >= lastId) continue;
            if (!filter.test(box)) continue;
            JSONObject out = new JSONObject(true);
            for (String key : new String[]{"id", "giftId", "giftNum", "state", "openUsers"}) out.put(key, box.get(key));
            out.put("user", DataRoutes.publicUser(b, box.getLongValue("userId")));
            if (box.containsKey("winnerId")) out.put("winner", DataRoutes.publicUser(b, box.getLongValue("winnerId")));
            page.add(out);
        }
        JSONObject r = new JSONObject();
        r.put("boxes", page);
        return r;
    }

    /** The hall config: three gifts (ids 1 to 3), no dresses, the shop ids of the gift shops. */
    static JSONObject hallConfig() {
        JSONArray gifts = new JSONArray();
        String[] names = GIFT_NAMES;
        for (int i = 0; i < names.length; i++) {
            JSONObject g = new JSONObject(true);
            g.put("id", i + 1);
            g.put("giftId", i + 1);
            g.put("name", names[i]);
            g.put("icon", "gifts/" + (i + 1) + ".png");
            g.put("effect", "");
            g.put("type", 0);
            g.put("animationType", 0);
            g.put("income", GIFT_PRICES[i + 1]);
            gifts.add(g);
        }
        JSONObject r = new JSONObject(true);
        r.put("gifts", gifts);
        r.put("dresses", new JSONArray());
        r.put("giftShopId", 1);
        r.put("interestingGiftShopId", 2);
        r.put("permanentGiftShopId", 3);
        r.put("chargeShopId", 4);
        r.put("eggShopId", 5);
        r.put("exchangeShopId", 6);
        r.put("vipShopId", 7);
        r.put("withdrawRatio", 100);
        r.put("giftFemaleDiscount", 1); // no gift discount for women here: a gift's original price is its price
        r.put("smash", true);
        r.put("worldChatRoom", MessageRoutes.WORLD_CHAT_ROOM);
        r.put("chatTips", "Be kind in the world chat.");
        return r;
    }

    /** A gift's picture: a disc of its colour, 48 px square. */
    static byte[] giftPicture(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        return LoginRoutes.png(image);
    }
}

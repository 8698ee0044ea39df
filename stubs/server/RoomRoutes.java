// Stand-in for the app's backend, part 3: the routes of the rooms part's jobs (hall config with its gifts, daily sign-in, voice intros, the charm rank list).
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

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // userId -> {count, day}: days signed in the current cycle and the date of the last one
        Map<Long, JSONObject> signs = new ConcurrentHashMap<>();

        api.route("/api/hall/config", call -> hallConfig());

        // The sign-in cycle of the signed-in user: a reward a day, the days signed and whether today is.
        api.route("/api/user/sign/info", call -> {
            JSONObject sign = signs.getOrDefault(b.requireUser(call), new JSONObject());
            JSONArray configs = new JSONArray();
            for (int day = 1; day <= SIGN_DAYS; day++) {
                JSONObject reward = new JSONObject(true);
                reward.put("type", 1);
                reward.put("id", (day - 1) % 3 + 1);
                reward.put("num", 1);
                reward.put("desc", "Day " + day);
                reward.put("icon", "");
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
        // Signs today in: once a day; the cycle starts again after its last day.
        api.route("/api/user/sign/sign_in", call -> {
            long userId = b.requireUser(call);
            JSONObject sign = signs.computeIfAbsent(userId, k -> new JSONObject());
            String today = LocalDate.now().toString();
            if (today.equals(sign.getString("day"))) throw new ApiException(400, "already signed today");
            sign.put("count", sign.getIntValue("count") % SIGN_DAYS + 1);
            sign.put("day", today);
            return new JSONObject();
        });

        // The voice intros of the users asked for; none is recorded here.
        api.route("/api/user/voice/info", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject u = new JSONObject(true);
                u.put("userId", id);
                u.put("url", "");
                u.put("duration", 0);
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
    }

    /** The hall config: three gifts (ids 1 to 3), no dresses, the shop ids of the gift shops. */
    static JSONObject hallConfig() {
        JSONArray gifts = new JSONArray();
        String[] names = {"Rose", "Heart", "Crown"};
        for (int i = 0; i < names.length; i++) {
            JSONObject g = new JSONObject(true);
            g.put("id", i + 1);
            g.put("giftId", i + 1);
            g.put("name", names[i]);
            g.put("icon", "");
            g.put("effect", "");
            g.put("type", 0);
            g.put("animationType", 0);
            g.put("income", (i + 1) * 10);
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
        r.put("withdrawRatio", 100);
        r.put("smash", true);
        return r;
    }
}

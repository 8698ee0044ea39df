// Stand-in for the app's backend, part 2: the routes the data part's calls make (profile visits and visitors, level info and rank list, online state).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.ApiException;

final class DataRoutes {
    /** The profile fields another user sees (TUser's fields), without the phone. */
    private static final String[] PUBLIC_FIELDS = {"userId", "nickName", "chatNo", "portrait", "gender", "sign",
            "region", "birthday", "job", "star", "level", "charmLvl", "vip", "isCertified", "isShowMyLevel",
            "isCharged", "isRealPerson", "showMedal"};

    private DataRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // visited userId -> visitor userId -> {visitCount, lastVisitTime}; newest visit last.
        Map<Long, Map<Long, JSONObject>> visits = new ConcurrentHashMap<>();
        // userId -> visitors since the last reset
        Map<Long, Integer> newVisitors = new ConcurrentHashMap<>();

        // The signed-in user opens another user's page.
        api.route("/api/user/visit", call -> {
            long self = b.requireUser(call);
            Long target = call.number("userId");
            if (target == null || !b.users.containsKey(target)) throw new ApiException(404, "user not found");
            if (target != self) {
                Map<Long, JSONObject> mine = visits.computeIfAbsent(target, k -> new ConcurrentHashMap<>());
                JSONObject v = mine.remove(self);
                if (v == null) v = new JSONObject();
                v.put("visitCount", v.getIntValue("visitCount") + 1);
                v.put("lastVisitTime", System.currentTimeMillis());
                mine.put(self, v);
                newVisitors.merge(target, 1, Integer::sum);
            }
            return new JSONObject();
        });
        // Who visited the signed-in user, latest first, a page at a time (pageNo from 1).
        api.route("/api/user/visit/list", call -> {
            long self = b.requireUser(call);
            List<Map.Entry<Long, JSONObject>> all = new ArrayList<>(visits.getOrDefault(self, Map.of()).entrySet());
            all.sort((x, y) -> Long.compare(y.getValue().getLongValue("lastVisitTime"), x.getValue().getLongValue("lastVisitTime")));
            int size = number(call.number("pageSize"), 20);
            int from = (number(call.number("pageNo"), 1) - 1) * size;
            JSONArray users = new JSONArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                JSONObject u = new JSONObject(true);
                u.put("user", publicUser(b, all.get(i).getKey()));
                u.put("visitCount", all.get(i).getValue().getIntValue("visitCount"));
                u.put("lastVisitTime", all.get(i).getValue().getLongValue("lastVisitTime"));
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        api.route("/api/user/visit/info", call -> {
            int count = 0;
            for (JSONObject v : visits.getOrDefault(b.requireUser(call), Map.of()).values()) count += v.getIntValue("visitCount");
            JSONObject r = new JSONObject();
            r.put("visitedCount", count);
            return r;
        });
        api.route("/api/user/visit/new_visitors", call -> {
            JSONObject r = new JSONObject();
            r.put("num", newVisitors.getOrDefault(b.requireUser(call), 0));
            return r;
        });
        api.route("/api/user/visit/reset_new_visitors", call -> {
            newVisitors.remove(b.requireUser(call));
            return new JSONObject();
        });
        // Time spent on a user's page is taken and not kept.
        api.route("/api/user/visit/time", call -> {
            b.requireUser(call);
            return new JSONObject();
        });

        // A user's level and experience (the level table is StartRoutes' level configs).
        api.route("/api/user/level/info", call -> {
            Long userId = call.number("userId");
            JSONObject user = b.users.get(userId != null ? userId : b.requireUser(call));
            if (user == null) throw new ApiException(404, "user not found");
            JSONObject r = new JSONObject(true);
            r.put("level", user.getIntValue("level"));
            r.put("exp", user.getLongValue("exp"));
            return r;
        });
        // Every user by experience, highest first (num is the experience).
        api.route("/api/user/level/rankList", call -> {
            List<JSONObject> all = new ArrayList<>(b.users.values());
            all.sort((x, y) -> Long.compare(y.getLongValue("exp"), x.getLongValue("exp")));
            JSONArray list = new JSONArray();
            for (JSONObject u : all) {
                JSONObject e = new JSONObject(true);
                e.put("num", u.getLongValue("exp"));
                e.put("user", publicUser(b, u.getLongValue("userId")));
                list.add(e);
            }
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });

        // Online is holding an open MQTT session with this machine's broker (its username is the user id).
        api.route("/api/online/state", call -> {
            List<String> connected = b.broker.getUsernames();
            JSONArray onlines = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject o = new JSONObject(true);
                o.put("userId", id);
                o.put("online", connected.contains(String.valueOf(id)));
                o.put("time", System.currentTimeMillis());
                o.put("code", 0);
                onlines.add(o);
            }
            JSONObject r = new JSONObject();
            r.put("onlines", onlines);
            return r;
        });
    }

    private static int number(Long value, int otherwise) {
        return value == null ? otherwise : value.intValue();
    }

    private static JSONObject publicUser(LocalBackend b, long userId) {
        JSONObject user = b.users.get(userId);
        JSONObject u = new JSONObject(true);
        if (user == null) return u;
        for (String key : PUBLIC_FIELDS) {
            if (user.containsKey(key)) u.put(key, user.get(key));
        }
        return u;
    }
}

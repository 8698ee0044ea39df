// Stand-in for the app's backend: the routes the data part's calls make (coin logs, intro videos, call prices and a random video call partner, users by name, gift walls, profile visits and visitors, level info and rank list, online state, follows and friends, remarks, reports, user search, distances, likes of a user's things, the empty tone and music catalogues).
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
        // userId -> who visited since the last reset, latest first
        Map<Long, List<Long>> newVisitors = new ConcurrentHashMap<>();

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
                List<Long> fresh = newVisitors.computeIfAbsent(target, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
                fresh.remove(self);
                fresh.add(0, self);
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
            List<Long> fresh = newVisitors.getOrDefault(b.requireUser(call), List.of());
            r.put("num", fresh.size());
            r.put("users", fresh);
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

        // A user's experience and the level it reaches in StartRoutes' level table (level n from n*n*100 exp, up to 30).
        api.route("/api/user/level/info", call -> {
            Long userId = call.number("userId");
            JSONObject user = b.users.get(userId != null ? userId : b.requireUser(call));
            if (user == null) throw new ApiException(404, "user not found");
            JSONObject r = new JSONObject(true);
            r.put("level", Math.min(30, (int) Math.sqrt(user.getLongValue("exp") / 100.0)));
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

        // The family of each user asked for (a bare array of ids), which the login loads for the signed-in user; a user in no family has no entry.
        api.route("/api/family/id", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.body)) {
                JSONObject user = b.users.get(id);
                if (user == null || !user.containsKey("familyId")) continue;
                JSONObject u = new JSONObject(true);
                u.put("userId", id);
                u.put("familyId", user.getLongValue("familyId"));
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // Likes of a user's things (type and url name the thing: a photo, the voice intro, a video): who liked each.
        Map<String, java.util.Set<Long>> likes = new ConcurrentHashMap<>();
        api.route("/api/hall/like", call -> {
            long self = b.requireUser(call);
            Long target = call.number("userId");
            if (target == null || !b.users.containsKey(target)) throw new ApiException(2, "params error");
            likes.computeIfAbsent(target + "|" + call.number("type") + "|" + call.string("url"), k -> ConcurrentHashMap.newKeySet()).add(self);
            return new JSONObject();
        });
        api.route("/api/hall/like/count", call -> {
            Long target = call.number("userId");
            int count = 0;
            for (Map.Entry<String, java.util.Set<Long>> e : likes.entrySet()) {
                if (e.getKey().startsWith(target + "|")) count += e.getValue().size();
            }
            JSONObject r = new JSONObject();
            r.put("count", count);
            return r;
        });
        api.route("/api/hall/like/status", call -> {
            long self = b.requireUser(call);
            JSONArray results = new JSONArray();
            for (Object o : (JSONArray) call.body) {
                JSONObject q = (JSONObject) o;
                java.util.Set<Long> who = likes.getOrDefault(q.getLong("userId") + "|" + q.getLong("type") + "|" + q.getString("url"), java.util.Set.of());
                JSONObject r = new JSONObject(true);
                r.put("id", q.getLongValue("id"));
                r.put("isLike", who.contains(self));
                r.put("likeNum", who.size());
                results.add(r);
            }
            JSONObject r = new JSONObject();
            r.put("results", results);
            return r;
        });

        // The ringtone and background-music catalogues the login loads: no media files are kept here, so both are empty.
        api.route("/api/user/tone/list", call -> new JSONObject().fluentPut("tones", new JSONArray()));
        api.route("/api/user/music/list", call -> new JSONObject().fluentPut("musics", new JSONArray()));

        // Online is holding an open MQTT session with this machine's broker (its username is the user id), or having asked MineRoutes' compensation.
        api.route("/api/online/state", call -> {
            List<String> connected = b.broker.getUsernames();
            JSONArray onlines = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject o = new JSONObject(true);
                o.put("userId", id);
                o.put("online", connected.contains(String.valueOf(id)) || b.users.containsKey(id) && b.users.get(id).getBooleanValue("compensated"));
                o.put("time", System.currentTimeMillis());
                o.put("code", 0);
                onlines.add(o);
            }
            JSONObject r = new JSONObject();
            r.put("onlines", onlines);
            return r;
        });
    }

    /** Follows, friends (users who follow each other), remarks, reports, search and distances. */
    static void registerUsers(LocalBackend b) {
        ApiServer api = b.api;
        // follower userId -> the users it follows, in the order followed
        Map<Long, List<Long>> follows = b.follows;
        // userId -> (other userId -> the remark kept on that user)
        Map<Long, Map<Long, String>> remarks = new ConcurrentHashMap<>();
        // userId -> {longitude, latitude} last reported
        Map<Long, double[]> places = new ConcurrentHashMap<>();
        List<JSONObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

        // type 0 follows, 1 unfollows.
        api.route("/api/user/follow/focus", call -> {
            long self = b.requireUser(call);
            Long target = call.number("userId");
            if (target == null || !b.users.containsKey(target) || target == self) throw new ApiException(2, "params error");
            List<Long> mine = follows.computeIfAbsent(self, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            mine.remove(target);
            if (number(call.number("type"), 0) == 0) mine.add(target);
            return new JSONObject();
        });
        api.route("/api/user/follow/focus_info", call -> {
            long self = b.requireUser(call);
            long userId = call.number("userId") != null ? call.number("userId") : self;
            JSONObject r = new JSONObject(true);
            r.put("fansNum", fans(follows, userId).size());
            r.put("focusNum", follows.getOrDefault(userId, List.of()).size());
            r.put("isFocus", follows.getOrDefault(self, List.of()).contains(userId));
            return r;
        });
        api.route("/api/user/follow/is_focus", call -> {
            long self = b.requireUser(call);
            JSONArray focuses = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                JSONObject f = new JSONObject(true);
                f.put("userId", id);
                f.put("isFocus", follows.getOrDefault(self, List.of()).contains(id));
                focuses.add(f);
            }
            JSONObject r = new JSONObject();
            r.put("focuses", focuses);
            return r;
        });
        api.route("/api/user/follow/fans", call -> {
            JSONObject r = new JSONObject();
            r.put("fans", page(call, fans(follows, owner(b, call))));
            return r;
        });
        api.route("/api/user/follow/focuses", call -> {
            JSONObject r = new JSONObject();
            r.put("focuses", page(call, new ArrayList<>(follows.getOrDefault(owner(b, call), List.of()))));
            return r;
        });
        api.route("/api/user/friend/friends", call -> {
            long userId = owner(b, call);
            List<Long> friends = new ArrayList<>();
            for (long id : follows.getOrDefault(userId, List.of())) {
                if (follows.getOrDefault(id, List.of()).contains(userId)) friends.add(id);
            }
            JSONArray list = new JSONArray();
            for (long id : page(call, friends)) {
                JSONObject f = new JSONObject(true);
                f.put("userId", id);
                f.put("type", 0);
                list.add(f);
            }
            JSONObject r = new JSONObject();
            r.put("friends", list);
            return r;
        });

        api.route("/api/hall/remark", call -> {
            long self = b.requireUser(call);
            JSONObject r = new JSONObject();
            r.put("context", remarks.getOrDefault(self, Map.of()).get(call.number("userId")));
            return r;
        });
        api.route("/api/hall/remark/modify", call -> {
            long self = b.requireUser(call);
            Long target = call.number("userId");
            if (target == null) throw new ApiException(2, "params error");
            remarks.computeIfAbsent(self, k -> new ConcurrentHashMap<>()).put(target, String.valueOf(call.string("context")));
            JSONObject r = new JSONObject();
            r.put("userId", target);
            r.put("context", call.string("context"));
            return r;
        });
        // Reports are kept; nobody reviews them here.
        api.route("/api/user/report", call -> {
            JSONObject report = new JSONObject(call.params);
            report.put("from", b.requireUser(call));
            reports.add(report);
            return new JSONObject();
        });
        // Users whose nickname or id holds the key.
        api.route("/api/user/search", call -> {
            b.requireUser(call);
            String key = String.valueOf(call.string("key"));
            JSONArray users = new JSONArray();
            for (JSONObject u : b.users.values()) {
                if (u.getString("nickName").contains(key) || u.getString("userId").equals(key)) users.add(publicUser(b, u.getLongValue("userId")));
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        api.route("/api/user/reportGPS", call -> {
            long self = b.requireUser(call);
            places.put(self, new double[]{Double.parseDouble(call.string("longitude")), Double.parseDouble(call.string("latitude"))});
            return new JSONObject();
        });
        // Kilometres between the signed-in user's last reported place and each user's; null when either is unknown.
        api.route("/api/user/distance", call -> {
            double[] mine = places.get(b.requireUser(call));
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                double[] theirs = places.get(id);
                JSONObject u = new JSONObject(true);
                u.put("userId", id);
                u.put("distance", mine == null || theirs == null ? null : kilometres(mine, theirs));
                users.add(u);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
    }

    /** The account's coin logs and the intro video. */
    static void registerAccount(LocalBackend b) {
        ApiServer api = b.api;
        // The signed-in user's coin logs (coin id 1; no other coin moves here), latest first, after the lastId
        // cursor, of a category and between two days (yyyyMMdd, both included) when asked.
        api.route("/api/user/account/logs", call -> {
            List<JSONObject> logs = coinLogs(b, call);
            Long lastId = call.number("lastId");
            int from = 0;
            while (lastId != null && from < logs.size() && logs.get(from).getLongValue("id") >= lastId) from++;
            int num = number(call.number("num"), 20);
            JSONObject r = new JSONObject();
            r.put("logs", new JSONArray(new ArrayList<>(logs.subList(from, Math.min(from + num, logs.size())))));
            return r;
        });
        api.route("/api/user/account/logs/sum", call -> {
            long sum = 0;
            for (JSONObject log : coinLogs(b, call)) sum += log.getLongValue("num");
            JSONObject r = new JSONObject();
            r.put("sum", sum);
            return r;
        });

        // The signed-in user's intro video: an upload replaces it and, with no reviewer here, passes at once
        // (state 2; 0 is none).
        api.route("/api/user/video/upload", call -> {
            long self = b.requireUser(call);
            String url = call.string("url");
            if (url == null || url.isEmpty()) throw new ApiException(2, "params error");
            JSONObject video = new JSONObject(true);
            video.put("url", url);
            video.put("duration", number(call.number("duration"), 0));
            b.videos.put(self, video);
            return new JSONObject();
        });
        api.route("/api/user/video/my", call -> {
            JSONObject video = b.videos.get(b.requireUser(call));
            JSONObject r = new JSONObject(true);
            r.put("state", video == null ? 0 : 2);
            r.put("video", video);
            return r;
        });
        // Deletes the signed-in user's video when it is the one named.
        api.route("/api/user/video/del", call -> {
            long self = b.requireUser(call);
            JSONObject video = b.videos.get(self);
            return video != null && video.getString("url").equals(call.string("url")) && b.videos.remove(self, video);
        });
    }

    /** What calling a user costs and whom a video call is offered to at random. */
    static void registerCalls(LocalBackend b) {
        ApiServer api = b.api;
        // A user's prices: calls cost CallRoutes' price a minute, messages are free here.
        api.route("/api/chat/call/price", call -> {
            Long userId = call.number("userId");
            if (userId == null || !b.users.containsKey(userId)) throw new ApiException(404, "user not found");
            JSONObject r = new JSONObject(true);
            r.put("text", 0);
            r.put("video", CallRoutes.PRICE_PER_MINUTE);
            r.put("voice", CallRoutes.PRICE_PER_MINUTE);
            return r;
        });
        // A user of the other sex to video call, at random; none when there is no such user.
        api.route("/api/chat/call/random/video_match_user", call -> {
            int gender = b.users.get(b.requireUser(call)).getIntValue("gender");
            List<Long> others = new ArrayList<>();
            for (JSONObject u : b.users.values()) {
                int g = u.getIntValue("gender");
                if (g != 2 && gender != 2 && g != gender) others.add(u.getLong("userId"));
            }
            JSONObject r = new JSONObject();
            r.put("userId", others.isEmpty() ? null : others.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(others.size())));
            return r;
        });
    }

    /** Users found by name and a user's gift wall. */
    static void registerUserInfo(LocalBackend b) {
        ApiServer api = b.api;
        // Each name asked for (comma-separated): every user of that nickname (code 0), or code 1 when none has it.
        api.route("/api/user/info/userInfoByName", call -> {
            JSONArray users = new JSONArray();
            for (String name : String.valueOf(call.string("names")).split(",")) {
                int found = users.size();
                for (JSONObject u : b.users.values()) {
                    if (!name.equals(u.getString("nickName"))) continue;
                    users.add(publicUser(b, u.getLongValue("userId")).fluentPut("code", 0));
                }
                if (users.size() == found) users.add(new JSONObject(true).fluentPut("nickName", name).fluentPut("code", 1));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // The gift wall: each hall gift with how many of it the user was sent.
        api.route("/api/user/prinolia/info", call -> {
            Long userId = call.number("userId");
            if (userId == null || !b.users.containsKey(userId)) throw new ApiException(404, "user not found");
            Map<Long, Long> received = b.giftsReceived.getOrDefault(userId, Map.of());
            JSONArray gifts = new JSONArray();
            for (Object gift : RoomRoutes.hallConfig().getJSONArray("gifts")) {
                long id = ((JSONObject) gift).getLongValue("id");
                gifts.add(new JSONObject(true).fluentPut("id", id).fluentPut("num", received.getOrDefault(id, 0L)));
            }
            return new JSONObject().fluentPut("gifts", gifts);
        });
    }

    /** The caller's coin logs that its coinId, category, startTime and endTime keep, latest first. */
    private static List<JSONObject> coinLogs(LocalBackend b, ApiServer.Call call) throws ApiException {
        long self = b.requireUser(call);
        String category = call.string("category");
        String start = call.string("startTime");
        String end = call.string("endTime");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        List<JSONObject> logs = new ArrayList<>();
        if (number(call.number("coinId"), 1) != 1) return logs;
        for (JSONObject log : b.coinLogs.getOrDefault(self, List.of())) {
            String on = day.format(new java.util.Date(log.getLongValue("time")));
            if (category != null && !category.equals(log.getString("category"))) continue;
            if (start != null && on.compareTo(start) < 0 || end != null && on.compareTo(end) > 0) continue;
            logs.add(0, log);
        }
        return logs;
    }

    private static List<Long> fans(Map<Long, List<Long>> follows, long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, List<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) fans.add(e.getKey());
        }
        return fans;
    }

    /** The user a list is asked for: the userId sent, else the signed-in user. */
    private static long owner(LocalBackend b, ApiServer.Call call) throws ApiException {
        Long userId = call.number("userId");
        return userId != null ? userId : b.requireUser(call);
    }

    /** The ids after lastId (all of them when none is sent), at most pageSize. */
    private static List<Long> page(ApiServer.Call call, List<Long> ids) {
        Long lastId = call.number("lastId");
        int from = lastId == null ? 0 : ids.indexOf(lastId) + 1;
        int size = number(call.number("pageSize"), 20);
        return new ArrayList<>(ids.subList(Math.min(from, ids.size()), Math.min(from + Math.max(size, 0), ids.size())));
    }

    private static double kilometres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static int number(Long value, int otherwise) {
        return value == null ? otherwise : value.intValue();
    }

    static JSONObject publicUser(LocalBackend b, long userId) {
        JSONObject user = b.users.get(userId);
        JSONObject u = new JSONObject(true);
        if (user == null) return u;
        for (String key : PUBLIC_FIELDS) {
            if (user.containsKey(key)) u.put(key, user.get(key));
        }
        return u;
    }
}

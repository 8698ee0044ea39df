// Stand-in for the app's invitation, dictionary, profile-attribute and quick-words endpoints (/api/user/invitation/..., the bind applications /api/user/apply/list, the guard lists /api/user/intimacy/guard_*, /api/base/dics, /api/user/info/extend/modify, /config/quick_words.json), kept in memory, each answered from what was sent.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ApiServer.ApiException;

final class UiKitRoutes {
    private UiKitRoutes() {
    }

    /** One binding: the invited user, under the id the invitation list pages by, and when it was made. */
    private static final class Binding {
        final long id;
        final long userId;
        final long time;

        Binding(long id, long userId, long time) {
            this.id = id;
            this.userId = userId;
            this.time = time;
        }
    }

    /** The profile dictionary: type, then its entries in sort order (ids are type * 100 + sort). */
    private static final String[][] DICS = {
            {"1", "160cm", "170cm", "180cm"},
            {"2", "50kg", "60kg", "70kg"},
            {"3", "slim", "average", "athletic"},
            {"6", "high school", "college", "master"},
            {"7", "single", "married"},
    };

    /** A user's invitation code: its user id in base 36. */
    static String inviteCode(long userId) {
        return Long.toString(userId, 36).toUpperCase();
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // invited userId -> inviter userId
        Map<Long, Long> parents = new ConcurrentHashMap<>();
        // inviter userId -> its bindings, oldest first
        Map<Long, List<Binding>> invited = new ConcurrentHashMap<>();
        // applicant userId -> its bind applications (a user id and screenshots, for review), newest first
        Map<Long, List<JSONObject>> applies = new ConcurrentHashMap<>();

        // A user's invitation code is its user id in base 36; it needs to bind while it has no inviter.
        api.route("/api/user/invitation/user_info", call -> {
            long self = b.requireUser(call);
            return new JSONObject(true).fluentPut("code", inviteCode(self))
                    .fluentPut("needBind", !parents.containsKey(self));
        });
        api.route("/api/user/invitation/bind", call -> {
            long self = b.requireUser(call);
            if (Long.valueOf(1).equals(call.number("bindType"))) return apply(b, applies, self, call);
            Long parent;
            try {
                parent = Long.parseLong(String.valueOf(call.string("code")).trim(), 36);
            } catch (NumberFormatException e) {
                parent = null;
            }
            if (parent == null || !b.users.containsKey(parent) || parent == self) throw new ApiException(2, "invalid invitation code");
            if (parents.putIfAbsent(self, parent) != null) throw new ApiException(2, "already bound");
            invited.computeIfAbsent(parent, k -> new CopyOnWriteArrayList<>())
                    .add(new Binding(b.ids.incrementAndGet(), self, System.currentTimeMillis()));
            return new JSONObject();
        });
        // The user's inviter, once bound (parentId left out before).
        api.route("/api/user/invitation/parent", call -> new JSONObject().fluentPut("parentId", parents.get(b.requireUser(call))));
        api.route("/api/user/invitation/info", call -> {
            List<Binding> mine = invited.getOrDefault(b.requireUser(call), List.of());
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            int today = 0;
            for (Binding binding : mine) {
                if (binding.time >= midnight.getTimeInMillis()) today++;
            }
            return new JSONObject(true).fluentPut("todayUsers", today).fluentPut("totalUsers", mine.size());
        });
        // Newest first; a page starts after the id of the last row of the page before.
        api.route("/api/user/invitation/users", call -> {
            List<Binding> mine = new ArrayList<>(invited.getOrDefault(b.requireUser(call), List.of()));
            Long lastId = call.number("lastId");
            Long size = call.number("pageSize");
            JSONArray users = new JSONArray();
            for (int i = mine.size() - 1; i >= 0 && (size == null || users.size() < size); i--) {
                Binding binding = mine.get(i);
                if (lastId != null && binding.id >= lastId) continue;
                users.add(new JSONObject(true).fluentPut("id", binding.id).fluentPut("userId", binding.userId)
                        .fluentPut("time", binding.time));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // Income and its ranking come from the invited users' payments: payments stay unpaid here, so both are empty.
        api.route("/api/user/invitation/income/detail", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("users", new JSONArray());
        });
        api.route("/api/user/invitation/reward/rank_list", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("users", new JSONArray());
        });

        // Guard lists, most coins first, by page: the users the caller guards (sent gifts to), and the guardians of a user.
        api.route("/api/user/intimacy/guard_others", call ->
                guardPage(b.guards.getOrDefault(b.requireUser(call), Map.of()), call));
        api.route("/api/user/intimacy/guard_self", call -> {
            b.requireUser(call);
            Long userId = call.number("userId");
            Map<Long, long[]> guardians = new ConcurrentHashMap<>();
            b.guards.forEach((guardian, guarded) -> {
                long[] g = userId == null ? null : guarded.get(userId);
                if (g != null) guardians.put(guardian, g);
            });
            return guardPage(guardians, call);
        });

        // The chat's quick-words file the server config names (imQuickWords): a few words for each side.
        api.route("/config/quick_words.json", call -> new ApiServer.Raw(new JSONObject(true)
                .fluentPut("male", List.of("Hi there", "What are you up to?", "Nice photo"))
                .fluentPut("female", List.of("Hello", "How was your day?", "Shall we talk?"))
                .fluentPut("maleShort", List.of("Hi")).fluentPut("femaleShort", List.of("Hello")).toJSONString()));
        api.route("/api/base/dics", call -> {
            JSONArray dics = new JSONArray();
            for (String[] type : DICS) {
                int t = Integer.parseInt(type[0]);
                for (int sort = 1; sort < type.length; sort++) {
                    dics.add(new JSONObject(true).fluentPut("id", t * 100 + sort).fluentPut("type", t)
                            .fluentPut("name", type[sort]).fluentPut("sort", sort));
                }
            }
            return new JSONObject().fluentPut("dics", dics);
        });
        // The profile's extend part: a hometown and the dictionary entries chosen; only what was sent changes.
        api.route("/api/user/info/extend/modify", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            JSONObject extend = user.getJSONObject("extend");
            if (extend == null) {
                extend = JSONObject.parseObject("{\"attributes\":[],\"city\":\"\",\"hometown\":\"\",\"province\":\"\",\"tags\":[]}");
                user.put("extend", extend);
            }
            if (call.params.containsKey("hometown")) extend.put("hometown", call.string("hometown"));
            if (call.params.containsKey("dicIds")) extend.put("attributes", call.params.getJSONArray("dicIds"));
            return new JSONObject();
        });
        // The caller's bind applications by page; each stays under review (status 0) here.
        api.route("/api/user/apply/list", call -> {
            List<JSONObject> mine = applies.getOrDefault(b.requireUser(call), List.of());
            Long pageNo = call.number("pageNo");
            Long size = call.number("pageSize");
            int from = (int) ((pageNo == null ? 0 : pageNo - 1) * (size == null ? 20 : size));
            JSONArray list = new JSONArray();
            for (int i = Math.max(from, 0); i < mine.size() && list.size() < (size == null ? 20 : size); i++) list.add(mine.get(i));
            return new JSONObject().fluentPut("list", list);
        });
    }

    /** A bind application (bindType 1): the user id given must be another user, with at least one screenshot. */
    private static JSONObject apply(LocalBackend b, Map<Long, List<JSONObject>> applies, long self, ApiServer.Call call) throws ApiException {
        Long userId;
        try {
            userId = Long.parseLong(String.valueOf(call.string("code")).trim());
        } catch (NumberFormatException e) {
            userId = null;
        }
        if (userId == null || !b.users.containsKey(userId) || userId == self) throw new ApiException(2, "no such user");
        String pic = call.string("pic");
        if (pic == null || pic.isEmpty()) throw new ApiException(2, "screenshot missing");
        JSONObject user = b.users.get(userId);
        applies.computeIfAbsent(self, k -> new CopyOnWriteArrayList<>()).add(0, new JSONObject(true).fluentPut("userId", userId)
                .fluentPut("nickname", user.getString("nickName")).fluentPut("avatar", user.getString("avatar"))
                .fluentPut("status", 0).fluentPut("statusStr", "审核中").fluentPut("pic", pic));
        return new JSONObject();
    }

    /** One page of users with the coins (payout; intimacy is as many at ratio 1) and the days since the first gift. */
    private static JSONObject guardPage(Map<Long, long[]> guards, ApiServer.Call call) {
        List<Map.Entry<Long, long[]>> all = new ArrayList<>(guards.entrySet());
        all.sort((x, y) -> Long.compare(y.getValue()[0], x.getValue()[0]));
        Long pageNo = call.number("pageNo");
        Long size = call.number("pageSize");
        int from = (int) ((pageNo == null ? 0 : pageNo - 1) * (size == null ? 20 : size));
        JSONArray users = new JSONArray();
        for (int i = Math.max(from, 0); i < all.size() && users.size() < (size == null ? 20 : size); i++) {
            long[] g = all.get(i).getValue();
            users.add(new JSONObject(true).fluentPut("userId", all.get(i).getKey()).fluentPut("payout", g[0])
                    .fluentPut("intimacy", g[0]).fluentPut("days", (System.currentTimeMillis() - g[1]) / 86400000L + 1));
        }
        return new JSONObject().fluentPut("users", users);
    }
}

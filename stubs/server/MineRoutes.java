// Stand-in for the app's backend, the mine part's routes: the pay-group flag (the share page), the password change, feedback, greeting texts, binding a phone.
package server;

import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // No user here is in a paying group (the "my team" entry stays hidden).
        api.route("/api/user/pay_group/isPayGroup", call -> {
            b.requireUser(call);
            return false;
        });
        // The old password must be the one set; the new one replaces it.
        api.route("/api/user/mine/updatePassword", call -> {
            long userId = b.requireUser(call);
            String newPassword = call.string("newPassword");
            if (!call.string("oldPassword").equals(b.passwords.get(userId))) throw new ApiException(1, "wrong password");
            if (newPassword == null || newPassword.isEmpty()) throw new ApiException(2, "params error");
            b.passwords.put(userId, newPassword);
            return new JSONObject();
        });
        // Feedback must say something; nothing here reads it.
        api.route("/api/user/feedback", call -> {
            b.requireUser(call);
            if (call.string("content") == null || call.string("content").isEmpty()) throw new ApiException(2, "params error");
            return new JSONObject();
        });
        // A greeting text gets a new id; an empty one is refused.
        api.route("/api/user/greet/add_text", call -> {
            b.requireUser(call);
            if (call.string("text") == null || call.string("text").isEmpty()) throw new ApiException(2, "params error");
            JSONObject r = new JSONObject();
            r.put("id", b.ids.incrementAndGet());
            return r;
        });
            // A phone is bound with the last code sent to it.
        api.route("/api/user/mine/bindPhone", call -> {
            long userId = b.requireUser(call);
            String phone = call.string("phone");
            if (phone == null || call.string("code") == null || !call.string("code").equals(b.codes.get(phone))) {
                throw new ApiException(1, "wrong code");
            }
            b.users.get(userId).put("phone", phone);
            return new JSONObject();
        });
        // The block list: who each user has blocked, in the order added; a page of users with nickname and avatar.
        java.util.Map<Long, java.util.Set<Long>> blocks = new java.util.concurrent.ConcurrentHashMap<>();
        api.route("/api/user/block/add", call -> {
            long userId = b.requireUser(call);
            Long target = call.number("targetUserId");
            if (target == null || !b.users.containsKey(target)) throw new ApiException(2, "params error");
            blocks.computeIfAbsent(userId, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(target);
            return new JSONObject();
        });
        api.route("/api/user/block/remove", call -> {
            long userId = b.requireUser(call);
            blocks.getOrDefault(userId, new java.util.HashSet<>()).remove(call.number("targetUserId"));
            return new JSONObject();
        });
        api.route("/api/user/block/list", call -> {
            long userId = b.requireUser(call);
            int pageNo = call.number("pageNo") == null ? 1 : call.number("pageNo").intValue();
            int pageSize = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            java.util.List<Long> ids = new java.util.ArrayList<>(blocks.getOrDefault(userId, new java.util.HashSet<>()));
            com.alibaba.fastjson.JSONArray users = new com.alibaba.fastjson.JSONArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < ids.size() && i < pageNo * pageSize; i++) {
                JSONObject u = b.users.get(ids.get(i));
                JSONObject row = new JSONObject();
                row.put("userId", ids.get(i));
                row.put("nickname", u.getString("nickName"));
                row.put("avatar", u.getString("portrait"));
                users.add(row);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        // Whether the caller is on the given user's block list (blocked users can't talk to that user); a
        // caller without a session is on no one's.
        api.route("/api/friend/in_friend_blacklists", call -> {
            Long userId = call.header("authorization") == null ? null : b.tokens.get(call.header("authorization"));
            Long owner = call.number("userId");
            if (owner == null) throw new ApiException(2, "params error");
            return new JSONObject().fluentPut("inFriendBlacklist", userId != null && blocks.getOrDefault(owner, java.util.Set.of()).contains(userId));
        });
        // The user's own tags: the body is a bare JSON array of names, which replaces the profile's tags.
        api.route("/api/user/info/extend/modify_tag", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            if (!(call.body instanceof com.alibaba.fastjson.JSONArray)) throw new ApiException(2, "params error");
            JSONObject extend = user.getJSONObject("extend");
            if (extend == null) {
                extend = JSONObject.parseObject("{\"attributes\":[],\"city\":\"\",\"hometown\":\"\",\"province\":\"\",\"tags\":[]}");
                user.put("extend", extend);
            }
            extend.put("tags", call.body);
            return new JSONObject();
        });
    }
}

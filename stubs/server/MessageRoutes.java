// Stand-in for the app's backend: the routes of the messages part's jobs (joining the world, or square, chat, and listing its users by sex; families: create, list, level config, detail, base info by ids, role, apply to join or join at once, visit and list the visitors, the applications and agreeing to or refusing them, members, settings, signing in, disbanding, the owner's and managers' member actions (kick out, mute, managers, handing over), wealth, charm and intimacy (the hall gifts between members) ranks, gifts to members (their notices in the family's IM group), quit; the IM gift notice of a gift sent to a user, and of one sent in a group; members put in the family's IM group, which a disband dismisses).
package server;

import server.ApiServer.ApiException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class MessageRoutes {
    /** The IM group of the world chat, as the hall config names it. */
    static final String WORLD_CHAT_ROOM = "world";

    /** Role of a family member: 0 the owner, 1 a manager, 2 a member. */
    static final int OWNER = 0;
    static final int MEMBER = 2;

    private MessageRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // The users who joined the world channel, in the order they joined
        Set<Long> worldUsers = Collections.synchronizedSet(new LinkedHashSet<>());
        // A signed-in user is let into the world channel; the app joins the IM group itself.
        api.route("/api/world_channel/join", call -> {
            worldUsers.add(b.requireUser(call));
            return new JSONObject();
        });
        // The channel's users of the sex asked for (1 male, 0 female), a page (from 1) at a time.
        api.route("/api/world_channel/users", call -> {
            b.requireUser(call);
            long gender = call.number("gender");
            List<Long> ofSex = new ArrayList<>();
            synchronized (worldUsers) {
                for (Long userId : worldUsers) {
                    if (b.users.get(userId).getLongValue("gender") == gender) {
                        ofSex.add(userId);
                    }
                }
            }
            JSONArray users = new JSONArray();
            users.addAll(page(call, ofSex));
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });

        // familyId -> the family as created and set: id, imId, name, portrait, desc, notice, ownerId, the
        // switches, members [{userId, role}] in the order they joined, and the applications waiting
        Map<Long, JSONObject> families = new ConcurrentHashMap<>();
        AtomicLong familyIds = new AtomicLong(8000);
        api.route("/api/family/create", call -> {
            long self = b.requireUser(call);
            long id = familyIds.incrementAndGet();
            JSONObject f = new JSONObject(true);
            f.put("id", id);
            f.put("imId", "family_" + id);
            f.put("name", call.string("name"));
            f.put("portrait", call.string("portrait"));
            f.put("desc", "");
            f.put("notice", "");
            f.put("ownerId", self);
            f.put("isPublic", true);
            f.put("isFreeJoin", false);
            f.put("isShutUpVisitor", false);
            f.put("members", new JSONArray());
            f.put("applies", new JSONArray());
            addMember(b, f, self, OWNER);
            families.put(id, f);
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"id", "imId", "name", "portrait"}) r.put(key, f.get(key));
            return r;
        });
        // The public families, a page (from 1) at a time.
        api.route("/api/family/list", call -> {
            b.requireUser(call);
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject f : families.values()) {
                if (f.getBooleanValue("isPublic")) shown.add(f);
            }
            shown.sort((x, y) -> Long.compare(x.getLongValue("id"), y.getLongValue("id")));
            JSONArray list = new JSONArray();
            for (JSONObject f : page(call, shown)) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "name", "portrait", "desc"}) item.put(key, f.get(key));
                item.put("exp", 0);
                item.put("memberNum", f.getJSONArray("members").size());
                item.put("maxMemberNum", MAX_MEMBERS);
                list.add(item);
            }
            JSONObject r = new JSONObject();
            r.put("families", list);
            return r;
        });
        api.route("/api/family/detail", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"id", "imId", "name", "portrait", "desc", "notice", "ownerId", "isPublic", "isFreeJoin", "isShutUpVisitor"}) r.put(key, f.get(key));
            r.put("exp", 0);
            r.put("isSigned", java.time.LocalDate.now().toString().equals(f.getJSONObject("signs") == null ? null : f.getJSONObject("signs").getString(String.valueOf(self))));
            r.put("maxMemberNum", MAX_MEMBERS);
            r.put("memberNum", f.getJSONArray("members").size());
            r.put("members", f.getJSONArray("members"));
            Integer role = roleOf(f, self);
            if (role != null) {
                JSONObject selfInfo = new JSONObject();
                selfInfo.put("role", role);
                r.put("selfInfo", selfInfo);
            }
            return r;
        });
        // The id, name and portrait of each family named in the body (a bare JSON array of ids); an unknown id is left out.
        api.route("/api/family/base_info", call -> {
            b.requireUser(call);
            if (!(call.body instanceof JSONArray)) throw new ApiException(2, "params error");
            JSONArray list = new JSONArray();
            for (Long id : ((JSONArray) call.body).toJavaList(Long.class)) {
                JSONObject f = families.get(id);
                if (f == null) continue;
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "name", "portrait"}) item.put(key, f.get(key));
                list.add(item);
            }
            JSONObject r = new JSONObject();
            r.put("families", list);
            return r;
        });
        // The caller's role in the family; none when it is not a member.
        api.route("/api/family/role", call -> {
            long self = b.requireUser(call);
            JSONObject r = new JSONObject();
            r.put("role", roleOf(family(families, call), self));
            return r;
        });
        // A family that lets anyone in takes the caller at once; another keeps the application for its managers.
        api.route("/api/family/apply/join", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            synchronized (f) {
                if (roleOf(f, self) != null) throw new ApiException(1, "already in the family");
                if (f.getBooleanValue("isFreeJoin")) {
                    addMember(b, f, self, MEMBER);
                } else {
                    JSONObject apply = new JSONObject(true);
                    apply.put("id", familyIds.incrementAndGet());
                    apply.put("userId", self);
                    apply.put("state", 0);
                    apply.put("time", System.currentTimeMillis());
                    apply.put("content", call.string("content"));
                    f.getJSONArray("applies").add(apply);
                }
            }
            return new JSONObject();
        });
        // Joining at once: only a family that lets anyone in takes the caller.
        api.route("/api/family/join", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            synchronized (f) {
                if (!f.getBooleanValue("isFreeJoin")) throw new ApiException(1, "apply to join this family");
                if (roleOf(f, self) == null) addMember(b, f, self, MEMBER);
            }
            return new JSONObject();
        });
        // Visiting: a user not in the family is kept as its visitor, once, in the order they came.
        api.route("/api/family/visitor/join", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            synchronized (f) {
                if (f.getJSONArray("visitors") == null) f.put("visitors", new JSONArray());
                if (roleOf(f, self) == null && !f.getJSONArray("visitors").contains(self)) f.getJSONArray("visitors").add(self);
            }
            return new JSONObject();
        });
        // The family's visitors, a page (from 1) at a time.
        api.route("/api/family/visitor/list", call -> {
            b.requireUser(call);
            JSONObject f = family(families, call);
            List<Object> all = f.getJSONArray("visitors") == null ? new JSONArray() : f.getJSONArray("visitors");
            JSONArray visitors = new JSONArray();
            for (Object id : page(call, all)) {
                JSONObject visitor = new JSONObject(true);
                visitor.put("userId", id);
                visitor.put("shutUpTime", 0);
                visitors.add(visitor);
            }
            JSONObject r = new JSONObject();
            r.put("visitors", visitors);
            return r;
        });
        // The applications waiting (managers' view), in the order they came, a page at a time: those after the
        // application lastId when it is sent.
        api.route("/api/family/apply/list", call -> {
            b.requireUser(call);
            JSONArray all = family(families, call).getJSONArray("applies");
            Long lastId = call.number("lastId");
            int from = 0;
            if (lastId != null) {
                while (from < all.size() && all.getJSONObject(from++).getLongValue("id") != lastId) { }
            }
            Long pageSize = call.number("pageSize");
            int to = pageSize == null ? all.size() : (int) Math.min(all.size(), from + pageSize);
            JSONArray applies = new JSONArray();
            applies.addAll(all.subList(Math.min(from, to), to));
            JSONObject r = new JSONObject();
            r.put("applies", applies);
            return r;
        });
        // The owner or a manager agrees to applications (by their ids): each applicant joins, and the application goes.
        api.route("/api/family/apply/agree", call -> {
            JSONObject f = family(families, call);
            for (JSONObject apply : handleApplies(f, b.requireUser(call), call)) {
                if (roleOf(f, apply.getLongValue("userId")) == null) addMember(b, f, apply.getLongValue("userId"), MEMBER);
            }
            return new JSONObject();
        });
        // The owner or a manager refuses applications (by their ids): they go.
        api.route("/api/family/apply/ignore", call -> {
            handleApplies(family(families, call), b.requireUser(call), call);
            return new JSONObject();
        });
        // How many applications wait for the family's managers.
        api.route("/api/family/apply/unhandled_num", call -> {
            b.requireUser(call);
            JSONObject r = new JSONObject();
            r.put("num", family(families, call).getJSONArray("applies").size());
            return r;
        });
        // The members, a page (from 1) at a time, in the order they joined, each with the experience it gathered.
        api.route("/api/family/member/list", call -> {
            b.requireUser(call);
            JSONObject f = family(families, call);
            JSONArray all = f.getJSONArray("members");
            JSONArray members = new JSONArray();
            for (Object m : page(call, all)) {
                JSONObject member = new JSONObject(true);
                member.putAll((JSONObject) m);
                member.put("exp", b.users.get(member.getLongValue("userId")).getLongValue("exp"));
                member.put("shutUpTime", member.getLongValue("shutUpTime"));
                members.add(member);
            }
            JSONObject r = new JSONObject();
            r.put("members", members);
            return r;
        });
        // Only the owner and managers change the settings; only the fields sent change.
        api.route("/api/family/setting", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            Integer role = roleOf(f, self);
            if (role == null || role == MEMBER) throw new ApiException(1, "no authority");
            for (String key : new String[]{"name", "portrait", "desc", "notice", "isPublic", "isShutUpVisitor", "isFreeJoin"}) {
                if (call.params.containsKey(key)) f.put(key, call.params.get(key));
            }
            return new JSONObject();
        });
        // Family levels by the experience they start at.
        api.route("/api/family/level_config", call -> {
            JSONArray levels = new JSONArray();
            long[] exps = {0, 100, 300};
            for (int i = 0; i < exps.length; i++) {
                JSONObject level = new JSONObject(true);
                level.put("level", i + 1);
                level.put("exp", exps[i]);
                levels.add(level);
            }
            JSONObject r = new JSONObject();
            r.put("levels", levels);
            return r;
        });
        // The family's members by the experience (wealth) or the charm they gathered, highest first, a page (from 1) at a time.
        for (String rank : new String[]{"wealth", "charm"}) {
            String key = rank.equals("wealth") ? "exp" : "charm";
            api.route("/api/family/rank/" + rank, call -> {
                b.requireUser(call);
                List<JSONObject> ranked = new ArrayList<>();
                for (Object m : family(families, call).getJSONArray("members")) {
                    JSONObject e = new JSONObject(true);
                    e.put("userId", ((JSONObject) m).getLongValue("userId"));
                    e.put("exp", b.users.get(e.getLongValue("userId")).getLongValue(key));
                    ranked.add(e);
                }
                ranked.sort((x, y) -> Long.compare(y.getLongValue("exp"), x.getLongValue("exp")));
                JSONArray users = new JSONArray();
                users.addAll(page(call, ranked));
                JSONObject r = new JSONObject();
                r.put("users", users);
                return r;
            });
        }
        // The members' pairs by their intimacy, highest first, a page (from 1) at a time: the coins either sent the
        // other in hall gifts (RoomRoutes' guards; intimacy is as many at the config's ratio 1), smaller id first.
        api.route("/api/family/rank/intimacy", call -> {
            b.requireUser(call);
            JSONArray members = family(families, call).getJSONArray("members");
            List<JSONObject> pairs = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                for (int j = i + 1; j < members.size(); j++) {
                    long x = members.getJSONObject(i).getLongValue("userId"), y = members.getJSONObject(j).getLongValue("userId");
                    long intimacy = b.guards.getOrDefault(x, Map.of()).getOrDefault(y, new long[1])[0]
                            + b.guards.getOrDefault(y, Map.of()).getOrDefault(x, new long[1])[0];
                    if (intimacy > 0) pairs.add(new JSONObject(true).fluentPut("userId1", Math.min(x, y))
                            .fluentPut("userId2", Math.max(x, y)).fluentPut("intimacy", intimacy));
                }
            }
            pairs.sort((p, q) -> Long.compare(q.getLongValue("intimacy"), p.getLongValue("intimacy")));
            JSONArray users = new JSONArray();
            users.addAll(page(call, pairs));
            return new JSONObject().fluentPut("users", users);
        });
        // A hall gift to members of the family, paid (and logged) and given as a hall gift is (RoomRoutes' take and give):
        // the sender pays the price for each, each one's charm and the sender's experience grow by as much; the sender
        // guards each with as many coins (RoomRoutes' guards), so the gift counts in the family's intimacy rank and the pair's intimacy.
        api.route("/api/family/gift", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            JSONArray userIds = JSONArray.parseArray(call.string("userIds"));
            Long giftId = call.number("giftId");
            Long num = call.number("giftNum");
            if (giftId == null || giftId < 1 || giftId >= RoomRoutes.GIFT_PRICES.length) throw new ApiException(404, "gift not found");
            if (num == null || num < 1 || userIds == null || userIds.isEmpty()) throw new ApiException(400, "bad gift");
            for (Object id : userIds) {
                if (roleOf(f, ((Number) id).longValue()) == null) throw new ApiException(1, "not a family member");
            }
            RoomRoutes.take(b, self, giftId, num * userIds.size(), false);
            for (Object id : userIds) {
                RoomRoutes.give(b, self, ((Number) id).longValue(), giftId, num);
                groupGiftNotice(self, familyGroup(f), ((Number) id).longValue(), giftId, num);
            }
            return new JSONObject();
        });
        // A member signs in to the family once a day (the detail's isSigned); a second sign-in that day is refused.
        api.route("/api/family/sign", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            synchronized (f) {
                if (roleOf(f, self) == null) throw new ApiException(1, "not a family member");
                if (f.getJSONObject("signs") == null) f.put("signs", new JSONObject());
                String today = java.time.LocalDate.now().toString();
                if (today.equals(f.getJSONObject("signs").put(String.valueOf(self), today))) throw new ApiException(1, "already signed in today");
            }
            return new JSONObject();
        });
        // The owner disbands the family: it is gone, and its IM group dismissed.
        api.route("/api/family/disband", call -> {
            JSONObject f = family(families, call);
            if (!Integer.valueOf(OWNER).equals(roleOf(f, b.requireUser(call)))) throw new ApiException(1, "no authority");
            families.remove(f.getLongValue("id"));
            for (Object m : f.getJSONArray("members")) b.users.get(((JSONObject) m).getLongValue("userId")).remove("familyId", f.getLongValue("id"));
            // its IM group is dismissed, as the server does through the service's REST API
            V2TIMManager.getInstance().dismissGroupByServer(familyGroup(f), LocalBackend.PLATFORM_CODE + "_" + f.getLongValue("ownerId"));
            return new JSONObject();
        });
        // The owner, or a manager over a plain member, puts a member out, mutes it for duration ms (0 lifts it), or the
        // owner makes it a manager, a plain member again, or the owner (the owner then a plain member).
        api.route("/api/family/kick_out", call -> {
            JSONObject f = family(families, call);
            synchronized (f) {
                JSONObject m = managed(f, b.requireUser(call), call, false);
                f.getJSONArray("members").remove(m);
                b.users.get(m.getLongValue("userId")).remove("familyId", f.getLongValue("id"));
            }
            return new JSONObject();
        });
        api.route("/api/family/shut_up", call -> {
            JSONObject f = family(families, call);
            synchronized (f) {
                Long duration = call.number("duration");
                managed(f, b.requireUser(call), call, false).put("shutUpTime", duration == null || duration <= 0 ? 0 : System.currentTimeMillis() + duration);
            }
            return new JSONObject();
        });
        for (String path : new String[]{"/api/family/member/add_manager", "/api/family/member/remove_manager", "/api/family/transfer"}) {
            api.route(path, call -> {
                long self = b.requireUser(call);
                JSONObject f = family(families, call);
                synchronized (f) {
                    JSONObject m = managed(f, self, call, true);
                    if (path.endsWith("transfer")) {
                        m.put("role", OWNER);
                        for (Object o : f.getJSONArray("members")) if (((JSONObject) o).getLongValue("userId") == self) ((JSONObject) o).put("role", MEMBER);
                        f.put("ownerId", m.getLongValue("userId"));
                    } else {
                        m.put("role", path.endsWith("add_manager") ? 1 : MEMBER);
                    }
                }
                return new JSONObject();
            });
        }
        api.route("/api/family/quit", call -> {
            long self = b.requireUser(call);
            JSONObject f = family(families, call);
            synchronized (f) {
                f.getJSONArray("members").removeIf(m -> ((JSONObject) m).getLongValue("userId") == self);
                b.users.get(self).remove("familyId", f.getLongValue("id"));
            }
            return new JSONObject();
        });
    }

    /** The gift notice the server sends in the sender's name to the receiver's IM chat (the app shows it as a gift). */
    static void giftNotice(long senderId, long receiverId, long giftId, long num) {
        notice(senderId, receiverId, 1000017, new JSONObject(true).fluentPut("type", 0).fluentPut("giftId", giftId).fluentPut("giftNum", num));
    }

    /** The gift notice the server sends in the sender's name into a group's IM chat (a family's, the square's), naming the receiver (the group's gift row). */
    static void groupGiftNotice(long senderId, String groupId, long receiverId, long giftId, long num) {
        JSONObject notice = new JSONObject(true).fluentPut("type", 1000022).fluentPut("time", System.currentTimeMillis())
                .fluentPut("data", new JSONObject(true).fluentPut("receiver", receiverId).fluentPut("giftId", giftId).fluentPut("giftNum", num));
        V2TIMManager.getMessageManager().sendMessageByServer(LocalBackend.PLATFORM_CODE + "_" + senderId,
                V2TIMManager.getMessageManager().createCustomMessage(notice.toJSONString().getBytes(StandardCharsets.UTF_8)), null, groupId);
    }

    /** The family's IM group (its chat). */
    static String familyGroup(JSONObject family) {
        return LocalBackend.PLATFORM_CODE + "_family_" + family.getLongValue("id");
    }

    /** A notice of that type (IM custom message) the server sends in the sender's name to the receiver's IM chat. */
    static void notice(long senderId, long receiverId, int type, JSONObject data) {
        JSONObject notice = new JSONObject(true).fluentPut("type", type).fluentPut("time", System.currentTimeMillis()).fluentPut("data", data);
        V2TIMManager.getMessageManager().sendMessageByServer(LocalBackend.PLATFORM_CODE + "_" + senderId,
                V2TIMManager.getMessageManager().createCustomMessage(notice.toJSONString().getBytes(StandardCharsets.UTF_8)),
                LocalBackend.PLATFORM_CODE + "_" + receiverId);
    }

    static final int MAX_MEMBERS = 100;

    static JSONObject family(Map<Long, JSONObject> families, ApiServer.Call call) throws ApiException {
        Long id = call.number("familyId");
        JSONObject f = id == null ? null : families.get(id);
        if (f == null) throw new ApiException(1, "family not exist");
        return f;
    }

    /** Takes the applications named by the ids sent ("applies") out of the family's waiting ones; only its owner and managers may. */
    static List<JSONObject> handleApplies(JSONObject family, long self, ApiServer.Call call) throws ApiException {
        Integer role = roleOf(family, self);
        if (role == null || role == MEMBER) throw new ApiException(1, "no authority");
        JSONArray sent = JSONArray.parseArray(call.string("applies"));
        if (sent == null || sent.isEmpty()) throw new ApiException(400, "no applications");
        Set<Long> ids = new java.util.HashSet<>();
        for (Object id : sent) ids.add(((Number) id).longValue());
        List<JSONObject> handled = new ArrayList<>();
        synchronized (family) {
            family.getJSONArray("applies").removeIf(a -> {
                JSONObject apply = (JSONObject) a;
                if (!ids.contains(apply.getLongValue("id"))) return false;
                handled.add(apply);
                return true;
            });
        }
        return handled;
    }

    /** The member named by userId that the caller may act on: the owner on any other member (ownerOnly: only the owner), a manager on a plain member. */
    static JSONObject managed(JSONObject family, long self, ApiServer.Call call, boolean ownerOnly) throws ApiException {
        Integer role = roleOf(family, self);
        Long userId = call.number("userId");
        for (Object o : family.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (userId == null || m.getLongValue("userId") != userId || userId == self) continue;
            if (role != null && (role == OWNER || !ownerOnly && role == 1 && m.getIntValue("role") == MEMBER)) return m;
            break;
        }
        throw new ApiException(1, "no authority");
    }

    static Integer roleOf(JSONObject family, long userId) {
        for (Object m : family.getJSONArray("members")) {
            if (((JSONObject) m).getLongValue("userId") == userId) return ((JSONObject) m).getInteger("role");
        }
        return null;
    }

    /** The member joins with its role; the user's family (DataRoutes' /api/family/id) is this one until it quits, is put out or the family is disbanded. */
    static void addMember(LocalBackend b, JSONObject family, long userId, int role) {
        b.users.get(userId).put("familyId", family.getLongValue("id"));
        JSONObject member = new JSONObject(true);
        member.put("userId", userId);
        member.put("role", role);
        family.getJSONArray("members").add(member);
        // a member is put in the family's IM group (its chat), as the server does
        V2TIMManager.getInstance().addGroupMemberByServer(familyGroup(family), LocalBackend.PLATFORM_CODE + "_" + userId);
    }

    /** Page pageNo (from 1) of pageSize items of the list. */
    private static <T> List<T> page(ApiServer.Call call, List<T> all) {
        int pageNo = call.number("pageNo").intValue();
        int pageSize = call.number("pageSize").intValue();
        return all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize));
    }
}

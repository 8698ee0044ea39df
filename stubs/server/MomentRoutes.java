// Stand-in for the app's moment endpoints (/api/content/...): posts, likes, comments and replies, heartbeats and their counts, kept in memory, each answered from what was sent;
// a moment's writer is pushed another user's like or comment on it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import server.ApiServer.ApiException;
import server.ApiServer.Call;

final class MomentRoutes {
    private MomentRoutes() {
    }

    /** One post, comment or reply as stored: its fields as sent, its author, its likers and when each liked it. */
    private static final class Entry {
        final long id;
        final long userId;
        final long parentId;
        final JSONObject fields;
        final Set<Long> likers = ConcurrentHashMap.newKeySet();
        final Map<Long, Long> likedAt = new ConcurrentHashMap<>();

        Entry(long id, long userId, long parentId, JSONObject fields) {
            this.id = id;
            this.userId = userId;
            this.parentId = parentId;
            this.fields = fields;
        }
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // id -> entry, newest (highest id) first when iterated descending
        ConcurrentSkipListMap<Long, Entry> posts = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, Entry> comments = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, Entry> replies = new ConcurrentSkipListMap<>();

        api.route("/api/content/create", call -> {
            long self = b.requireUser(call);
            JSONObject fields = new JSONObject(true);
            for (String key : new String[]{"content", "type", "images", "audio", "video"}) {
                if (call.params.containsKey(key)) fields.put(key, call.params.get(key));
            }
            fields.put("time", System.currentTimeMillis());
            long id = b.ids.incrementAndGet();
            posts.put(id, new Entry(id, self, 0, fields));
            return new JSONObject().fluentPut("contentId", id);
        });
        api.route("/api/content/delete", call -> {
            remove(b, call, posts, "contentId");
            return new JSONObject();
        });
        api.route("/api/content/find", call -> {
            long self = b.requireUser(call);
            return new JSONObject().fluentPut("contents", found(b, self, posts, call, MomentRoutes::post, comments));
        });
        api.route("/api/content/recommend", call -> {
            long self = b.requireUser(call);
            int size = size(call);
            int page = Math.max(1, number(call.number("pageNo"), 1));
            List<JSONObject> all = new ArrayList<>();
            for (Entry e : posts.descendingMap().values()) all.add(post(b, self, e, comments));
            int from = Math.min(all.size(), (page - 1) * size);
            return new JSONObject().fluentPut("contents", all.subList(from, Math.min(all.size(), from + size)));
        });
        api.route("/api/content/list", call -> {
            long self = b.requireUser(call);
            Long userId = call.number("userId");
            long owner = userId != null ? userId : self;
            return new JSONObject().fluentPut("contents", page(b, self, call, posts, e -> e.userId == owner, comments));
        });
        api.route("/api/content/focus", call -> {
            long self = b.requireUser(call);
            List<Long> followed = b.follows.getOrDefault(self, List.of());
            return new JSONObject().fluentPut("contents", page(b, self, call, posts, e -> followed.contains(e.userId), comments));
        });
        api.route("/api/content/count", call -> {
            long self = b.requireUser(call);
            Long userId = call.number("userId");
            long owner = userId != null ? userId : self;
            return new JSONObject().fluentPut("count", posts.values().stream().filter(e -> e.userId == owner).count());
        });
        api.route("/api/content/like", call -> {
            like(b, call, posts, "contentId");
            if (Boolean.parseBoolean(String.valueOf(call.params.get("isLike")))) tellWriter(b, call, posts.get(call.number("contentId")), 1019, new JSONObject(true));
            return new JSONObject();
        });
        api.route("/api/content/like/list", call -> {
            b.requireUser(call);
            Entry post = posts.get(number(call.number("contentId"), -1L));
            JSONArray users = new JSONArray();
            if (post != null) {
                for (long liker : post.likers) {
                    users.add(new JSONObject(true).fluentPut("id", liker).fluentPut("userId", liker)
                            .fluentPut("time", post.likedAt.get(liker)).fluentPut("user", DataRoutes.publicUser(b, liker)));
                }
            }
            return new JSONObject().fluentPut("users", users);
        });

        api.route("/api/content/comment/create", call -> {
            long self = b.requireUser(call);
            long contentId = number(call.number("contentId"), -1L);
            if (!posts.containsKey(contentId)) throw new ApiException(2, "moment not exists");
            long id = b.ids.incrementAndGet();
            comments.put(id, new Entry(id, self, contentId, text(call)));
            tellWriter(b, call, posts.get(contentId), 1020, new JSONObject(true).fluentPut("commentId", id));
            return new JSONObject().fluentPut("commentId", id);
        });
        api.route("/api/content/comment/delete", call -> {
            remove(b, call, comments, "commentId");
            return new JSONObject();
        });
        api.route("/api/content/comment/find", call -> {
            long self = b.requireUser(call);
            return new JSONObject().fluentPut("comments", found(b, self, comments, call, MomentRoutes::comment, replies));
        });
        api.route("/api/content/comment/list", call -> {
            long self = b.requireUser(call);
            long contentId = number(call.number("contentId"), -1L);
            List<JSONObject> list = new ArrayList<>();
            for (Entry e : after(call, comments, c -> c.parentId == contentId)) list.add(comment(b, self, e, replies));
            return new JSONObject().fluentPut("comments", list);
        });

        api.route("/api/content/reply/create", call -> {
            long self = b.requireUser(call);
            long commentId = number(call.number("commentId"), -1L);
            Entry comment = comments.get(commentId);
            if (comment == null) throw new ApiException(2, "comment not exists");
            Entry target = call.number("replyId") != null ? replies.get(call.number("replyId")) : null;
            JSONObject fields = text(call);
            fields.put("targetId", target != null ? target.userId : comment.userId);
            long id = b.ids.incrementAndGet();
            replies.put(id, new Entry(id, self, commentId, fields));
            return new JSONObject().fluentPut("replyId", id);
        });
        api.route("/api/content/reply/delete", call -> {
            remove(b, call, replies, "replyId");
            return new JSONObject();
        });
        api.route("/api/content/reply/find", call -> {
            long self = b.requireUser(call);
            return new JSONObject().fluentPut("replies", found(b, self, replies, call, MomentRoutes::reply, null));
        });
        api.route("/api/content/reply/list", call -> {
            long self = b.requireUser(call);
            long commentId = number(call.number("commentId"), -1L);
            List<JSONObject> list = new ArrayList<>();
            for (Entry e : after(call, replies, r -> r.parentId == commentId)) list.add(reply(b, self, e, null));
            return new JSONObject().fluentPut("replies", list);
        });
        // The heartbeats the caller sent; the status lists the asked users it may still send one to (the feed and the
        // user page offer a heartbeat to those, a chat to the rest). A heartbeat (the home list's greet) reaches the
        // receiver's chat as the server's heartbeat notice (IM custom message, type 1000018), which the chat shows as text.
        Map<Long, Set<Long>> hearts = new ConcurrentHashMap<>();
        api.route("/api/hall/heartbeat", call -> {
            long self = b.requireUser(call);
            hearts.computeIfAbsent(self, k -> ConcurrentHashMap.newKeySet()).add(call.number("userId"));
            MessageRoutes.notice(self, call.number("userId"), 1000018, new JSONObject().fluentPut("content", "Hi, you made my heart beat!"));
            return new JSONObject().fluentPut("giftId", 0);
        });
        api.route("/api/hall/heartbeat/status", call -> {
            Set<Long> sent = hearts.getOrDefault(b.requireUser(call), Set.of());
            JSONArray users = new JSONArray();
            for (Object id : (JSONArray) JSON.toJSON(call.body != null ? call.body : new JSONArray())) {
                if (!sent.contains(Long.valueOf(String.valueOf(id)))) users.add(Long.valueOf(String.valueOf(id)));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // How many users sent this user a heartbeat (its home page shows the count).
        api.route("/api/hall/heartbeat/count", call -> {
            b.requireUser(call);
            Long userId = call.number("userId");
            return new JSONObject().fluentPut("count", hearts.values().stream().filter(to -> to.contains(userId)).count());
        });
        // A user's home page strip: the images (type 0) and videos (type 1) of their posts, newest first.
        api.route("/api/content/home", call -> {
            long self = b.requireUser(call);
            long owner = number(call.number("userId"), self);
            JSONArray medias = new JSONArray();
            for (Entry e : posts.descendingMap().values()) {
                if (e.userId != owner) continue;
                JSONArray images = e.fields.getJSONArray("images");
                if (images != null) for (Object image : images) medias.add(new JSONObject(true).fluentPut("type", 0).fluentPut("image", image));
                if (e.fields.get("video") != null) medias.add(new JSONObject(true).fluentPut("type", 1).fluentPut("video", e.fields.get("video")));
            }
            return new JSONObject().fluentPut("medias", medias);
        });
    }

    private interface View {
        JSONObject of(LocalBackend b, long self, Entry e, Map<Long, Entry> children);
    }

    private static JSONObject post(LocalBackend b, long self, Entry e, Map<Long, Entry> comments) {
        JSONObject p = base(b, self, e);
        p.putAll(e.fields);
        p.put("likeNum", e.likers.size());
        p.put("commentNum", comments.values().stream().filter(c -> c.parentId == e.id).count());
        return p;
    }

    private static JSONObject comment(LocalBackend b, long self, Entry e, Map<Long, Entry> replies) {
        JSONObject c = base(b, self, e);
        c.putAll(e.fields);
        c.put("likeNum", e.likers.size());
        c.put("replyNum", replies.values().stream().filter(r -> r.parentId == e.id).count());
        return c;
    }

    private static JSONObject reply(LocalBackend b, long self, Entry e, Map<Long, Entry> unused) {
        JSONObject r = base(b, self, e);
        r.put("content", e.fields.get("content"));
        r.put("time", e.fields.get("time"));
        r.put("likeMum", e.likers.size());
        r.put("target", DataRoutes.publicUser(b, e.fields.getLongValue("targetId")));
        return r;
    }

    private static JSONObject base(LocalBackend b, long self, Entry e) {
        JSONObject o = new JSONObject(true);
        o.put("id", e.id);
        o.put("user", DataRoutes.publicUser(b, e.userId));
        o.put("isLike", e.likers.contains(self));
        return o;
    }

    private static JSONObject text(Call call) {
        JSONObject fields = new JSONObject(true);
        fields.put("content", call.string("content"));
        fields.put("time", System.currentTimeMillis());
        return fields;
    }

    /** Tells a moment's writer of another user's like (1019) or comment (1020): the moment, the user, and the comment. */
    private static void tellWriter(LocalBackend b, Call call, Entry post, int type, JSONObject data) throws ApiException {
        long self = b.requireUser(call);
        if (post.userId == self) return;
        data.put("contentId", post.id);
        data.put("user", DataRoutes.publicUser(b, self));
        b.pushToUser(post.userId, new JSONObject(true).fluentPut("type", type).fluentPut("time", System.currentTimeMillis()).fluentPut("data", data).toJSONString());
    }

    /** Only the author deletes an entry. */
    private static void remove(LocalBackend b, Call call, Map<Long, Entry> entries, String idKey) throws ApiException {
        long self = b.requireUser(call);
        Entry e = entries.get(number(call.number(idKey), -1L));
        if (e == null) throw new ApiException(2, "not exists");
        if (e.userId != self) throw new ApiException(3, "not yours");
        entries.remove(e.id);
    }

    private static void like(LocalBackend b, Call call, Map<Long, Entry> entries, String idKey) throws ApiException {
        long self = b.requireUser(call);
        Entry e = entries.get(number(call.number(idKey), -1L));
        if (e == null) throw new ApiException(2, "not exists");
        if (Boolean.parseBoolean(String.valueOf(call.params.get("isLike")))) {
            if (e.likers.add(self)) e.likedAt.put(self, System.currentTimeMillis());
        } else e.likers.remove(self);
    }

    /** The entries whose ids the JSON body lists, in that order; unknown ids are left out. */
    private static List<JSONObject> found(LocalBackend b, long self, Map<Long, Entry> entries, Call call, View view,
                                          Map<Long, Entry> children) {
        List<JSONObject> list = new ArrayList<>();
        Object body = call.body != null ? call.body : JSON.parseArray("[]");
        for (Object id : (JSONArray) JSON.toJSON(body)) {
            Entry e = entries.get(Long.valueOf(String.valueOf(id)));
            if (e != null) list.add(view.of(b, self, e, children));
        }
        return list;
    }

    private static List<JSONObject> page(LocalBackend b, long self, Call call, ConcurrentSkipListMap<Long, Entry> posts,
                                         java.util.function.Predicate<Entry> which, Map<Long, Entry> comments) {
        List<JSONObject> list = new ArrayList<>();
        for (Entry e : after(call, posts, which)) list.add(post(b, self, e, comments));
        return list;
    }

    /** Newest first, those older than lastId when it is sent, at most pageSize. */
    private static List<Entry> after(Call call, ConcurrentSkipListMap<Long, Entry> entries, java.util.function.Predicate<Entry> which) {
        Long lastId = call.number("lastId");
        int size = size(call);
        List<Entry> list = new ArrayList<>();
        Map<Long, Entry> older = lastId != null ? entries.headMap(lastId, false).descendingMap() : entries.descendingMap();
        for (Entry e : older.values()) {
            if (list.size() >= size) break;
            if (which.test(e)) list.add(e);
        }
        return list;
    }

    private static int size(Call call) {
        return Math.max(1, number(call.number("pageSize"), 10));
    }

    private static int number(Long value, int otherwise) {
        return value == null ? otherwise : value.intValue();
    }

    private static long number(Long value, long otherwise) {
        return value == null ? otherwise : value;
    }
}

// Stand-in for the app's backend: the routes the calls part makes: matching (start and cancel; two users waiting for the same kind are paired and each is told over MQTT (7001) of the call and its RTC channel, then, once the app here has joined its RTC channel, the count starts as for an accepted call, the man paying in a match of a man and a woman, else the one who waited first) calling a user (refused with code 9 while the caller's coins are short of a minute's price; else the callee is offered the call, 7000), the caller cancelling it (1001002 to the callee), refusing (7002 to the caller) or accepting it (7001 to the caller, then, once the app here has joined the call's RTC channel, the count starts, 7003, and the caller pays by the minute: 7004 when less than a minute is left, 7007 and 7005 when it runs out) and hanging up (the other side is told, 7008, and its room closed, 7005); the voice-changed video call, called like a video call; the face state a video call's camera reports; a video call recommended to a user (1001008, made by `recommend`), taken up (the recommended user is offered it, 1001009) or passed over; each pairing logged as a match record of both sides, which takes the call's end time and the coins it cost once the call ends (hung up, or closed for want of coins).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import server.ApiServer.ApiException;

final class CallRoutes {
    /** Coins a minute of a call costs its caller (the server's own rate; users start with none). */
    static final long PRICE_PER_MINUTE = 10;
    /** How long a recommended call counts down before the recommended user's app answers it. */
    static final long RECOMMENDED_COUNTDOWN = 3000;
    /** per server: notifyId -> the user a video call is recommended to, the user recommended */
    private static final Map<LocalBackend, Map<Long, long[]>> RECOMMENDED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** per server: callId -> the step of its running count that each minute makes */
    private static final Map<LocalBackend, Map<Long, Runnable>> RUNNING = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** per server: callId -> the match records of a matched call's two sides, until the call ends */
    private static final Map<LocalBackend, Map<Long, JSONObject[]>> MATCHED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** per server: callId -> whether the camera of the call's reporting side last saw a face */
    private static final Map<LocalBackend, Map<Long, Boolean>> FACES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** per server: how far its clock is ahead of this machine's (a minute for each {@link #minutePasses}) */
    private static final Map<LocalBackend, java.util.concurrent.atomic.AtomicLong> AHEAD = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** How long a call offer rings before it ends. */
    static final long RING_MILLIS = 30000;
    /** The pairing notice goes out after the start request has been answered, as the app expects its match id first. */
    private static final ScheduledExecutorService PUSHES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "call-pushes");
        thread.setDaemon(true);
        return thread;
    });

    private CallRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // kind (1 voice, 2 video) -> userId waiting -> its match id
        Map<Integer, Map<Long, Long>> waiting = new ConcurrentHashMap<>();
        // callId -> its two users
        Map<Long, long[]> calls = new ConcurrentHashMap<>();
        // callId -> caller, callee, kind: calls offered and not yet answered
        Map<Long, long[]> applied = new ConcurrentHashMap<>();

        api.route("/api/chat/match/start", call -> {
            long self = b.requireUser(call);
            Long kind = call.number("type");
            if (kind == null || (kind != 1 && kind != 2)) throw new ApiException(2, "params error");
            Map<Long, Long> queue = waiting.computeIfAbsent(kind.intValue(), k -> new ConcurrentHashMap<>());
            for (Map<Long, Long> q : waiting.values()) q.remove(self);
            long matchId = b.ids.incrementAndGet();
            Long peer = null;
            synchronized (queue) {
                for (Long other : queue.keySet()) {
                    peer = other;
                    break;
                }
                if (peer != null) queue.remove(peer);
                else queue.put(self, matchId);
            }
            if (peer != null) {
                // in a match of a man (1) and a woman (0) the man pays; in a pair of one sex, the one who waited first
                boolean selfPays = b.users.get(self).getIntValue("gender") == 1 && b.users.get(peer).getIntValue("gender") == 0;
                long payer = selfPays ? self : peer, other = selfPays ? peer : self;
                PUSHES.schedule(() -> pair(b, calls, kind.intValue(), payer, other), 200, TimeUnit.MILLISECONDS);
            }
            JSONObject r = new JSONObject(true);
            r.put("matchId", matchId);
            return r;
        });
        // A call to a user: code 9 (not enough coins) unless the caller can pay a first minute.
        ApiServer.Route apply = call -> {
            long self = b.requireUser(call);
            Long callee = call.number("userId");
            Long kind = call.number("type");
            if (callee == null || !b.users.containsKey(callee) || callee == self || kind == null) throw new ApiException(2, "params error");
            if (b.coins.getOrDefault(self, 0L) < PRICE_PER_MINUTE) throw new ApiException(9, "not enough coins");
            long callId = b.ids.incrementAndGet();
            applied.put(callId, new long[]{self, callee, kind});
            // The callee is told of the call (7000): who calls (and pays), the kind, and when the offer ends.
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            data.put("endTime", System.currentTimeMillis() + RING_MILLIS);
            data.put("from", 1);
            data.put("type", kind);
            data.put("user", DataRoutes.publicUser(b, self));
            data.put("userId", self);
            PUSHES.schedule(() -> push(b, callee, 7000, data), 200, TimeUnit.MILLISECONDS);
            JSONObject r = new JSONObject(true);
            r.put("callId", callId);
            return r;
        };
        api.route("/api/chat/call/apply", apply);
        // The voice-changed video call (the WeChat dialogs, the match exit dialog): a video call like any other.
        api.route("/api/chat/call/apply/video/variable", call -> {
            call.params.put("type", 2);
            return apply.handle(call);
        });
        // Calling back the one whose call was refused (from the refuse tip): a call like any other.
        api.route("/api/chat/call/back", apply);
        // A recommended user called from its recommendation: refused (code 9) like any call while the caller's coins
        // are short of a minute's price; else the recommended user is offered it as a recommended call (1001009),
        // which the app answers by itself once its countdown ends.
        api.route("/api/chat/call/apply/video", call -> {
            long self = b.requireUser(call);
            Long notifyId = call.number("notifyId");
            long[] r = notifyId == null ? null : recommended(b).get(notifyId);
            if (r == null || r[0] != self || !Long.valueOf(r[1]).equals(call.number("userId"))) throw new ApiException(2, "params error");
            if (b.coins.getOrDefault(self, 0L) < PRICE_PER_MINUTE) throw new ApiException(9, "not enough coins");
            recommended(b).remove(notifyId);
            long callId = b.ids.incrementAndGet();
            applied.put(callId, new long[]{self, r[1], 2});
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            data.put("user", DataRoutes.publicUser(b, self));
            data.put("endTime", System.currentTimeMillis() + RING_MILLIS);
            data.put("countdown", RECOMMENDED_COUNTDOWN);
            PUSHES.schedule(() -> push(b, r[1], 1001009, data), 200, TimeUnit.MILLISECONDS);
            JSONObject answer = new JSONObject(true);
            answer.put("callId", callId);
            return answer;
        });
        // A recommendation passed over: it is forgotten.
        api.route("/api/chat/call/cancel/video", call -> {
            long self = b.requireUser(call);
            Long notifyId = call.number("notifyId");
            long[] r = notifyId == null ? null : recommended(b).get(notifyId);
            if (r == null || r[0] != self) throw new ApiException(2, "params error");
            recommended(b).remove(notifyId);
            return new JSONObject();
        });
        // The caller cancels a call not yet answered: the callee is told (1001002).
        api.route("/api/chat/call/cancel", call -> {
            long self = b.requireUser(call);
            Long callId = call.number("callId");
            long[] c = callId == null ? null : applied.get(callId);
            if (c == null || c[0] != self) throw new ApiException(2, "params error");
            applied.remove(callId);
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            push(b, c[1], 1001002, data);
            return new JSONObject();
        });
        // The callee refuses: the caller is told (7002) and the call is forgotten.
        api.route("/api/chat/call/refuse", call -> {
            long self = b.requireUser(call);
            Long callId = call.number("callId");
            long[] c = callId == null ? null : applied.get(callId);
            if (c == null || c[1] != self) throw new ApiException(2, "params error");
            applied.remove(callId);
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            data.put("user", DataRoutes.publicUser(b, self));
            push(b, c[0], 7002, data);
            return new JSONObject();
        });
        // The callee accepts: both get the RTC channel (the caller through 7001), then, once the app here has joined
        // that channel (the app holds a call only once joined, and drops a count start for a call it does not hold),
        // the count starts (7003)
        // and the caller pays a minute's price at its start and each minute after; with less than a minute
        // left the caller is warned (7004), and with nothing left for the next minute the call is closed
        // (7007, then 7005 to both).
        api.route("/api/chat/call/agree", call -> {
            long self = b.requireUser(call);
            Long callId = call.number("callId");
            long[] c = callId == null ? null : applied.get(callId);
            if (c == null || c[1] != self) throw new ApiException(2, "params error");
            applied.remove(callId);
            calls.put(callId, new long[]{c[0], c[1]});
            String kind = c[2] == 2 ? "video" : "voice";
            JSONObject channel = newChannel(callId);
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            data.put("userId", c[0]);
            data.put("user", DataRoutes.publicUser(b, self));
            data.put(kind, channel);
            push(b, c[0], 7001, data);
            countOnceJoined(b, calls, callId, c[0], System.currentTimeMillis() + RING_MILLIS);
            JSONObject r = new JSONObject(true);
            r.put(kind, channel);
            return r;
        });
        // Hanging up: the other side is told (7008) and the call is over.
        api.route("/api/chat/call/end", call -> {
            long self = b.requireUser(call);
            Long callId = call.number("callId");
            long[] users = callId == null ? null : calls.get(callId);
            if (users == null || (users[0] != self && users[1] != self)) throw new ApiException(2, "params error");
            calls.remove(callId);
            ended(b, callId);
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            JSONObject notice = new JSONObject(true);
            notice.put("type", 7008);
            notice.put("time", System.currentTimeMillis());
            notice.put("data", data);
            long other = users[0] == self ? users[1] : users[0];
            b.pushToUser(other, notice.toJSONString());
            // and its room is closed (7005), as when the coins run out: the app leaves the call on 7005 (7008 only tells).
            push(b, other, 7005, data);
            return new JSONObject();
        });
        // A woman's camera in a video call sees a face (detect_face) or none (no_face): the call's face state is kept.
        for (String path : new String[]{"/api/chat/call/detect_face", "/api/chat/call/no_face"}) {
            api.route(path, call -> {
                long self = b.requireUser(call);
                Long callId = call.number("callId");
                long[] users = callId == null ? null : calls.get(callId);
                if (users == null || (users[0] != self && users[1] != self)) throw new ApiException(2, "params error");
                faces(b).put(callId, path.endsWith("detect_face"));
                return new JSONObject();
            });
        }
        api.route("/api/chat/match/cancel", call -> {
            long self = b.requireUser(call);
            for (Map<Long, Long> q : waiting.values()) q.remove(self);
            return new JSONObject();
        });
        // The signed-in user's match records (each pairing above), latest first, after the lastId cursor, pageSize a page.
        api.route("/api/lantaren/match/logs", call -> {
            java.util.List<JSONObject> logs = new java.util.ArrayList<>(b.matchLogs.getOrDefault(b.requireUser(call), java.util.List.of()));
            java.util.Collections.reverse(logs);
            Long lastId = call.number("lastId");
            logs.removeIf(l -> lastId != null && l.getLongValue("id") >= lastId);
            int size = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            return new JSONObject().fluentPut("logs", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(logs.subList(0, Math.min(size, logs.size())))));
        });
    }

    /** Tells both users of the call: its id, the one who pays (first), the other side, and the RTC channel; then its count starts. */
    private static void pair(LocalBackend b, Map<Long, long[]> calls, int kind, long first, long second) {
        long callId = b.ids.incrementAndGet();
        calls.put(callId, new long[]{first, second});
        JSONObject channel = newChannel(callId);
        JSONObject[] logs = new JSONObject[2];
        for (long[] side : new long[][]{{first, second}, {second, first}}) {
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            data.put("userId", first);
            data.put("user", DataRoutes.publicUser(b, side[1]));
            data.put(kind == 2 ? "video" : "voice", channel);
            JSONObject notice = new JSONObject(true);
            notice.put("type", 7001);
            notice.put("time", System.currentTimeMillis());
            notice.put("data", data);
            b.pushToUser(side[0], notice.toJSONString());
            JSONObject log = logs[side[0] == first ? 0 : 1] = new JSONObject(true);
            log.put("id", b.ids.incrementAndGet());
            log.put("startTime", now(b));
            log.put("endTime", now(b));
            log.put("num", 0);
            log.put("user", DataRoutes.publicUser(b, side[1]));
            b.matchLogs.computeIfAbsent(side[0], k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(log);
        }
        matched(b).put(callId, logs);
        countOnceJoined(b, calls, callId, first, System.currentTimeMillis() + RING_MILLIS);
    }

    /** A matched call ends: both sides' records take the server's time as its end. */
    private static void ended(LocalBackend b, long callId) {
        for (JSONObject log : matched(b).getOrDefault(callId, new JSONObject[0])) log.put("endTime", now(b));
        matched(b).remove(callId);
    }

    private static Map<Long, JSONObject[]> matched(LocalBackend b) {
        return MATCHED.computeIfAbsent(b, k -> new ConcurrentHashMap<>());
    }

    /** The server's clock. */
    private static long now(LocalBackend b) {
        return System.currentTimeMillis() + AHEAD.computeIfAbsent(b, k -> new java.util.concurrent.atomic.AtomicLong()).get();
    }

    /**
     * A matched or accepted call's count starts once the app here has joined the call's RTC channel (as the RTC service
     * tells the server); a call whose channel is not joined while it could ring is not counted.
     */
    private static void countOnceJoined(LocalBackend b, Map<Long, long[]> calls, long callId, long payer, long until) {
        if (!calls.containsKey(callId) || System.currentTimeMillis() > until) return;
        if (("call-" + callId).equals(io.agora.rtc2.RtcEngine.joinedChannel())) {
            PUSHES.schedule(() -> startCount(b, calls, callId, payer), 300, TimeUnit.MILLISECONDS);
        } else {
            PUSHES.schedule(() -> countOnceJoined(b, calls, callId, payer, until), 100, TimeUnit.MILLISECONDS);
        }
    }

    private static JSONObject newChannel(long callId) {
        JSONObject channel = new JSONObject(true);
        channel.put("channel", "call-" + callId);
        channel.put("token", UUID.randomUUID().toString().replace("-", ""));
        return channel;
    }

    private static void push(LocalBackend b, long userId, int type, JSONObject data) {
        JSONObject notice = new JSONObject(true);
        notice.put("type", type);
        notice.put("time", System.currentTimeMillis());
        notice.put("data", data);
        b.pushToUser(userId, notice.toJSONString());
    }

    /** The count starts for both sides (7003) and the payer is charged minute by minute while the call lasts. */
    private static void startCount(LocalBackend b, Map<Long, long[]> calls, long callId, long payer) {
        long[] users = calls.get(callId);
        if (users == null) return;
        JSONObject data = new JSONObject(true);
        data.put("callId", callId);
        for (long user : users) push(b, user, 7003, data);
        ScheduledFuture<?>[] minutes = new ScheduledFuture<?>[1];
        Runnable minute = () -> {
            if (!calls.containsKey(callId)) {
                minutes[0].cancel(false);
                running(b).remove(callId);
                return;
            }
            long coins = b.coins.getOrDefault(payer, 0L);
            if (coins < PRICE_PER_MINUTE) {
                calls.remove(callId);
                ended(b, callId);
                running(b).remove(callId);
                minutes[0].cancel(false);
                push(b, payer, 7007, data);
                for (long user : users) push(b, user, 7005, data);
                return;
            }
            b.coins.put(payer, coins - PRICE_PER_MINUTE);
            // only the payer's record (pair's logs[0]) carries the coins spent
            JSONObject[] logs = matched(b).get(callId);
            if (logs != null) logs[0].put("num", logs[0].getLongValue("num") + PRICE_PER_MINUTE);
            if (coins - PRICE_PER_MINUTE < PRICE_PER_MINUTE) push(b, payer, 7004, data);
        };
        minutes[0] = PUSHES.scheduleAtFixedRate(minute, 0, 60, TimeUnit.SECONDS);
        running(b).put(callId, minute);
    }

    private static Map<Long, Runnable> running(LocalBackend b) {
        return RUNNING.computeIfAbsent(b, k -> new ConcurrentHashMap<>());
    }

    /** A minute of every running call passes now (its payer charged, or the call closed), the server's clock a minute on. */
    static void minutePasses(LocalBackend b) {
        AHEAD.computeIfAbsent(b, k -> new java.util.concurrent.atomic.AtomicLong()).addAndGet(60000);
        for (Runnable minute : running(b).values()) PUSHES.submit(minute);
    }

    static Map<Long, Boolean> faces(LocalBackend b) {
        return FACES.computeIfAbsent(b, k -> new ConcurrentHashMap<>());
    }

    private static Map<Long, long[]> recommended(LocalBackend b) {
        return RECOMMENDED.computeIfAbsent(b, k -> new ConcurrentHashMap<>());
    }

    /** The server recommends a video call with another user to a user (1001008): who, and until when; returns its notifyId. */
    static long recommend(LocalBackend b, long to, long about) {
        long notifyId = b.ids.incrementAndGet();
        recommended(b).put(notifyId, new long[]{to, about});
        JSONObject data = new JSONObject(true);
        data.put("notifyId", notifyId);
        data.put("user", DataRoutes.publicUser(b, about));
        data.put("endTime", System.currentTimeMillis() + RING_MILLIS);
        push(b, to, 1001008, data);
        return notifyId;
    }
}

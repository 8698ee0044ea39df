// Stand-in for the app's backend, part 4: the routes the calls part makes: matching (start and cancel; two users waiting for the same kind are paired and each is told over MQTT (7001) of the call and its RTC channel) calling a user (refused with code 9 while the caller's coins are short of a minute's price) and hanging up (the other side is told, 7008).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.ApiServer.ApiException;

final class CallRoutes {
    /** Coins a minute of a call costs its caller (the server's own rate; users start with none). */
    static final long PRICE_PER_MINUTE = 10;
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
                long first = peer;
                PUSHES.schedule(() -> pair(b, calls, kind.intValue(), first, self), 200, TimeUnit.MILLISECONDS);
            }
            JSONObject r = new JSONObject(true);
            r.put("matchId", matchId);
            return r;
        });
        // A call to a user: code 9 (not enough coins) unless the caller can pay a first minute.
        api.route("/api/chat/call/apply", call -> {
            long self = b.requireUser(call);
            Long callee = call.number("userId");
            Long kind = call.number("type");
            if (callee == null || !b.users.containsKey(callee) || callee == self || kind == null) throw new ApiException(2, "params error");
            if (b.coins.getOrDefault(self, 0L) < PRICE_PER_MINUTE) throw new ApiException(9, "not enough coins");
            JSONObject r = new JSONObject(true);
            r.put("callId", b.ids.incrementAndGet());
            return r;
        });
        // Hanging up: the other side is told (7008) and the call is over.
        api.route("/api/chat/call/end", call -> {
            long self = b.requireUser(call);
            Long callId = call.number("callId");
            long[] users = callId == null ? null : calls.get(callId);
            if (users == null || (users[0] != self && users[1] != self)) throw new ApiException(2, "params error");
            calls.remove(callId);
            JSONObject data = new JSONObject(true);
            data.put("callId", callId);
            JSONObject notice = new JSONObject(true);
            notice.put("type", 7008);
            notice.put("time", System.currentTimeMillis());
            notice.put("data", data);
            b.pushToUser(users[0] == self ? users[1] : users[0], notice.toJSONString());
            return new JSONObject();
        });
        api.route("/api/chat/match/cancel", call -> {
            long self = b.requireUser(call);
            for (Map<Long, Long> q : waiting.values()) q.remove(self);
            return new JSONObject();
        });
    }

    /** Tells both users of the call: its id, the one who waited first (who pays), the other side, and the RTC channel. */
    private static void pair(LocalBackend b, Map<Long, long[]> calls, int kind, long first, long second) {
        long callId = b.ids.incrementAndGet();
        calls.put(callId, new long[]{first, second});
        JSONObject channel = new JSONObject(true);
        channel.put("channel", "call-" + callId);
        channel.put("token", UUID.randomUUID().toString().replace("-", ""));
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
        }
    }
}

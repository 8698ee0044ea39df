// Stand-in for the app's backend, routes the private chat and the main screen's tabs call besides the parts' own: the home tab's newcomers (the newest users first), the banners of each place the app asks for (the message tab's among them: those the operator posted there), the caller's coupons for a call (none: coupons come with purchases, which stay unpaid), the chat price hint (messages cost nothing here) and the SMS notice (no SMS service here: off), users' types (no robots here) and ban states (no one is banned here), intimacy (the hall gifts between two users; a call needs none), whether the caller has written to a user (the IM service's record) and whether a user has set a WeChat ID.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer.ApiException;

final class ServerRoutes {
    private ServerRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // The home tab's newcomers: the other users of the gender asked for, newest registered first (ids
        // grow as users register), a page at a time (pageNo from 1); no locations are kept here.
        api.route("/api/hall/user/newcomer", call -> {
            long self = b.requireUser(call);
            Long gender = call.number("gender");
            List<Long> found = new ArrayList<>();
            for (JSONObject u : b.users.values()) {
                long id = u.getLongValue("userId");
                if (id != self && (gender == null || u.getIntValue("gender") == gender)) found.add(id);
            }
            found.sort((x, y) -> Long.compare(y, x));
            int size = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            int from = Math.min(found.size(), (int) (call.number("pageNo") == null ? 0 : Math.max(call.number("pageNo") - 1, 0)) * size);
            JSONArray users = new JSONArray();
            for (long id : found.subList(from, Math.min(found.size(), from + size))) {
                users.add(new JSONObject(true).fluentPut("user", DataRoutes.publicUser(b, id))
                        .fluentPut("isFocus", b.follows.getOrDefault(self, List.of()).contains(id))
                        .fluentPut("online", b.broker.getUsernames().contains(String.valueOf(id))));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // The banners the operator posted for the place asked for (type: 3 the message tab), first posted first.
        api.route("/api/base/banners", call -> {
            Long type = call.number("type");
            return new JSONObject().fluentPut("banners",
                    new JSONArray(new ArrayList<>(type == null ? List.of() : b.banners.getOrDefault(type, List.of()))));
        });
        // No coupon, no VIP free call and no discount are on offer (CouponInfo.isNull).
        api.route("/api/user/account/coupon", call ->
                new JSONObject(true).fluentPut("canUseCoupon", 0).fluentPut("coupon", 0).fluentPut("vipFree", 0));
        // No message is charged here, so there is no price or free allowance to tell (the input's hint).
        api.route("/api/user/account/free/msg/info", call -> new JSONObject().fluentPut("msg", ""));
        // SMS notices to the other side are off: there is no SMS service here.
        api.route("/api/base/sms/notification", call -> new JSONObject().fluentPut("open", false));
        // Each known user asked for is a normal user (type 0); there are no robots here.
        api.route("/api/user/info/type", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                if (b.users.containsKey(id)) users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("type", 0));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // No one is banned here (there is no moderation).
        api.route("/api/user/ban/state", call -> {
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                if (b.users.containsKey(id)) users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("banned", false));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // Intimacy between the caller and other users: the coins either sent the other in hall gifts (RoomRoutes'
        // guards; intimacy is as many at the config's ratio 1), as the family intimacy rank reads it; none for a caller without a session.
        api.route("/api/user/info/intimacy", call -> {
            long self = call.header("authorization") == null ? 0 : b.tokens.getOrDefault(call.header("authorization"), 0L);
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("intimacy", b.guards.getOrDefault(self, Map.of())
                        .getOrDefault(id, new long[1])[0] + b.guards.getOrDefault(id, Map.of()).getOrDefault(self, new long[1])[0]));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // The intimacy a call to the user needs (the private chat's minIntimacy): no user sets one here, so 0.
        api.route("/api/chat/call/intimacy", call -> new JSONObject().fluentPut("intimacy", 0));
        // Whether the caller has written to the user (the IM service's record of their one-to-one messages): the chat
        // offers its quick words until then.
        api.route("/api/hall/user/interaction_status", call -> {
            long self = b.requireUser(call);
            Long user = call.number("userId");
            return new JSONObject().fluentPut("isInteracted", user != null && V2TIMManager.getMessageManager().countMessagesByServer(
                    LocalBackend.PLATFORM_CODE + "_" + self, LocalBackend.PLATFORM_CODE + "_" + user) > 0);
        });
        // Whether the user has set a WeChat ID (LoginRoutes' /api/user/wechat/setting).
        api.route("/api/user/wechat/have", call -> {
            JSONObject user = call.number("userId") == null ? null : b.users.get(call.number("userId"));
            if (user == null) throw new ApiException(1, "user not exist");
            return new JSONObject().fluentPut("have", user.getString("wechat") != null);
        });
    }
}

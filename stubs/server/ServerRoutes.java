// Stand-in for the app's backend, the private chat's account and notice routes: the caller's coupons for a call (none: coupons come with purchases, which stay unpaid), the chat price hint (messages cost nothing here) and the SMS notice (no SMS service here: off), users' types (no robots here) and ban states (no one is banned here), intimacy (nothing here raises it: 0) and whether a user has set a WeChat ID.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;

final class ServerRoutes {
    private ServerRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // No coupon, no VIP free call and no discount are on offer (CouponInfo.isNull).
        api.route("/api/user/account/coupon", call -> {
            b.requireUser(call);
            return new JSONObject(true).fluentPut("canUseCoupon", 0).fluentPut("coupon", 0).fluentPut("vipFree", 0);
        });
        // No message is charged here, so there is no price or free allowance to tell (the input's hint).
        api.route("/api/user/account/free/msg/info", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("msg", "");
        });
        // SMS notices to the other side are off: there is no SMS service here.
        api.route("/api/base/sms/notification", call -> new JSONObject().fluentPut("open", false));
        // Each known user asked for is a normal user (type 0); there are no robots here.
        api.route("/api/user/info/type", call -> {
            b.requireUser(call);
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                if (b.users.containsKey(id)) users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("type", 0));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // No one is banned here (there is no moderation).
        api.route("/api/user/ban/state", call -> {
            b.requireUser(call);
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                if (b.users.containsKey(id)) users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("banned", false));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // Intimacy between the caller and other users: nothing here raises it, so it stays 0.
        api.route("/api/user/info/intimacy", call -> {
            b.requireUser(call);
            JSONArray users = new JSONArray();
            for (long id : StartRoutes.longs(call.params.get("userIds"))) {
                users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("intimacy", 0));
            }
            return new JSONObject().fluentPut("users", users);
        });
        api.route("/api/chat/call/intimacy", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("intimacy", 0);
        });
        // Whether the user has set a WeChat ID (LoginRoutes' /api/user/wechat/setting).
        api.route("/api/user/wechat/have", call -> {
            b.requireUser(call);
            JSONObject user = call.number("userId") == null ? null : b.users.get(call.number("userId"));
            if (user == null) throw new ApiException(1, "user not exist");
            return new JSONObject().fluentPut("have", user.getString("wechat") != null);
        });
    }
}

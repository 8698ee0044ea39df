// Stand-in for the app's backend, the private chat's account and notice routes: the caller's coupons for a call (none: coupons come with purchases, which stay unpaid), the chat price hint (messages cost nothing here) and the SMS notice (no SMS service here: off).
package server;

import com.alibaba.fastjson.JSONObject;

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
    }
}

// Stand-in for the app's backend, the mine part's routes: the signed-in user's invitation code and pay-group flag (the share page).
package server;

import com.alibaba.fastjson.JSONObject;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // The user's own invitation code is its user id in base 36; no one invited a user here, so none needs binding.
        api.route("/api/user/invitation/user_info", call -> {
            JSONObject r = new JSONObject();
            r.put("code", Long.toString(b.requireUser(call), 36).toUpperCase());
            r.put("needBind", false);
            return r;
        });
        // No user here is in a paying group (the "my team" entry stays hidden).
        api.route("/api/user/pay_group/isPayGroup", call -> {
            b.requireUser(call);
            return false;
        });
    }
}

// Stand-in for the app's backend, the mine part's routes: the signed-in user's invitation code and pay-group flag (the share page), the password change, feedback.
package server;

import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;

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
    }
}

// Stand-in for the app's backend, part 6: the routes the login part calls besides part 1's: picture captchas (the answer is printed, as SMS codes are; a phone that already holds an unused code must answer one before another code is sent: code 6 without an answer, 3 for a wrong one), password reset by SMS code, the signed-in user's family id (login loads it), and random nicknames for the set-sex screen.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

import server.ApiServer.ApiException;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;

        // A new picture captcha: its id and where its picture is; each answer is good for one check.
        api.route("/api/base/captcha", call -> {
            String id = Long.toString(b.ids.incrementAndGet());
            String answer = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            b.captchas.put(id, answer);
            System.out.println("[LocalBackend] captcha " + id + ": " + answer);
            JSONObject r = new JSONObject(true);
            r.put("captchaId", id);
            r.put("captchaUrl", b.getBaseUrl() + "/captcha/" + id + ".png");
            return r;
        });
        // A new password for the account of a phone, with the code last sent to that phone.
        api.route("/api/user/passport/resetPassword", call -> {
            String phone = call.string("phone");
            String code = call.string("code");
            String password = call.string("password");
            if (phone == null || code == null || !code.equals(b.codes.get(phone))) {
                throw new ApiException(4, "auth code error");
            }
            JSONObject user = b.findByPhone(phone);
            if (user == null) throw new ApiException(1004, "phone number not exist");
            if (password == null || password.isEmpty()) throw new ApiException(2, "params error");
            b.codes.remove(phone);
            b.passwords.put(user.getLongValue("userId"), password);
            user.put("setPassword", true);
            return new JSONObject();
        });
        // A nickname to offer for the sex sent (1 male, 0 female, 2 not chosen).
        api.route("/api/user/mine/random_nickname", call -> {
            Long gender = call.number("gender");
            String prefix = gender == null || gender == 2 ? "Guest" : gender == 1 ? "Mr" : "Ms";
            JSONObject r = new JSONObject();
            r.put("nickname", prefix + ThreadLocalRandom.current().nextInt(1000, 10000));
            return r;
        });
    }

    /** Whether a code request for this phone may go out: a first one may, another needs the right captcha answer (code 6 without one, 3 for a wrong one). */
    static void checkCaptcha(LocalBackend b, ApiServer.Call call, String phone) throws ApiException {
        if (!b.codes.containsKey(phone)) return;
        String id = call.string("captchaId");
        if (id == null) throw new ApiException(6, "captcha required");
        String answer = b.captchas.remove(id);
        if (answer == null || !answer.equals(call.string("captchaCode"))) {
            throw new ApiException(3, "captcha error");
        }
    }
}

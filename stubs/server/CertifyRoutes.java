// Stand-in for the app's identity checks (/api/user/certify/..., real name; /api/user/real_person_certify/..., real person) and for the face verification service they use (/zim/...): each check is a face verification under a certify id this server gives out, and passes once a face image of that id was uploaded and checked (kept in memory).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.ApiException;

final class CertifyRoutes {
    private CertifyRoutes() {
    }

    /** One face verification: whose, for which check (the profile flag it sets), and whether its face passed. */
    static final class Session {
        final long userId;
        final String flag;
        volatile boolean passed;

        Session(long userId, String flag) {
            this.userId = userId;
            this.flag = flag;
        }
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // Both checks are automatic (face verification), never manual review.
        api.route("/api/user/certify/type", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("artificial", false);
        });
        register(b, "/api/user/certify", "isCertified");
        register(b, "/api/user/real_person_certify", "isRealPerson");

        // The verification service: the scan's files (one object a file, as "/bucket/name"), then
        // the check of a certify id, which passes once a face image of that id has arrived.
        api.route("/zim/oss", call -> {
            String object = call.string("object");
            if (object == null || !object.startsWith("/face/")) throw new ApiException(2, "no such bucket");
            b.files.put(object.substring(1), call.bytes);
            return new JSONObject();
        });
        api.route("/zim/validate", call -> {
            String certifyId = String.valueOf(call.string("certifyId"));
            Session session = b.certifySessions.get(certifyId);
            if (session == null) return new ApiServer.Raw(new JSONObject().fluentPut("code", "Z1011").fluentPut("message", "certify id not exists").toJSONString());
            if (!b.files.containsKey("face/" + certifyId + "_0.jpeg")) {
                return new ApiServer.Raw(new JSONObject().fluentPut("retCode", "1").fluentPut("subCode", "Z5128").fluentPut("message", "no face image").toJSONString());
            }
            session.passed = true;
            return new ApiServer.Raw(new JSONObject().fluentPut("retCode", "0").toJSONString());
        });
    }

    private static void register(LocalBackend b, String prefix, String flag) {
        ApiServer api = b.api;
        // -1 not checked, 1 passed
        api.route(prefix + "/state", call -> {
            long self = b.requireUser(call);
            return new JSONObject().fluentPut("state", b.users.get(self).getBooleanValue(flag) ? 1 : -1);
        });
        api.route(prefix + "/id", call -> {
            long self = b.requireUser(call);
            if ("isCertified".equals(flag)) {
                String name = call.string("name");
                String number = call.string("number");
                if (name == null || name.trim().isEmpty()) throw new ApiException(2, "name missing");
                if (number == null || number.length() != 18) throw new ApiException(2, "id number invalid");
            }
            String certifyId = "cert" + b.ids.incrementAndGet();
            b.certifySessions.put(certifyId, new Session(self, flag));
            return new JSONObject().fluentPut("certifyId", certifyId);
        });
        api.route(prefix + "/verify", call -> {
            long self = b.requireUser(call);
            Session session = b.certifySessions.get(String.valueOf(call.string("certifyId")));
            if (session == null || session.userId != self || !flag.equals(session.flag)) throw new ApiException(2, "certify id not exists");
            if (!session.passed) throw new ApiException(3, "face verification not passed");
            b.users.get(self).put(flag, true);
            return new JSONObject().fluentPut("passed", true);
        });
    }
}

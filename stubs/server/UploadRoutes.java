// Stand-in for the app's file upload (/api/base/uploadUrl and the address it hands out): the uploaded bytes are kept in memory under the path the app then sends with its post, and served at /files/<path>.
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.ApiException;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // the upload address given out -> the path the file is known by once it arrives
        Map<String, String> pending = new ConcurrentHashMap<>();
        api.route("/api/base/uploadUrl", call -> {
            b.requireUser(call);
            String hash = call.string("file");
            if (hash == null || hash.isEmpty()) throw new ApiException(2, "file hash missing");
            String type = String.valueOf(call.string("contentType"));
            String path = "upload/" + hash + "." + type.substring(type.indexOf('/') + 1);
            String key = String.valueOf(b.ids.incrementAndGet());
            pending.put(key, path);
            return new JSONObject(true)
                    .fluentPut("url", b.getBaseUrl() + "/api/base/upload?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .fluentPut("path", path);
        });
        api.route("/api/base/upload", call -> {
            String path = pending.remove(String.valueOf(call.string("key")));
            if (path == null) throw new ApiException(2, "no such upload");
            b.files.put(path, call.bytes);
            // The file server address the config gives (fileServerUrl) serves it from now on.
            api.route("/files/" + path, c -> b.files.get(path));
            return new JSONObject().fluentPut("path", path);
        });
    }
}

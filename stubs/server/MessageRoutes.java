// Stand-in for the app's backend, part 6: the routes of the messages part's jobs (joining the world, or square, chat).
package server;

import com.alibaba.fastjson.JSONObject;

final class MessageRoutes {
    /** The IM group of the world chat, as the hall config names it. */
    static final String WORLD_CHAT_ROOM = "world";

    private MessageRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // A signed-in user is let into the world channel; the app joins the IM group itself.
        api.route("/api/world_channel/join", call -> {
            b.requireUser(call);
            return new JSONObject();
        });
    }
}

// Stand-in for the app's backend, part 6: the routes of the messages part's jobs (joining the world, or square, chat, and listing its users by sex).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MessageRoutes {
    /** The IM group of the world chat, as the hall config names it. */
    static final String WORLD_CHAT_ROOM = "world";

    private MessageRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        // The users who joined the world channel, in the order they joined
        Set<Long> worldUsers = Collections.synchronizedSet(new LinkedHashSet<>());
        // A signed-in user is let into the world channel; the app joins the IM group itself.
        api.route("/api/world_channel/join", call -> {
            worldUsers.add(b.requireUser(call));
            return new JSONObject();
        });
        // The channel's users of the sex asked for (1 male, 0 female), a page (from 1) at a time.
        api.route("/api/world_channel/users", call -> {
            b.requireUser(call);
            long gender = call.number("gender");
            int pageNo = call.number("pageNo").intValue();
            int pageSize = call.number("pageSize").intValue();
            List<Long> ofSex = new ArrayList<>();
            synchronized (worldUsers) {
                for (Long userId : worldUsers) {
                    if (b.users.get(userId).getLongValue("gender") == gender) {
                        ofSex.add(userId);
                    }
                }
            }
            JSONArray users = new JSONArray();
            users.addAll(ofSex.subList(Math.min(ofSex.size(), (pageNo - 1) * pageSize), Math.min(ofSex.size(), pageNo * pageSize)));
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
    }
}

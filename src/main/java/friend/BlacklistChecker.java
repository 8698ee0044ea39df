package friend;

import com.evdarex.datacenter.http.modules.base.user.friend.beans.InFriendBlacklists;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpRequest;
import io.reactivex.Single;

/**
 * Asks the server whether the current user is in the given user's friend blacklist.
 */
public class BlacklistChecker {

    public static Single<InFriendBlacklists> check(long userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/friend/in_friend_blacklists")
                .setJsonBody(params.toString())
                .request(InFriendBlacklists.class);
    }
}

/*
 * Sends world channel requests as RxJava Singles: sending gifts from the bag or directly to
 * several users, joining, paging the message history and listing users. Each method writes its
 * fields into a JSONObject, turns a JSONException into an error Single, and posts the object's
 * text as the body through HttpRequest. The gift and join calls use requestWrapped and yield a
 * response.ApiResponse. The list calls yield the bean itself.
 */
package world.channel;

import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.BagGiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.GiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.JoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.MessageHistoryBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.UsersBean;

import java.util.List;

import app.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

@SuppressWarnings("unused")
public class WorldChannelApi {
    public static Single<response.ApiResponse<BagGiftBean>> sendBagGift(List<Long> userIds, long id, long number) {
        JSONObject params = new JSONObject();
        try {
            // Each user id is copied into a JSONArray in list order, so users [3, 5] become
            // userIds [3,5], and an empty list sends an empty array.
            JSONArray paramUserId = new JSONArray();
            for (Long userId : userIds) {
                paramUserId.put(userId);
            }
            params.put("userIds", paramUserId);
            // The id and number arguments go out under the keys giftId and giftNum.
            params.put("giftId", id);
            params.put("giftNum", number);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/world_channel/bag_gift")
                .setJsonBody(params.toString())
                .requestWrapped(BagGiftBean.class);
    }

    /**
     * Builds the same body as sendBagGift; only the path and the result bean differ.
     */
    public static Single<response.ApiResponse<GiftBean>> sendGift(List<Long> userIds, long id, long number) {
        JSONObject params = new JSONObject();
        try {
            JSONArray paramUserId = new JSONArray();
            for (Long userId : userIds) {
                paramUserId.put(userId);
            }
            params.put("userIds", paramUserId);
            params.put("giftId", id);
            params.put("giftNum", number);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/world_channel/gift")
                .setJsonBody(params.toString())
                .requestWrapped(GiftBean.class);
    }

    public static Single<response.ApiResponse<JoinBean>> join() {
        // Nothing is put into the JSONObject, so the body is just {}.
        JSONObject params = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/world_channel/join")
                .setJsonBody(params.toString())
                .requestWrapped(JoinBean.class);
    }

    public static Single<MessageHistoryBean> getMessageHistory(Long lastId, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            // lastId is optional and is sent only when it is non-null, as in the content focus
            // request.
            if (lastId != null) {
                params.put("lastId", lastId);
            }
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/world_channel/message_history")
                .setJsonBody(params.toString())
                .request(MessageHistoryBean.class);
    }

    public static Single<UsersBean> getUsers(int gender, int pageNo, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            // gender, pageNo and pageSize are sent as plain ints, with no validation here.
            params.put("gender", gender);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/world_channel/users")
                .setJsonBody(params.toString())
                .request(UsersBean.class);
    }

}

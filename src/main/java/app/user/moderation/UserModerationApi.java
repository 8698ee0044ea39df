/*
 * Calls endpoints for user bans, blocks, feedback, phone binding and the online list, each as a
 * static method returning a Single from HttpRequest. Five methods pass values through setParams as
 * a HashMap. Only submitFeedback builds a JSON body, and only it returns its result wrapped in
 * ApiResponse via requestWrapped.
 */
package app.user.moderation;

import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanStateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BindPhoneState;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.FeedbackBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import response.ApiResponse;

public class UserModerationApi {
    /**
     * pageNo and pageSize go in unchanged. No bounds are checked here, so zero or negative values
     * reach the request as given.
     */
    public static Single<BanListBean> fetchBanList(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpRequest.create()
                .setPath("/api/user/ban/list")
                .setParams(params)
                .request(BanListBean.class);
    }

    public static Single<BanStateBean> fetchBanStates(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole List is stored as one map value, and how it is encoded is left to
        // HttpRequest.setParams.
        params.put("userIds", userIds);
        return HttpRequest.create()
                .setPath("/api/user/ban/state")
                .setParams(params)
                .request(BanStateBean.class);
    }

    public static Single<BlockListBean> fetchBlockList(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpRequest.create()
                .setPath("/api/user/block/list")
                .setParams(params)
                .request(BlockListBean.class);
    }

    public static Single<ApiResponse<FeedbackBean>> submitFeedback(int type, String content, List<String> images, String contact) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("content", content);
            // A null images list leaves the key out entirely, while an empty list still sends
            // "images": []. The strings are appended in list order.
            if (images != null) {
                JSONArray ja = new JSONArray();
                for (String image : images) {
                    ja.put(image);
                }
                jo.put("images", ja);
            }
            // A null contact omits the key rather than sending an empty value.
            if (contact != null) {
                jo.put("contact", contact);
            }
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/feedback")
                .setJsonBody(jo.toString())
                .requestWrapped(FeedbackBean.class);
    }

    public static Single<BindPhoneState> fetchBindPhoneState() {
        // An empty map is still set, so the request goes out with no parameters.
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequest.create()
                .setPath("/api/user/phone/bindstate")
                .setParams(params)
                .request(BindPhoneState.class);
    }

    /**
     * Uses the same paging keys as the ban and block lists plus "userId" taken from accountId, and
     * parses the reply as BlockListBean, the same type fetchBlockList uses.
     */
    public static Single<BlockListBean> fetchOnlineUsers(int pageNo, int pageSize, long accountId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("userId", accountId);
        return HttpRequest.create()
                .setPath("/api/online/ysList")
                .setParams(params)
                .request(BlockListBean.class);
    }
}

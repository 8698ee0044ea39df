package user;

import com.evdarex.datacenter.http.modules.base.user.common.beans.DistanceBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.ReportUserBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.SearchBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.UserRemarkBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import io.reactivex.Single;
import response.ApiResponse;

/**
 * 用户: distances to other users, the remark kept on a user, reports, and the user search.
 */
public class UserApi {

    //与这些用户的距离
    public static Single<DistanceBean> fetchDistances(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        return HttpRequest.create().setPath("/api/user/distance").setParams(params).request(DistanceBean.class);
    }

    //给用户的备注
    public static Single<UserRemarkBean> fetchRemark(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create().setPath("/api/hall/remark").setParams(params).request(UserRemarkBean.class);
    }

    /**
     * 修改备注: the text is kept as the remark on the user; the reply's data comes back as a map.
     */
    public static Single<HashMap> fetchUserInfoMap(long userId, String remark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("context", remark);
        return HttpRequest.create().setPath("/api/hall/remark/modify").setParams(params).request(HashMap.class);
    }

    /**
     * 举报用户; images are the uploaded pictures' names, or null when there are none.
     */
    public static Single<ApiResponse<ReportUserBean>> submitReport(long userId, String content, String otherText, List<String> images) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("otherText", otherText);
        if (images != null) {
            params.put("images", images);
        }
        return HttpRequest.create().setPath("/api/user/report").setParams(params).requestWrapped(ReportUserBean.class);
    }

    //搜索用户
    public static Single<SearchBean> searchUsers(String key, int sort, int order, String baseFrame, String baseDress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("sort", sort);
        params.put("order", order);
        // The filters go only when given, as the report's images do.
        if (baseFrame != null) {
            params.put("baseFrame", baseFrame);
        }
        if (baseDress != null) {
            params.put("baseDress", baseDress);
        }
        return HttpRequest.create().setPath("/api/user/search").setParams(params).request(SearchBean.class);
    }
}

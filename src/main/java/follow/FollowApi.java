package follow;

import com.evdarex.datacenter.http.modules.base.user.follow.beans.FansBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusesBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.base.user.friend.beans.FriendsBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import io.reactivex.Single;

/**
 * 关注: a user's fans, follows and friends, a page at a time (a null lastId asks for the first
 * page), the follow counts, and following or unfollowing a user.
 */
public class FollowApi {

    //粉丝列表
    public static Single<FansBean> fetchFans(long userId, Long lastId, int pageSize) {
        return HttpRequest.create().setPath("/api/user/follow/fans").setParams(page(userId, lastId, pageSize)).request(FansBean.class);
    }

    //关注列表
    public static Single<FocusesBean> fetchFocuses(long userId, Long lastId, int pageSize) {
        return HttpRequest.create().setPath("/api/user/follow/focuses").setParams(page(userId, lastId, pageSize)).request(FocusesBean.class);
    }

    //好友列表
    public static Single<FriendsBean> fetchFriends(Long userId, Long lastId, int pageSize) {
        return HttpRequest.create().setPath("/api/user/friend/friends").setParams(page(userId, lastId, pageSize)).request(FriendsBean.class);
    }

    //关注数、粉丝数，以及是否已关注
    public static Single<FocusInfoBean> fetchFocusInfo(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create().setPath("/api/user/follow/focus_info").setParams(params).request(FocusInfoBean.class);
    }

    //是否已关注这些用户
    public static Single<IsFocusBean> isFocus(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        return HttpRequest.create().setPath("/api/user/follow/is_focus").setParams(params).request(IsFocusBean.class);
    }

    /**
     * 关注或取消关注; type is sent as given. A failure code fails the promise.
     */
    public static Single<FocusBean> focus(long userId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        return HttpRequest.create().setPath("/api/user/follow/focus").setParams(params).request(FocusBean.class);
    }

    private static HashMap<String, Object> page(Long userId, Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        if (userId != null) {
            params.put("userId", userId);
        }
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        return params;
    }
}

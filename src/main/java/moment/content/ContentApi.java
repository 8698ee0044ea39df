/*
 * Requests moment content data: counts, home data, like lists and the focus feed. getFocus is the
 * only chained call. Once the focus reply arrives, loadFocusUsers stores the users attached to its
 * contents through UserRepository and then emits the same FocusBean, so subscribers get the bean
 * only after the save has finished. The paged calls leave lastId out when it is null.
 */
package moment.content;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.FocusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.HomeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.LikeListBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.cache2.UserRepository;

@SuppressWarnings("unused")
public class ContentApi {
    public static Single<CountBean> getCount(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/content/count")
                .setParams(params)
                .request(CountBean.class);
    }

    public static Single<FocusBean> getFocus(Long lastId, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            // Leaving lastId out when it is null makes the body carry only pageSize, for example
            // {"pageSize":20}.
            if (lastId != null) {
                params.put("lastId", lastId);
            }
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/content/focus")
                .setJsonBody(params.toString())
                .request(FocusBean.class)
                .flatMap(bean -> loadFocusUsers(bean));
    }

    public static Single<HomeBean> getHome(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/content/home")
                .setParams(params)
                .request(HomeBean.class);
    }

    /**
     * Ignores the Boolean from the user save and hands back the bean unchanged, so the save result
     * never alters what getFocus emits.
     */
    public static FocusBean keepFocusBean(FocusBean bean, Boolean b) throws Exception {
        return bean;
    }

    // Saves the users of the focus contents before passing the bean on
    public static SingleSource loadFocusUsers(FocusBean bean) throws Exception {
        // With no contents there are no users to store, so the bean is emitted at once without
        // touching UserRepository.
        if (bean.getContents().size() == 0) {
            return Single.just(bean);
        }
        // Keying by userId drops duplicates: contents posted by users 7, 7 and 9 give two map
        // entries, and the later user object for 7 replaces the earlier one.
        Map<Long, TUser> userIdToUserMap = new HashMap<>();
        for (DetailBean content : bean.getContents()) {
            TUser user = content.getUser();
            userIdToUserMap.put(user.getUserId(), user);
        }
        return UserRepository.getInstance()
                .saveUsersAsync(new ArrayList<>(userIdToUserMap.values()))
                .map(b -> keepFocusBean(bean, b));
    }

    public static Single<LikeListBean> getLikeList(long contentId, Long lastId, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("contentId", contentId);
            if (lastId != null) {
                params.put("lastId", lastId);
            }
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/content/like/list")
                .setJsonBody(params.toString())
                .request(LikeListBean.class);
    }
}

/*
 * Exposes the content endpoints as static methods that build HttpRequest calls and return Singles.
 * Create and find send a Gson JSON body, and the others send a parameter map. Find, list and
 * recommend results each pass through a resolver that collects the authors of the returned
 * contents by user id and saves them with UserRepository.saveUsersAsync. The resolver emits the
 * original bean only once that save emits. Delete and like return the ApiResponse envelope via
 * requestWrapped.
 */
package app.content;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateParamsBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.FindBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.LikeBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.RecommendBean;

import app.cache2.UserRepository;
import app.http.HttpRequest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.ApiResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class ContentApi {
    /**
     * The whole CreateParamsBean is serialized with Gson as the request body, and no author
     * caching follows.
     */
    public static Single<CreateBean> createContent(CreateParamsBean params) {
        return HttpRequest.create().setPath("/api/content/create").setJsonBody(new Gson().toJson(params))
                .request(CreateBean.class);
    }

    /**
     * requestWrapped yields the ApiResponse wrapper, so callers see the envelope and not just
     * DeleteBean.
     */
    public static Single<ApiResponse<DeleteBean>> deleteContent(long contentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        return HttpRequest.create().setPath("/api/content/delete").setParams(params)
                .requestWrapped(DeleteBean.class);
    }

    /**
     * The ids go as a JSON array body, and the reply is held back until resolveFindUsers has saved
     * the authors.
     */
    public static Single<FindBean> findContents(List<Long> contentIds) {
        return HttpRequest.create().setPath("/api/content/find").setJsonBody(new Gson().toJson(contentIds))
                .request(FindBean.class).flatMap(ContentApi::resolveFindUsers);
    }

    /**
     * Ignores the saved flag and passes the bean through unchanged, so the save only delays
     * emission.
     */
    public static FindBean onFindUsersSaved(FindBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the content authors before passing the result on.
    public static SingleSource resolveFindUsers(FindBean bean) throws Exception {
        // No contents means nothing to save, so the bean is emitted directly.
        if (bean.getContents().length == 0) {
            return Single.just(bean);
        }
        // Dedupes authors by user id: three contents by user 5 store one entry, the last one seen.
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean content : bean.getContents()) {
            // Each content is expected to carry a user, since getUserId is called on it without a
            // null check.
            TUser user = content.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onFindUsersSaved(bean, saved));
    }

    /**
     * Pages a user's contents; a null lastContentId omits lastId, so the request carries only
     * userId and pageSize.
     */
    public static Single<ListBean> listUserContents(long userId, Long lastContentId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        if (lastContentId != null) {
            params.put("lastId", lastContentId);
        }
        params.put("pageSize", pageSize);
        return HttpRequest.create().setPath("/api/content/list").setParams(params)
                .request(ListBean.class).flatMap(ContentApi::resolveListUsers);
    }

    public static ListBean onListUsersSaved(ListBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the content authors before passing the result on.
    public static SingleSource resolveListUsers(ListBean bean) throws Exception {
        if (bean.getContents().length == 0) {
            return Single.just(bean);
        }
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean content : bean.getContents()) {
            TUser user = content.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onListUsersSaved(bean, saved));
    }

    /**
     * Uses pageNo and pageSize rather than a last-id cursor, and both are always sent.
     */
    public static Single<RecommendBean> recommendContents(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpRequest.create().setPath("/api/content/recommend").setParams(params)
                .request(RecommendBean.class).flatMap(ContentApi::resolveRecommendUsers);
    }

    public static RecommendBean onRecommendUsersSaved(RecommendBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the content authors before passing the result on.
    public static SingleSource resolveRecommendUsers(RecommendBean bean) throws Exception {
        // Same short-circuit as the other resolvers: an empty array skips saveUsersAsync.
        if (bean.getContents().length == 0) {
            return Single.just(bean);
        }
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean content : bean.getContents()) {
            TUser user = content.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onRecommendUsersSaved(bean, saved));
    }

    /**
     * isLike is sent as a boolean parameter alongside contentId, and the ApiResponse envelope is
     * returned.
     */
    public static Single<ApiResponse<LikeBean>> likeContent(long contentId, boolean isLike) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("isLike", isLike);
        return HttpRequest.create().setPath("/api/content/like").setParams(params)
                .requestWrapped(LikeBean.class);
    }
}

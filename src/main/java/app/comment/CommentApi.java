/*
 * Wraps the comment endpoints as static calls that each build a request through HttpRequest,
 * either as a parameter map or as a JSON body, and return it as a Single. Find and list results
 * are then flat-mapped through a resolver that gathers the comment authors, deduplicated by user
 * id, and hands them to UserRepository.saveUsersAsync. The same bean is passed downstream only
 * after that save emits.
 */
package app.comment;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.FindBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.ListBean;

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

public class CommentApi {
    /**
     * Sends contentId and content as request parameters and returns the response bean as is;
     * unlike find and list, no authors are stored.
     */
    public static Single<CreateBean> createComment(long contentId, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("content", content);
        return HttpRequest.create().setPath("/api/content/comment/create").setParams(params).request(CreateBean.class);
    }

    /**
     * Uses requestWrapped, so callers get the ApiResponse envelope around DeleteBean rather than
     * the bare bean.
     */
    public static Single<ApiResponse<DeleteBean>> deleteComment(long commentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        return HttpRequest.create().setPath("/api/content/comment/delete").setParams(params)
                .requestWrapped(DeleteBean.class);
    }

    /**
     * The id list is sent as a JSON array body, so for example [3, 7] becomes [3,7], and the
     * parsed result waits on resolveFindUsers.
     */
    public static Single<FindBean> findComments(List<Long> commentIds) {
        return HttpRequest.create().setPath("/api/content/comment/find")
                .setJsonBody(new Gson().toJson(commentIds)).request(FindBean.class)
                .flatMap(CommentApi::resolveFindUsers);
    }

    /**
     * The saved flag is ignored and the bean is returned unchanged, so the save only delays
     * emission.
     */
    public static FindBean onFindUsersSaved(FindBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the comment authors before passing the result on.
    public static SingleSource resolveFindUsers(FindBean bean) throws Exception {
        // An empty result skips the repository call and emits the bean at once.
        if (bean.getComments().length == 0) {
            return Single.just(bean);
        }
        // Keyed by user id, so an author of several comments is saved once; among duplicates, the
        // last comment's user object wins.
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean comment : bean.getComments()) {
            TUser user = comment.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onFindUsersSaved(bean, saved));
    }

    /**
     * A null lastCommentId leaves lastId out of the parameters, while contentId and pageSize are
     * always sent.
     */
    public static Single<ListBean> listComments(long contentId, Long lastCommentId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        if (lastCommentId != null) {
            params.put("lastId", lastCommentId);
        }
        params.put("pageSize", pageSize);
        return HttpRequest.create().setPath("/api/content/comment/list").setParams(params)
                .request(ListBean.class).flatMap(CommentApi::resolveListUsers);
    }

    public static ListBean onListUsersSaved(ListBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the comment authors before passing the result on.
    public static SingleSource resolveListUsers(ListBean bean) throws Exception {
        if (bean.getComments().length == 0) {
            return Single.just(bean);
        }
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean comment : bean.getComments()) {
            TUser user = comment.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onListUsersSaved(bean, saved));
    }
}

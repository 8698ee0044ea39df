/*
 * Wraps the reply endpoints as static methods that build HttpRequest calls and return Singles.
 * Find and list results are flat-mapped through resolvers that collect users from the returned
 * replies, keyed by user id. Those users are saved with UserRepository.saveUsersAsync before the
 * unchanged bean is emitted. The list resolver also collects each reply's target user, while the
 * find resolver takes only authors.
 */
package app.reply;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.FindBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.ListBean;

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

public class ReplyApi {
    /**
     * A null targetReplyId leaves replyId out, so only commentId and content are sent.
     */
    public static Single<CreateBean> createReply(long commentId, Long targetReplyId, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        if (targetReplyId != null) {
            params.put("replyId", targetReplyId);
        }
        params.put("content", content);
        return HttpRequest.create().setPath("/api/content/reply/create").setParams(params).request(CreateBean.class);
    }

    /**
     * Returns the ApiResponse envelope through requestWrapped.
     */
    public static Single<ApiResponse<DeleteBean>> deleteReply(long replyId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("replyId", replyId);
        return HttpRequest.create().setPath("/api/content/reply/delete").setParams(params)
                .requestWrapped(DeleteBean.class);
    }

    /**
     * Serializes the id list as a JSON array body and waits on resolveFindUsers before emitting.
     */
    public static Single<FindBean> findReplies(List<Long> replyIds) {
        return HttpRequest.create().setPath("/api/content/reply/find")
                .setJsonBody(new Gson().toJson(replyIds)).request(FindBean.class)
                .flatMap(ReplyApi::resolveFindUsers);
    }

    public static FindBean onFindUsersSaved(FindBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the reply authors before passing the result on.
    public static SingleSource resolveFindUsers(FindBean bean) throws Exception {
        // Empty results skip the save and are emitted straight away.
        if (bean.getReplies().length == 0) {
            return Single.just(bean);
        }
        // Only reply authors are gathered here, not targets, and keying by id stores each user
        // once.
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean reply : bean.getReplies()) {
            TUser user = reply.getUser();
            usersById.put(user.getUserId(), user);
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onFindUsersSaved(bean, saved));
    }

    /**
     * A null lastReplyId omits lastId from the parameters.
     */
    public static Single<ListBean> listReplies(long commentId, Long lastReplyId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        if (lastReplyId != null) {
            params.put("lastId", lastReplyId);
        }
        params.put("pageSize", pageSize);
        return HttpRequest.create().setPath("/api/content/reply/list").setParams(params)
                .request(ListBean.class).flatMap(ReplyApi::resolveListUsers);
    }

    public static ListBean onListUsersSaved(ListBean bean, Boolean saved) throws Exception {
        return bean;
    }

    // Stores the reply authors and their target users before passing the result on.
    public static SingleSource resolveListUsers(ListBean bean) throws Exception {
        // An empty list is emitted at once without touching the repository.
        if (bean.getReplies().length == 0) {
            return Single.just(bean);
        }
        // One map holds both authors and targets, so a user who wrote one reply and is the target
        // of another is saved once. For example, with reply A by user 4 targeting user 9 and reply
        // B by user 9, the map ends with keys 4 and 9.
        Map<Long, TUser> usersById = new HashMap<>();
        for (DetailBean reply : bean.getReplies()) {
            TUser user = reply.getUser();
            usersById.put(user.getUserId(), user);
            // The target is optional, so a reply without one contributes only its author.
            if (reply.getTarget() != null) {
                TUser targetUser = reply.getTarget();
                usersById.put(targetUser.getUserId(), targetUser);
            }
        }
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(usersById.values()))
                .map(saved -> onListUsersSaved(bean, saved));
    }
}

/*
 * Queries online state for a list of users, and always adds the signed-in user's own id to that
 * list before sending it.
 */
package api.online;

import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import app.peltelor.repository.SelfRepository;

import io.reactivex.Single;

/**
 * 在线状态
 */
public final class OnlineStateApi {
   public static Single<StateBean> getOnlineState(List<Long> userIds) {
        long selfId = SelfRepository.getInstance().getSelfUser().getUserId();
        // This mutates the caller's list. The contains check keeps the self id from being added
        // twice, and an unmodifiable list would throw on add.
        if (!userIds.contains(selfId)) {
            userIds.add(selfId);
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("userIds", userIds);
        return HttpRequest.create().setPath("/api/online/state").setParams(args).request(StateBean.class);
    }

}

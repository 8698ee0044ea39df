/*
 * Fetches match logs and order info from HTTP endpoints as RxJava Singles. Logs are paged: a null
 * lastId leaves that parameter out, which asks for the first page. Each logs response goes through
 * loadMatchUsers, which saves the users attached to the entries and then emits the same bean, so
 * subscribers get it only after the save finishes.
 */
package lantaren.match;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.OrderInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.cache2.UserRepository;
import app.http.HttpRequest;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * 匹配相关接口封装。
 */
public class MatchLogsApi {

    /**
     * 拉取匹配记录，传 lastId 即为翻页查询。
     */
    public static Single<LogsBean> fetchLogs(Long lastId, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // The key is left out rather than sent as null.
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        return HttpRequest.create()
                .setPath("/api/lantaren/match/logs")
                .setParams(params)
                .request(LogsBean.class)
                .flatMap(MatchLogsApi::loadMatchUsers);
    }

    public static Single<OrderInfoBean> fetchOrderInfo() {
        return HttpRequest.create()
                .setPath("/api/lantaren/match/order/info")
                .request(OrderInfoBean.class);
    }

    /**
     * Returns the bean at once when there are no entries. Otherwise the result waits on
     * saveUsersAsync and maps its value back to the original bean, and an error from the save
     * propagates in place of the bean.
     */
    private static SingleSource<LogsBean> loadMatchUsers(LogsBean bean) throws Exception {
        LogsBean.LogBean[] logs = bean.getLogs();
        // getLogs must return a non-null array; an empty one skips saving.
        if (logs.length == 0) {
            return Single.just(bean);
        }

        // 按 userId 去重后批量保存用户。
        Map<Long, TUser> users = new HashMap<>();
        for (LogsBean.LogBean log : logs) {
            TUser user = log.getUser();
            // For entries with user ids 7, 9 and 7, the map holds two users, and the later entry's
            // object replaces the earlier one for id 7.
            users.put(user.getUserId(), user);
        }
        return UserRepository.getInstance()
                .saveUsersAsync(new ArrayList<>(users.values()))
                .map(x -> bean);
    }
}

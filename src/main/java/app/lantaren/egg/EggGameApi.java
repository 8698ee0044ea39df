/*
 * Builds egg-smashing game requests through HttpRequest and returns each as an RxJava Single of
 * the matching bean. Each method fills a fresh parameter map, sets a path under /api/lantaren/egg
 * and asks for the response type. The two log fetches add a flatMap step: when the response holds
 * any log entries, the users attached to them are deduplicated by user id and saved through
 * UserRepository before the same response object is emitted. Subscribers therefore get the logs
 * only after that save succeeds, and a failed save fails the whole Single.
 */
package app.lantaren.egg;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.AllLogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.SmashBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpRequest;

import io.reactivex.Single;

import app.cache2.UserRepository;

/**
 * 砸金蛋小游戏网络接口封装
 */
public class EggGameApi {

    /**
     * 获取配置
     */
    public static Single<ConfigBean> fetchConfig(int type) {
        // The only parameter is the game type.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpRequest.create()
                .setPath("/api/lantaren/egg/config")
                .setParams(params)
                .request(ConfigBean.class);
    }

    /**
     * 砸金蛋
     */
    public static Single<SmashBean> fetchSmash(long roomId, int num, int type) {
        // roomId, num and type are sent as separate parameters; num is passed through without any
        // range check here.
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("num", num);
        params.put("type", type);
        return HttpRequest.create()
                .setPath("/api/lantaren/egg/smash")
                .setParams(params)
                .request(SmashBean.class);
    }

    /**
     * 获取日志
     */
    public static Single<LogsBean> fetchLogs(long roomId, Long lastId, int pageSize, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        // A null lastId leaves the key out of the request entirely instead of sending a null
        // value.
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        params.put("type", type);
        return HttpRequest.create()
                .setPath("/api/lantaren/egg/logs")
                .setParams(params)
                .request(LogsBean.class)
                .flatMap(data -> {
                    // 为数据库节约开销，如果返回的日志信息为0，就不去更新用户数据库
                    if (data.getLogs().length == 0) return Single.just(data);
                    // 从 response 信息中获取用户信息并存入数据库
                    Map<Long, TUser> users = new HashMap<>();
                    // A user who appears in several entries is kept once; a later entry's user
                    // object replaces an earlier one with the same id.
                    for (LogsBean.LogBean log : data.getLogs()) {
                        TUser user = log.getUser();
                        users.put(user.getUserId(), user);
                    }
                    // The list follows HashMap iteration order, not the order of the log entries.
                    List<TUser> userList = new ArrayList<>(users.values());
                    return UserRepository.getInstance().saveUsersAsync(userList)
                            .map(user -> {
                                // The save result is discarded, and the original response is
                                // emitted unchanged.
                                return data;
                            });
                });
    }

    /**
     * Same flow as fetchLogs, but only the type is sent, with no room or paging parameters,
     * against the all/logs path.
     */
    public static Single<AllLogsBean> fetchAllLogs(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpRequest.create()
                .setPath("/api/lantaren/egg/all/logs")
                .setParams(params)
                .request(AllLogsBean.class)
                .flatMap(data -> {
                    // 为数据库节约开销，如果返回的日志信息为0，就不去更新用户数据库
                    if (data.getLogs().length == 0) return Single.just(data);
                    // 从 response 信息中获取用户信息并存入数据库
                    Map<Long, TUser> users = new HashMap<>();
                    // Deduplicated by user id exactly as in fetchLogs, so each user is saved once
                    // per response.
                    for (AllLogsBean.LogBean log : data.getLogs()) {
                        TUser user = log.getUser();
                        users.put(user.getUserId(), user);
                    }
                    List<TUser> userList = new ArrayList<>(users.values());
                    // Only reached when at least one log entry came back, so an empty response
                    // never touches the repository.
                    return UserRepository.getInstance().saveUsersAsync(userList)
                            .map(user -> {
                                return data;
                            });
                });
    }
}

/*
 * Wraps two user-level HTTP endpoints as RxJava Singles. fetchInfo requests the level info, then
 * looks up the same user through UserRepository and, if the stored level differs, writes the
 * corrected user through the app.cache2 repository before emitting the fetched InfoBean. The bean
 * itself is never altered. getRankList is a single request with no follow-up step and no
 * subscribeOn of its own.
 */
package level;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.level.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean;

import java.util.Collections;
import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;


public final class LevelApi {
    // 获取等级信息
    public static Single<InfoBean> fetchInfo(Long userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userID);
        return HttpRequest.create()
            .setPath("/api/user/level/info")
            .setParams(params)
            .request(InfoBean.class)
            .subscribeOn(SchedulerProvider.background())
            .flatMap(
                infoBean ->
                    UserRepository.getInstance()
                        .fetchUserResult(userID)
                        .subscribeOn(SchedulerProvider.background())
                        .flatMap(
                            userApiResponse -> {
                                // No user record means nothing to reconcile, so the server bean is
                                // emitted as is and nothing is saved.
                                if (!userApiResponse.hasData()) {
                                    return Single.just(infoBean);
                                }
                                // 本地用户等级不一致时更新本地记录
                                TUser user = userApiResponse.getData();
                                // Equal levels skip the save; otherwise the looked-up TUser is
                                // changed in place so the saved copy carries the server level.
                                if (user.getLevel() == infoBean.getLevel()) {
                                    return Single.just(infoBean);
                                } else {
                                    user.setLevel(infoBean.getLevel());
                                }
                                // The save result is replaced by infoBean, so callers only ever
                                // see the bean, but an error from the save still fails the whole
                                // Single.
                                return app.cache2.UserRepository.getInstance()
                                    .saveUsersAsync(Collections.singletonList(user))
                                    .map(v -> {
                                        return infoBean;
                                    });
                            }));
    }

    /**
     * 获取等级排行榜
     *
     * @param type 排行榜类型
     */
    public static Single<RankListBean> getRankList(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpRequest.create()
            .setPath("/api/user/level/rankList")
            .setParams(params)
            .request(RankListBean.class);
    }
}

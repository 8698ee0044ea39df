/*
 * Fetches charm info and rank lists from the server and keeps the locally stored user's charm
 * level in step with the fetched level. fetchCharmInfo requests the info on the io scheduler and
 * chains into updateCharmLevel, which reads the user through one UserRepository and writes changes
 * through a different UserRepository class, emitting the server bean on success.
 */
package app.charm;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.charmLevel.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.charmLevel.beans.RankListBean;

import java.util.Collections;
import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import app.cache2.UserRepository;

public final class CharmApi {
    public static Single<InfoBean> fetchCharmInfo(Long userId) {

        HashMap<String, Object> options = new HashMap<>();
        options.put("userId", userId);

        return HttpRequest
                .create()
                .setPath("/api/user/charm/info")
                .setParams(options)
                .request(InfoBean.class)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(infoBean -> updateCharmLevel(userId, infoBean));
    }

    /**
     * Returns the given bean unchanged when the user lookup has no data or the stored level
     * already matches, so a store write happens only when the level differs.
     */
    public static Single<InfoBean> updateCharmLevel(Long userId, InfoBean charmInfoBean) {

        return app.peltelor.repository.UserRepository
                .getInstance()
                .fetchUserResult(userId)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(userResp -> {
                    if (!userResp.hasData()) {
                        return Single.just(charmInfoBean);
                    }

                    TUser user = userResp.getData();
                    if (user.getCharmLvl() == charmInfoBean.getLevel()) {
                        return Single.just(charmInfoBean);
                    }

                    // toUpdate is the same object as user, so the fetched user is changed in place
                    // before saving; for example a stored level 3 and a fetched level 5 sets 5,
                    // saves, then emits the bean.
                    TUser toUpdate = user;
                    toUpdate.setCharmLvl(charmInfoBean.getLevel());
                    // An error from the save fails the returned Single rather than falling back to
                    // the bean.
                    return UserRepository
                            .getInstance()
                            .saveUsersAsync(Collections.singletonList(toUpdate))
                            .map(o -> charmInfoBean);
                });
    }

    /**
     * 查看排名列表
     */
    public static Single<RankListBean> getRankList(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpRequest
                .create()
                .setPath("/api/user/charm/rankList")
                .setParams(params)
                .request(RankListBean.class);
    }
}

/*
 * Wraps the guessing-game requests through HttpRequest. fetchDetail sends a roomId parameter,
 * while fetchLikeInfo sends none; each returns a Single of its bean.
 */
package app.lantaren.guess;

import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.LikeInfoBean;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;

import io.reactivex.Single;

/**
 * 竞猜玩法
 */
public class GuessDetailApi {

    /**
     * 竞猜玩法详情
     */
    public static Single<DetailBean> fetchDetail(long roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return HttpRequest.create()
                .setPath("/api/lantaren/play_guess/detail")
                .setParams(params)
                .request(DetailBean.class);
    }

    /**
     * Unlike fetchDetail, no parameter map is built or set for this request.
     */
    public static Single<LikeInfoBean> fetchLikeInfo() {
        return HttpRequest.create()
                .setPath("/api/lantaren/play_guess/like_info")
                .request(LikeInfoBean.class);
    }
}

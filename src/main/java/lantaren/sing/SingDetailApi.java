/*
 * Wraps three sing-first endpoints: room detail, like info and result submission. fetchDetail
 * sends the room id, then passes the detail bean through loadPlayerUsers, which saves each
 * player's user and emits the same bean afterwards, so subscribers see the detail only once the
 * users are stored. submitResult posts the room id and a success flag and returns the wrapped
 * response via requestWrapped, while the other two request the bean type directly.
 */
package lantaren.sing;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.LikeInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.SubmitResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.ApiResponse;

import app.cache2.UserRepository;
import app.http.HttpRequest;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class SingDetailApi {

    // 拉取详情后保存选手的用户信息。
    public static Single<DetailBean> fetchDetail(long roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return HttpRequest.create()
                .setPath("/api/lantaren/sing_first/detail")
                .setParams(params)
                .request(DetailBean.class)
                .flatMap(SingDetailApi::loadPlayerUsers);
    }

    /**
     * No parameters are sent; the response maps straight to LikeInfoBean.
     */
    public static Single<LikeInfoBean> fetchLikeInfo() {
        return HttpRequest.create()
                .setPath("/api/lantaren/sing_first/like_info")
                .request(LikeInfoBean.class);
    }

    public static Single<ApiResponse<SubmitResultBean>> submitResult(long roomId, boolean success) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("success", success);
        return HttpRequest.create()
                .setPath("/api/lantaren/sing_first/submit_result")
                .setParams(params)
                .requestWrapped(SubmitResultBean.class);

    }

    /**
     * Unlike the match logs path, users are not deduplicated here, so a user shared by two players
     * is passed twice to saveUsersAsync.
     */
    private static SingleSource<DetailBean> loadPlayerUsers(DetailBean detailBean) throws Exception {
        DetailBean.PlayerBean[] players = detailBean.getPlayers();
        // getPlayers must be non-null; an empty array returns at once without a save.
        if (players.length == 0) {
            return Single.just(detailBean);
        }

        // The capacity equals the player count because each player adds exactly one entry.
        List<TUser> users = new ArrayList<>(players.length);
        for (DetailBean.PlayerBean playerBean : players) {
            users.add(playerBean.getUser());
        }
        // map swaps the save result for the original detail, and an error from the save propagates
        // instead of the detail.
        return UserRepository.getInstance().saveUsersAsync(users).map(x -> detailBean);
    }
}

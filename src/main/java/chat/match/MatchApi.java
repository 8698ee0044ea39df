/*
 * Wraps the two chat match endpoints as RxJava Singles built on HttpRequest: cancelling a match
 * and starting a match of a given type.
 */
package chat.match;

import com.evdarex.datacenter.http.modules.business.peltelor.im.match.beans.CancelBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.match.beans.StartBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

@SuppressWarnings("unused")
public class MatchApi {
    /**
     * Uses requestWrapped, so the caller gets the CancelBean inside a response.ApiResponse rather
     * than the bare bean that startMatch returns.
     */
    public static Single<response.ApiResponse<CancelBean>> cancelMatch() {
        return HttpRequest.create()
                .setPath("/api/chat/match/cancel")
                .requestWrapped(CancelBean.class);
    }

    public static Single<StartBean> startMatch(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpRequest.create()
                .setPath("/api/chat/match/start")
                .setParams(params)
                .request(StartBean.class);
    }
}

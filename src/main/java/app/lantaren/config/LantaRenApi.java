/*
 * Two voice-room calls built on HttpRequest: getConfig fetches the room config bean with no
 * params, and exitRoom sends the room ID and returns the ApiResponse wrapper from requestWrapped
 * rather than the bare ExitBean.
 */
package app.lantaren.config;

import response.ApiResponse;
import app.http.HttpRequest;
import io.reactivex.Single;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ExitBean;

import java.util.HashMap;

/**
 * 语音房 HTTP API。
 * <p>
 * 覆盖房间配置、退出房间。
 */
public final class LantaRenApi {

    /** 获取房间配置 */
    public static Single<ConfigBean> getConfig() {
        return HttpRequest.create()
                .setPath("/api/lantaren/config")
                .request(ConfigBean.class);
    }

    /**
     * 退出房间
     * @param roomId 房间 ID
     */
    public static Single<ApiResponse<ExitBean>> exitRoom(long roomId) {
        HashMap<String, Object> params = new HashMap<>();
        // roomId is a primitive, so the key is always sent.
        params.put("roomId", roomId);

        return HttpRequest.create()
                .setPath("/api/lantaren/exit")
                .setParams(params)
                .requestWrapped(ExitBean.class);
    }
}

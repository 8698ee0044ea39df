/*
 * Builds one Single per chat setting endpoint, each from a fresh HttpRequest chain: reading config
 * and info, turning greeting and matching on, resetting values, and setting the general, video and
 * voice prices. Methods that send a value put it in a HashMap under a fixed key and pass it with
 * setParams, while getConfig sends a JSON body instead. The setters go through requestWrapped and
 * yield a response.ApiResponse around the bean. The getters and the price-config reset yield the
 * bean itself.
 */
package chat.setting;

import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.GeneralPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.MatchBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ResetPriceConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.VideoPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.VoicePriceBean;

import java.util.HashMap;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

@SuppressWarnings("unused")
public class SettingApi {
    /**
     * The JSONObject stays empty, so the body sent is the text {} and no field reaches the server.
     */
    public static Single<ConfigBean> getConfig() {
        JSONObject params = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/chat/setting/config")
                .setJsonBody(params.toString())
                .request(ConfigBean.class);
    }

    public static Single<response.ApiResponse<GeneralPriceBean>> setGeneralPrice(long price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", price);
        return HttpRequest.create()
                .setPath("/api/chat/setting/general_price")
                .setParams(params)
                .requestWrapped(GeneralPriceBean.class);
    }

    /**
     * No parameters are added, and the reply is parsed into a raw HashMap rather than a dedicated
     * bean, so callers read its fields by key.
     */
    public static Single<HashMap> openGreet() {
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequest.create()
                .setPath("/api/chat/setting/greet/open")
                .setParams(params)
                .request(HashMap.class);
    }

    /**
     * userId is a boxed Long and goes into the map unchecked, null included; what setParams does
     * with a null value is up to HttpRequest.
     */
    public static Single<ResetPriceConfigBean> resetPriceConfig(Long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/chat/setting/config/reseting")
                .setParams(params)
                .request(ResetPriceConfigBean.class);
    }

    public static Single<InfoBean> getInfo() {
        return HttpRequest.create()
                .setPath("/api/chat/setting/info")
                .request(InfoBean.class);
    }

    public static Single<response.ApiResponse<MatchBean>> setMatchOpen(boolean b) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("open", b);
        return HttpRequest.create()
                .setPath("/api/chat/setting/match")
                .setParams(params)
                .requestWrapped(MatchBean.class);
    }

    /**
     * Sends the same open flag under the same key as setMatchOpen, but to the reseting path, and
     * parses the reply into the same MatchBean.
     */
    public static Single<response.ApiResponse<MatchBean>> resetMatch(boolean b) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("open", b);

        return HttpRequest.create()
                .setPath("/api/chat/setting/reseting")
                .setParams(params)
                .requestWrapped(MatchBean.class);
    }

    /**
     * The price is a long sent under the key price; setVoicePrice below differs only in its path
     * and its result bean.
     */
    public static Single<response.ApiResponse<VideoPriceBean>> setVideoPrice(long price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", price);
        return HttpRequest.create()
                .setPath("/api/chat/setting/video_price")
                .setParams(params)
                .requestWrapped(VideoPriceBean.class);
    }

    public static Single<response.ApiResponse<VoicePriceBean>> setVoicePrice(long price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", price);
        return HttpRequest.create()
                .setPath("/api/chat/setting/voice_price")
                .setParams(params)
                .requestWrapped(VoicePriceBean.class);
    }
}

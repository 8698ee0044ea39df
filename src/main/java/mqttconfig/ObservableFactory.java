package mqttconfig;

import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;

import java.util.HashMap;

import app.http.HttpRequest;
import io.reactivex.Single;

/**
 * The MQTT session of the signed-in user: the broker's address and the token it takes, one for
 * each of the session's two clients.
 */
public class ObservableFactory {

    // 获取MQTT连接信息; primary tells the session's first client from its second.
    public static Single<MQTTBean> just(boolean primary) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("primary", primary);
        return HttpRequest.create().setPath("/api/user/mqtt").setParams(params).request(MQTTBean.class);
    }
}

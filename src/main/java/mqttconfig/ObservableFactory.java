package mqttconfig;

import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpRequest;
import reactive.Promise;

/**
 * The signed-in user's MQTT session, asked of the server for each of the session's two clients
 * (primary or not): the broker's address and port, the client id and a token the broker accepts.
 */
public final class ObservableFactory {
    private ObservableFactory() {
    }

    public static Promise<MQTTBean> just(boolean primary) {
        final JSONObject body = new JSONObject();
        try {
            body.put("primary", primary);
        } catch (JSONException e) {
            return Promise.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/mqtt")
                .setJsonBody(body.toString())
                .request(MQTTBean.class);
    }
}

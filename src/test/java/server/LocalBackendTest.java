package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByPhoneCodeBean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The login and session rules the app's start and login jobs rest on, read through the app's own beans. */
public class LocalBackendTest {
    private static final String PHONE = "13800000001";
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void codeLoginRegistersOnceThenPasswordLoginAndLogoutFollowTheSession() throws Exception {
        LoginByPhoneCodeBean first = loginByCode();
        assertTrue(first.getRegister());
        assertEquals(4, post("/api/user/passport/loginByPhoneCode", null, "phone=" + PHONE + "&code=000000x").getIntValue("code"));
        LoginByPhoneCodeBean second = loginByCode();
        assertFalse(second.getRegister());

        // A new user has no sex yet (2); the one set after registering is what self info reads back.
        assertEquals(2, post("/api/user/mine/userInfo", second.getToken(), "").getJSONObject("data").getIntValue("gender"));
        post("/api/user/mine/updateUserInfo", second.getToken(), "gender=1&nickName=Ann");
        JSONObject self = post("/api/user/mine/userInfo", second.getToken(), "").getJSONObject("data");
        assertEquals(1, self.getIntValue("gender"));
        assertEquals("Ann", self.getString("nickName"));

        // Phone and password work only once a password is set, and only with that password.
        String passwordLogin = "phone=" + PHONE + "&password=abc";
        assertEquals(1, post("/api/user/passport/loginByPhone", null, passwordLogin).getIntValue("code"));
        post("/api/user/mine/setPassword", second.getToken(), "password=abc");
        JSONObject login = post("/api/user/passport/loginByPhone", null, passwordLogin);
        assertEquals(0, login.getIntValue("code"));
        assertEquals(self.getLongValue("userId"), post("/api/user/mine/userInfo",
                login.getJSONObject("data").getString("token"), "").getJSONObject("data").getLongValue("userId"));

        post("/api/user/passport/logout", second.getToken(), "");
        assertFalse(post("/api/user/passport/isTokenValid", second.getToken(), "").getJSONObject("data").getBooleanValue("valid"));
        assertEquals(701, post("/api/user/mine/userInfo", second.getToken(), "").getIntValue("code"));
    }

    @Test
    public void mqttSessionGetsTheUsersNoticesAndOnlyWithTheServersToken() throws Exception {
        String token = loginByCode().getToken();
        JSONObject self = post("/api/user/mine/userInfo", token, "").getJSONObject("data");
        MQTTBean bean = post("/api/user/mqtt", token, "").getObject("data", MQTTBean.class);
        String uri = "tcp://" + bean.getServerUrl() + ":" + bean.getPort();

        // Formed as MqttSessionManager forms it: prefix, "|", token.
        MqttClient client = new MqttClient(uri, bean.getClientId(), new MemoryPersistence());
        client.connect(options(bean.getUsername(), "R|" + bean.getToken()));
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + self.getLongValue("userId");
        client.subscribe(topic, 1, (t, message) -> received.add(t + " " + message));
        backend.pushToUser(self.getLongValue("userId"), "{\"type\":2006,\"data\":{}}");
        assertEquals(topic + " {\"type\":2006,\"data\":{}}", received.poll(10, TimeUnit.SECONDS));
        client.disconnect();
        client.close();

        MqttClient stranger = new MqttClient(uri, "stranger", new MemoryPersistence());
        try {
            stranger.connect(options("x", "R|made-up"));
            throw new AssertionError("connected without a token from the server");
        } catch (MqttException e) {
            assertEquals(MqttException.REASON_CODE_NOT_AUTHORIZED, e.getReasonCode());
        } finally {
            stranger.close();
        }
    }

    private LoginByPhoneCodeBean loginByCode() throws Exception {
        post("/api/base/verify", null, "phone=" + PHONE);
        JSONObject reply = post("/api/user/passport/loginByPhoneCode", null,
                "phone=" + PHONE + "&code=" + backend.getSentCode(PHONE));
        return JSON.parseObject(reply.getString("data"), LoginByPhoneCodeBean.class);
    }

    private static MqttConnectOptions options(String username, String password) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(username);
        options.setPassword(password.toCharArray());
        return options;
    }

    private JSONObject post(String path, String token, String form) throws Exception {
        return RoomsBackend.post(backend, path, token, form);
    }
}

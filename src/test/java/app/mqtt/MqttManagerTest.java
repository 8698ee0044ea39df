package app.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.event.StringPair;
import server.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class MqttManagerTest {
    private LocalBackend backend;
    private final MqttManager mqtt = new MqttManager();
    private final BlockingQueue<StringPair> pushed = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        mqtt.getBus().register(this);
    }

    @After
    public void tearDown() {
        mqtt.disconnect();
        backend.stop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPushed(StringPair pair) {
        pushed.add(pair);
    }

    @Test
    public void theSessionConnectsToTheServersBrokerAndAPushedNoticeReachesTheBus() throws Exception {
        String phone = "13800000002";
        post("/api/base/verify", null, "phone=" + phone);
        String token = post("/api/user/passport/loginByPhoneCode", null, "phone=" + phone + "&code=" + backend.getSentCode(phone))
                .getJSONObject("data").getString("token");
        long userId = post("/api/user/mine/userInfo", token, "").getJSONObject("data").getLongValue("userId");
        MQTTBean session = post("/api/user/mqtt", token, "").getObject("data", MQTTBean.class);

        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + userId;
        CountDownLatch subscribed = new CountDownLatch(1);
        mqtt.subscribe2(new MqttManager.TopicFilter(topic, topic, 1), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            }
        });
        // The password is formed as the app's MQTT session forms it: prefix, "|", token.
        mqtt.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, String.valueOf(userId), 10000, null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));

        backend.pushToUser(userId, "{\"type\":1001003,\"data\":{\"level\":7}}");
        StringPair notice = pushed.poll(10, TimeUnit.SECONDS);
        assertEquals(topic, notice.getFirst());
        assertEquals("{\"type\":1001003,\"data\":{\"level\":7}}", notice.getSecond());
    }

    private JSONObject post(String path, String token, String form) throws Exception {
        return server.RoomsBackend.post(backend, path, token, form);
    }
}

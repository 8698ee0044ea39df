package app.peltelor.repository;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SystemNoticeManager;
import app.db.AppDatabase;
import app.event.NamedTimeSpanEvent;
import app.event.StringPair;
import testenv.Await;

/** A pushed system notice, as the MQTT session hands it on: stored, and its line posted to the notice list's subscribers. */
@RunWith(RobolectricTestRunner.class)
public class NotifyManagerTest {
    private final List<String> lines = new ArrayList<>();

    @Subscribe
    public void onNotice(NamedTimeSpanEvent event) {
        lines.add(event.getData().getName());
    }

    @Before
    public void open() {
        Utils.init(RuntimeEnvironment.getApplication());
        AppDatabase.getInstance().open("notify");
    }

    @After
    public void close() {
        AppDatabase.getInstance().close();
    }

    @Test
    public void aPushedClubDismissalIsStoredAndItsLinePosted() throws Exception {
        NotifyManager.getInstance().getBus().register(this);

        MqttSessionManager.getInstance().onMQTTTNotify(new StringPair("siyu/local/user/1",
                "{\"type\":1004,\"time\":1700000000000,\"data\":{\"club\":{\"name\":\"Owls\"}}}"));
        for (int i = 0; i < 200 && lines.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertEquals(List.of("[Owls was dismissed]"), lines);
        assertEquals(1, (int) Await.result(SystemNoticeManager.getInstance().fetchUnreadNum()));
    }
}

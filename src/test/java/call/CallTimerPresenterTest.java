package call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.peltelor.repository.CallController;

@RunWith(RobolectricTestRunner.class)
public class CallTimerPresenterTest {

    @Test
    public void countsOnlyOnceTheServerStartsCountingAndClosesWhenCoinsRunOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        View window = LayoutInflater.from(app).inflate(R.layout.app_fragment_float_video_window, null);
        TextView time = window.findViewById(R.id.tv_link_time1);
        AtomicLong elapsed = new AtomicLong();
        AtomicBoolean closed = new AtomicBoolean();
        CallTimerPresenter presenter = new CallTimerPresenter(window, () -> closed.set(true), elapsed, "call-timer-test");

        presenter.run();
        Thread.sleep(300);
        assertEquals("no count before the server's count-started notice", 0, elapsed.get());

        CallController.getInstance().getEventBus().post(new PelteLorCallCountStartedNotify());
        long deadline = System.currentTimeMillis() + 5000;
        while (elapsed.get() < 2001 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        presenter.cancelTasks();
        long millis = elapsed.get();
        assertTrue("a second is added each tick: " + millis, millis >= 2001 && (millis - 1) % 1000 == 0);
        int shown = (int) ((millis - 1000) / 1000);
        ShadowLooper.idleMainLooper(); // the ticks hand the text to the main thread
        assertEquals(String.format("%02d:%02d", shown / 60, shown % 60), time.getText().toString());

        CallController.getInstance().getEventBus().post(new PelteLorCallConsumerNotEnoughMoneyNotify());
        assertTrue("out of coins closes the call", closed.get());
    }
}

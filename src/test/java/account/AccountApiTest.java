package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The coin detail's logs and their sum, a page at a time and by date (AccountApi through SelfRepository). */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void giftsPaidAreLoggedLatestFirstAPageAtATimeAndSummed() throws Exception {
        long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000171"));
        String token = RoomsBackend.login(backend, "13800000172");
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 200);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=1&num=1");
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=2&num=1");
        SessionState.getInstance().setToken(token);
        SelfRepository self = SelfRepository.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        List<LogsBean.LogBean> page = Await.result(self.getCoinLogs(1, null, today, today, null, 1)).getLogs();
        assertEquals(1, page.size());
        assertEquals(-50, page.get(0).getNum());
        assertEquals(140, page.get(0).getAfterNum());
        List<LogsBean.LogBean> next = Await.result(self.getCoinLogs(1, "gift", null, null, page.get(0).getId(), 15)).getLogs();
        assertEquals(1, next.size());
        assertEquals(-10, next.get(0).getNum());
        assertEquals(-60, Await.result(self.getCoinLogsSum(1, null, today, today)).getSum());

        assertTrue(Await.result(self.getCoinLogs(1, null, "2000-01-01", "2000-01-02", null, 15)).getLogs().isEmpty());
        assertEquals(0, Await.result(self.getCoinLogsSum(1, "wechat", null, null)).getSum());
    }
}

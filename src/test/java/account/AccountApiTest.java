package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.cache2.SessionState;
import app.peltelor.repository.SelfRepository;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The coin detail's logs and their sum, a page at a time and by date (AccountApi through SelfRepository). */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void giftsPaidAreLoggedLatestFirstAPageAtATimeAndSummed() throws Exception {
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000171"));
        String token = RoomsBackend.login(env.backend, "13800000172");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, token), 200);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=1&num=1");
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=2&num=1");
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

package api.base;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.http.modules.base.base.common.beans.LoginParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.passport.PassportApi;
import app.peltelor.repository.AppConfigLoader;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The login's check whether an account was closed, asked through AppConfigLoader (BaseApi) after the account's own close. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aClosedAccountIsReportedClosedAndAnotherIsNot() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000131"));
        RoomsBackend.login(env.backend, "13800000132");
        Await.result(PassportApi.closeAccount());

        assertEquals(true, Await.result(AppConfigLoader.getInstance().getCloseState(phone("13800000131"))).getClose());
        assertEquals(false, Await.result(AppConfigLoader.getInstance().getCloseState(phone("13800000132"))).getClose());
    }

    private static LoginParam phone(String phone) {
        LoginParam param = new LoginParam();
        param.setPhone(phone);
        return param;
    }
}

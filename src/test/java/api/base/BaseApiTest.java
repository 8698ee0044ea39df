package api.base;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.base.common.beans.LoginParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.passport.PassportApi;
import app.peltelor.repository.AppConfigLoader;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The login's check whether an account was closed, asked through AppConfigLoader (BaseApi) after the account's own close. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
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
    public void aClosedAccountIsReportedClosedAndAnotherIsNot() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000131"));
        RoomsBackend.login(backend, "13800000132");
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

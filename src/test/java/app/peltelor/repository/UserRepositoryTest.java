package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.download.error.DownloadException;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** A user's page asks for a user neither the disk nor the server knows. */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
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
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aUserNoOneKnowsIsRefusedAsNotExisting() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000201"));
        AppDatabase.getInstance().open("users");
        try {
            Await.result(UserRepository.getInstance().fetchUserWithFallback(987654321L));
            fail();
        } catch (DownloadException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_exist), e.getMessage());
        }
    }
}

package api.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.VipIntroDialog;
import com.evdarex.sliao.util.RechargeDialogHelper;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;

/** The VIP intro shows the privileges the server lists (VipApi through UserListBuilder). */
@RunWith(RobolectricTestRunner.class)
public class VipApiTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        UserListBuilder.initInstance();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000151"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theVipIntroListsThePrivilegesAndTellsTheirCount() throws Exception {
        RechargeDialogHelper.showVipIntro(Robolectric.buildActivity(Host.class).setup().get());
        VipIntroDialog dialog = (VipIntroDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && dialog.itemAdapter.getData().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals(6, dialog.itemAdapter.getData().size());
        assertEquals("badge", dialog.itemAdapter.getData().get(0).getName());
        assertTrue(dialog.infoText.getText().toString(), dialog.infoText.getText().toString().contains("6"));
    }
}

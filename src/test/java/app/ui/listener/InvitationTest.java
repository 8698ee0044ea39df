package app.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.dialog.BindCodeDialog;
import app.display.ThrottleClickListener;
import app.third.callback.ResultListener;
import server.RoomsBackend;
import testenv.Await;
import testenv.Shown;
import testenv.AppWithServer;
import testenv.Tap;

/** Inviting: a user binds to its inviter with the inviter's code, and the inviter's records list fills, pages and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /** Stands where the share screen does: it hosts the list and hears how each load ended. */
    public static class Host extends AppCompatActivity implements ResultListener {
        public final List<String> results = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onResult(boolean noMore, int type) { results.add("noMore " + noMore); }
        @Override public void onCancel() { }
        @Override public void onError() { }
    }

    @Rule public final AppWithServer env = new AppWithServer("uikit");
    private List<String> loading;

    @Before
    public void setUp() throws Exception {
        loading = Shown.loading();
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setUser(null);
    }

    @Test
    public void anEmptyCodeIsRefusedAndTheInvitersCodeBindsTheUser() throws Exception {
        String inviterToken = RoomsBackend.login(env.backend, "13800000051");
        String inviterCode = post("/api/user/invitation/user_info", inviterToken, "{}").getString("code");
        RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000052"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BindCodeDialog dialog = new BindCodeDialog();
        boolean[] bound = {false};
        dialog.setListener(d -> bound[0] = true);
        dialog.showNow(host.getSupportFragmentManager(), "BindCodeDialogA");

        dialog.codeInput.setText("   ");
        tap(dialog.confirmButton);

        assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.app_login_dialog_bind_code)), env.shown);
        assertTrue(loading.isEmpty());

        dialog.codeInput.setText(inviterCode);
        tap(dialog.confirmButton);
        Await.untilDelayed(() -> bound[0]);

        assertTrue(bound[0]);
        assertFalse(dialog.isAdded());
        assertEquals(List.of("show", "hide"), loading);
        assertEquals(1, post("/api/user/invitation/info", inviterToken, "{}").getIntValue("totalUsers"));
    }

    @Test
    public void theInvitersRecordsFillLoadMoreAndRefresh() throws Exception {
        String inviterToken = RoomsBackend.login(env.backend, "13800000061");
        String code = post("/api/user/invitation/user_info", inviterToken, "{}").getString("code");
        for (int i = 0; i < 21; i++) {
            post("/api/user/invitation/bind", RoomsBackend.login(env.backend, "1390000" + String.format("%04d", i)), "{\"code\":\"" + code + "\"}");
        }
        RoomsBackend.signIn(inviterToken);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareStatsFragment fragment = ShareStatsFragment.newInstance(1);
        fragment.setCallback(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Await.untilDelayed(() -> host.results.size() == 1 && fragment.totalNumText.getText().toString().contains("21"));

        assertEquals(20, fragment.recordAdapter.getData().size());
        assertEquals(List.of("noMore false"), host.results);
        assertTrue(fragment.todayNumText.getText().toString().contains("21"));

        fragment.onLoadMore();
        Await.untilDelayed(() -> host.results.size() == 2);

        assertEquals(21, fragment.recordAdapter.getData().size());
        assertEquals("noMore true", host.results.get(1));

        fragment.onRefresh();
        Await.untilDelayed(() -> host.results.size() == 3);

        assertEquals(20, fragment.recordAdapter.getData().size());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void anInviterWithoutRecordsSeesTheEmptyListWithItsInviteLink() throws Exception {
        RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000071"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareStatsFragment fragment = ShareStatsFragment.newInstance(1);
        fragment.setCallback(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Await.untilDelayed(() -> fragment.emptyView.isShown());
        assertTrue(fragment.recordAdapter.getData().isEmpty());
    }

    private static void tap(android.view.View view) {
        ThrottleClickListener.lastClickTimes.clear();
        Tap.on(view);
        ShadowLooper.idleMainLooper();
    }

    /** A call straight to the server stand-in (a form, or a JSON body), answering its data. */
    private JSONObject post(String path, String token, String body) throws Exception {
        return RoomsBackend.post(env.backend, path, token, body).getJSONObject("data");
    }
}

package app.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.LogPrinterAdapter;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.dialog.BindCodeDialog;
import app.display.ThrottleClickListener;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import app.third.callback.ResultListener;
import errors.ErrorConsumer;
import feedback.LoadingController;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;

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

    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();
    private final List<String> loading = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { loading.add("show"); }
            @Override public void hide() { loading.add("hide"); }
        });
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t.getMessage())); }
        });
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("uikit");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        SessionState.getInstance().setUser(null);
        backend.stop();
    }

    @Test
    public void anEmptyCodeIsRefusedAndTheInvitersCodeBindsTheUser() throws Exception {
        String inviterToken = login("13800000051");
        String inviterCode = post("/api/user/invitation/user_info", inviterToken, "{}").getString("code");
        signIn("13800000052");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BindCodeDialog dialog = new BindCodeDialog();
        boolean[] bound = {false};
        dialog.setListener(d -> bound[0] = true);
        dialog.showNow(host.getSupportFragmentManager(), "BindCodeDialogA");

        dialog.codeInput.setText("   ");
        tap(dialog.confirmButton);

        assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.app_login_dialog_bind_code)), shown);
        assertTrue(loading.isEmpty());

        dialog.codeInput.setText(inviterCode);
        tap(dialog.confirmButton);
        idleUntil(() -> bound[0]);

        assertTrue(bound[0]);
        assertFalse(dialog.isAdded());
        assertEquals(List.of("show", "hide"), loading);
        assertEquals(1, post("/api/user/invitation/info", inviterToken, "{}").getIntValue("totalUsers"));
    }

    @Test
    public void theInvitersRecordsFillLoadMoreAndRefresh() throws Exception {
        String inviterToken = login("13800000061");
        String code = post("/api/user/invitation/user_info", inviterToken, "{}").getString("code");
        for (int i = 0; i < 21; i++) {
            post("/api/user/invitation/bind", login("1390000" + String.format("%04d", i)), "{\"code\":\"" + code + "\"}");
        }
        signIn(inviterToken);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareStatsFragment fragment = ShareStatsFragment.newInstance(1);
        fragment.setCallback(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> host.results.size() == 1 && fragment.totalNumText.getText().toString().contains("21"));

        assertEquals(20, fragment.recordAdapter.getData().size());
        assertEquals(List.of("noMore false"), host.results);
        assertTrue(fragment.todayNumText.getText().toString().contains("21"));

        fragment.onLoadMore();
        idleUntil(() -> host.results.size() == 2);

        assertEquals(21, fragment.recordAdapter.getData().size());
        assertEquals("noMore true", host.results.get(1));

        fragment.onRefresh();
        idleUntil(() -> host.results.size() == 3);

        assertEquals(20, fragment.recordAdapter.getData().size());
        assertTrue(shown.toString(), shown.isEmpty());
    }

    private static void tap(android.view.View view) {
        ThrottleClickListener.lastClickTimes.clear();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void signIn(String phoneOrToken) throws Exception {
        SessionState.getInstance().setToken(phoneOrToken.length() == 11 ? login(phoneOrToken) : phoneOrToken);
        // The profile is fetched as the app's start does, waited for here (its main-thread step run in place).
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).blockingGet();
        RxAndroidPlugins.reset();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private String login(String phone) throws Exception {
        post("/api/base/verify", null, "phone=" + phone);
        return post("/api/user/passport/loginByPhoneCode", null, "phone=" + phone + "&code=" + backend.getSentCode(phone))
                .getString("token");
    }

    /** A call straight to the server stand-in (a form, or a JSON body), answering its data. */
    private JSONObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(reply.toString(), 0, reply.getIntValue("code"));
            return reply.getJSONObject("data");
        }
    }
}

package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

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
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import errors.ErrorConsumer;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;

/** The profile's pick-one sheet: it lists one kind of dictionary entry, marks the current one, and saves the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class RadioListDialogTest {

    /** Stands where the edit-information screen does: it hears the entry saved. */
    public static class Host extends AppCompatActivity implements RadioListDialog.OnSelectListener {
        public final List<String> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onSelected(int type, String name) { selected.add(type + " " + name); }
    }

    private LocalBackend backend;
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { errors.add(text); }
            @Override public void showErrorTextLong(String text) { errors.add(text); }
            @Override public void onError(Throwable t) { errors.add(String.valueOf(t)); }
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
    public void listsTheHeightsWithTheCurrentOneMarkedAndSavesTheOneTapped() throws Exception {
        String token = login("13800000071");
        SessionState.getInstance().setToken(token);
        // The profile is fetched as the app's start does, waited for here (its main-thread step run in place).
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).blockingGet();
        RxAndroidPlugins.reset();
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        RadioListDialog dialog = RadioListDialog.newInstance(0, "170cm");
        dialog.showNow(host.getSupportFragmentManager(), "user_base_info");
        idleUntil(() -> dialog.adapter.getData().size() == 3 && dialog.listView.getChildCount() == 3);

        assertEquals(List.of("160cm", "170cm", "180cm"), names(dialog));
        assertTrue(dialog.adapter.getItem(1).isSelected());
        assertFalse(dialog.adapter.getItem(0).isSelected());

        dialog.listView.getChildAt(2).performClick();
        idleUntil(() -> !host.selected.isEmpty());

        assertEquals(List.of("0 180cm"), host.selected);
        assertFalse(dialog.isAdded());
        assertEquals("[103]", post("/api/user/info/extend", token, "userIds=" + SessionState.getInstance().getUser().getUserId())
                .getJSONArray("users").getJSONObject(0).getJSONObject("extend").getJSONArray("attributes").toString());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    private static List<String> names(RadioListDialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.listView.getChildCount(); i++) {
            View row = dialog.listView.getChildAt(i);
            names.add(((android.widget.TextView) row.findViewById(R.id.btn_context)).getText().toString());
        }
        return names;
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

    private JSONObject post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}

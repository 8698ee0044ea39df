package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** Family search: only a number can be searched; a family's id opens its page, an unknown one shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class FamilySearchActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aFamilysIdOpensItsPageAndAnUnknownOneIsRefused() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        List<String> shown = new ArrayList<>();
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t.getMessage())); }
        });
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-search");
        String owner = RoomsBackend.login(backend, "13800000111");
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000112"));
        // as the app's preload at login
        Await.result(Single.wrap(UserListBuilder.initInstance().fetchLevelConfig()));

        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilySearchActivity activity = Robolectric.buildActivity(FamilySearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_search_user);
        input.setText("");
        assertFalse(activity.searchButton.isEnabled());
        input.setText("lions");
        assertFalse(activity.searchButton.isEnabled());

        input.setText("999");
        assertTrue(Tap.readable(activity.searchButton).isEnabled());
        Tap.on(activity.searchButton);
        Await.until(() -> !shown.isEmpty());
        assertEquals(List.of("family not exist"), shown);
        assertNull(shadowOf(activity).getNextStartedActivity());

        input.setText(String.valueOf(familyId));
        Tap.on(activity.searchButton);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null || shown.size() > 1);
        assertEquals(List.of("family not exist"), shown);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.message.family.FamilyDetailActivity", opened.getComponent().getClassName());
    }
}

package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The owner's family settings: switching "join without review" on is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theOwnerLetsAnyoneJoinAndTheServerKeepsIt() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-setting");
        String owner = RoomsBackend.login(backend, "13800000151");
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(owner);
        // what the app loads at start and login
        await(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        await(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilySetting(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilySettingActivity activity = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        TextView applyNum = activity.findViewById(R.id.tv_apply_num);
        waitFor(() -> "0".equals(applyNum.getText().toString()));

        activity.findViewById(R.id.toggle_no_check_join).performClick();
        // only this screen's message counts: a late error of another process may reach the shared handler too
        waitFor(() -> shown.contains(activity.getString(R.string.app_room_dialog_setting_successful)));
        assertTrue(RoomsBackend.post(backend, "/api/family/detail", owner, "familyId=" + familyId)
                .getJSONObject("data").getBooleanValue("isFreeJoin"));
    }

    private void await(Single<?> single) throws InterruptedException {
        Object[] result = {null};
        single.subscribe(r -> result[0] = r, e -> result[0] = e);
        waitFor(() -> result[0] != null);
        assertFalse(String.valueOf(result[0]), result[0] instanceof Throwable);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), done.getAsBoolean());
    }
}

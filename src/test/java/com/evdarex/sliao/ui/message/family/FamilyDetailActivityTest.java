package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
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
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** A family's page shows it to a visitor, who applies to join with a few words; the family holds the application. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aVisitorSeesTheFamilyAndAppliesToJoin() throws Exception {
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
        AppDatabase.getInstance().open("family-detail");
        String owner = RoomsBackend.login(backend, "13800000141");
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        String visitor = RoomsBackend.login(backend, "13800000142");
        SessionState.getInstance().setToken(visitor);
        // as the app's start and preload at login
        await(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        await(Single.wrap(UserListBuilder.initInstance().fetchLevelConfig()));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyDetail(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyDetailActivity activity = Robolectric.buildActivity(FamilyDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_family_name);
        waitFor(() -> "Lions".equals(name.getText().toString()));
        View apply = activity.findViewById(R.id.btn_apply_join);
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getDialog().findViewById(R.id.et_input_context)).setText("let me in");
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !shown.isEmpty());
        assertEquals(List.of(activity.getString(R.string.app_dialog_apply_join_family_tip_success)), shown);
        JSONArray applies = RoomsBackend.post(backend, "/api/family/apply/list", owner, "familyId=" + familyId)
                .getJSONObject("data").getJSONArray("applies");
        assertEquals(RoomsBackend.userId(backend, visitor), applies.getJSONObject(0).getLongValue("userId"));
        assertEquals("let me in", applies.getJSONObject(0).getString("content"));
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

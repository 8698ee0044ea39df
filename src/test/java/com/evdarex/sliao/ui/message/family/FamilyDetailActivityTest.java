package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;

/** A family's page shows it to a visitor, who applies to join with a few words; the family holds the application. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {
    private LocalBackend backend;
    private List<String> shown;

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
        shown = Shown.errors();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-detail");
        String owner = RoomsBackend.login(backend, "13800000141");
        // its portrait as a phone takes a picture: 720x1280
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        backend.api.route("/files/p.png", call -> png.toByteArray());
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=" + backend.getBaseUrl() + "/files/p.png")
                .getJSONObject("data").getLongValue("id");
        String visitor = RoomsBackend.login(backend, "13800000142");
        SessionState.getInstance().setToken(visitor);
        // as the app's start and preload at login
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        Await.result(Single.wrap(UserListBuilder.initInstance().fetchLevelConfig()));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyDetail(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyDetailActivity activity = Robolectric.buildActivity(FamilyDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_family_name);
        Await.until(() -> "Lions".equals(name.getText().toString()));
        // the portrait, once loaded, leaves the family's name on the first screen
        ImageView portrait = activity.findViewById(R.id.iv_family_avatar);
        Await.until(() -> portrait.getDrawable() != null && portrait.getDrawable().getIntrinsicHeight() > portrait.getDrawable().getIntrinsicWidth());
        Tap.shown(portrait);
        assertTrue("the family name below the first screen", name.getGlobalVisibleRect(new android.graphics.Rect()));
        View apply = activity.findViewById(R.id.btn_apply_join);
        assertEquals(View.VISIBLE, apply.getVisibility());
        // the level's progress shows as a bar, not a spinner
        assertTrue(!((android.widget.ProgressBar) Tap.shown(activity.findViewById(R.id.pb_family))).isIndeterminate());

        Tap.on(apply);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getDialog().findViewById(R.id.et_input_context)).setText("let me in");
        Tap.on(dialog.getDialog().findViewById(R.id.btn_confirm));
        Await.until(() -> !shown.isEmpty());
        assertEquals(List.of(activity.getString(R.string.app_dialog_apply_join_family_tip_success)), shown);
        JSONArray applies = RoomsBackend.post(backend, "/api/family/apply/list", owner, "familyId=" + familyId)
                .getJSONObject("data").getJSONArray("applies");
        assertEquals(RoomsBackend.userId(backend, visitor), applies.getJSONObject(0).getLongValue("userId"));
        assertEquals("let me in", applies.getJSONObject(0).getString("content"));
    }
}

package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** The family home lists the public families with their member counts; a row opens that family's page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFamilyActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void thePublicFamiliesAreListedAndARowOpensItsFamily() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-home");
        RoomsBackend.post(backend, "/api/family/create", RoomsBackend.login(backend, "13800000121"), "name=Lions&portrait=");
        long tigers = RoomsBackend.post(backend, "/api/family/create", RoomsBackend.login(backend, "13800000122"), "name=Tigers&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000123"));
        // as the app's preload at login
        Object[] levels = {null};
        UserListBuilder.initInstance().fetchLevelConfig().subscribe(r -> levels[0] = r, e -> levels[0] = e);
        Await.until(() -> levels[0] != null);

        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        HomeFamilyActivity activity = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        RecyclerView list = activity.familyRecyclerView;
        Await.until(() -> activity.familyAdapter.getData().size() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View second = list.getChildAt(1);
        assertEquals("Tigers", ((TextView) second.findViewById(R.id.tv_family_name)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.tv_family_member_num)).getText().toString().contains("1"));
        Tap.on(second);
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.message.family.FamilyDetailActivity", opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString(), opened.getExtras().toString().contains(String.valueOf(tigers)));
    }
}

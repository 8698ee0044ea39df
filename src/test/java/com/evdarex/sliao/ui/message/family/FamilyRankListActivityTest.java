package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.family.click.FamilyRankFragment;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;

/** The family's wealth rank, from the family chat's rank entry: the member who spent most heads it, the others follow. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRankListActivityTest {
    private LocalBackend backend;
    private List<String> errors;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theMemberWhoSpentMostHeadsTheWealthRank() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        errors = Shown.errors();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("family-rank");
        String owner = RoomsBackend.login(backend, "13800000161");
        long ownerId = RoomsBackend.userId(backend, owner);
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        RoomsBackend.post(backend, "/api/family/setting", owner, "familyId=" + familyId + "&isFreeJoin=true");
        String member = RoomsBackend.login(backend, "13800000162");
        long memberId = RoomsBackend.userId(backend, member);
        RoomsBackend.post(backend, "/api/family/join", member, "familyId=" + familyId);
        RoomsBackend.setCoins(backend, memberId, 100);
        RoomsBackend.post(backend, "/api/hall/gift/shop", member, "userId=" + ownerId + "&giftId=1&num=1");
        SessionState.getInstance().setToken(owner);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyRankList(from, familyId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyRankListActivity activity = Robolectric.buildActivity(FamilyRankListActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            RecyclerView list = null;
            for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (((FamilyRankFragment) page).rankType == 0) list = ((FamilyRankFragment) page).recyclerView;
            }
            names.clear();
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_user_name);
                if (name != null) names.add(name.getText().toString());
            }
            return names.size() == 2;
        }, List.of(names, errors));
        // the header holds the first, the rows the rest
        assertEquals(List.of("u" + memberId, "u" + ownerId), names);
    }

    private static void waitFor(BooleanSupplier done, Object shown) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(shown), done.getAsBoolean());
    }
}

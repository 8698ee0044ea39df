package com.evdarex.sliao.ui.home.rankList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.magicindicator.title.SimplePagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The rank list: opened on the charm page, its title row marks that page; a tapped title turns the page; the rules open on the page shown. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { }
            @Override public void showErrorTextLong(String text) { }
            @Override public void onError(Throwable t) { }
        });
        UserListBuilder.initInstance();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000051"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void titles(View view, List<SimplePagerTitleView> out) {
        if (view instanceof SimplePagerTitleView) out.add((SimplePagerTitleView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) titles(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void opensOnTheCharmPageAndTheTitlesTurnThePages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openRankList(from, 1);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        List<SimplePagerTitleView> titles = new ArrayList<>();
        titles(activity.magicIndicator, titles);
        assertEquals(2, titles.size());
        assertEquals(activity.titles[1], titles.get(1).getText().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(titles.get(1).getTextSize() > titles.get(0).getTextSize());

        titles.get(0).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(titles.get(0).getTextSize() > titles.get(1).getTextSize());

        activity.explainButton.performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankListRulerActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(0, rules.getIntExtra(RankListRulerActivity.class.getName() + ".type", -1));
    }
}

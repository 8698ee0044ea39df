package com.evdarex.sliao.ui.home.rankList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.sliao.magicindicator.title.SimplePagerTitleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** The rank list: opened on the charm page, its title row marks that page; a tapped title turns the page; the rules open on the page shown. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { }
            @Override public void showErrorTextLong(String text) { }
            @Override public void onError(Throwable t) { }
        });
        UserListBuilder.initInstance();
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000051"));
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

        Tap.on(titles.get(0));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(titles.get(0).getTextSize() > titles.get(1).getTextSize());

        // the time tabs: the selected one's colour reads on its dark, the others' black on the white page
        int seen = 0;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof app.rank.RankListFragment) || ((app.rank.RankListFragment) f).rankType != 0) continue;
            android.widget.TextView today = ((app.rank.RankListFragment) f).todayTab;
            int back = ((android.graphics.drawable.GradientDrawable) Tap.shown(today).getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue((android.graphics.Color.luminance(today.getCurrentTextColor()) + 0.05) / (android.graphics.Color.luminance(back) + 0.05) >= 3);
            Tap.readable(((app.rank.RankListFragment) f).weekTab);
            seen++;
        }
        assertEquals(1, seen);
        Tap.on(activity.explainButton);
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankListRulerActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(0, rules.getIntExtra(RankListRulerActivity.class.getName() + ".type", -1));
    }
}

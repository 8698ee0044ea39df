package com.evdarex.sliao.ui.home.rankList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config.ActivityNavigator;
import ui.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testenv.Tap;

/** The rank rules: opened on a rank page, they show that page's rule; a tapped title opens or closes its rule. */
@RunWith(RobolectricTestRunner.class)
public class RankListRulerActivityTest {
    @Test
    public void opensOnTheCharmRuleAndTogglesTheWealthRule() throws Exception {
        // As the program has it by then: the application's logger registered, the splash run.
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openRankListRuler(from, 1);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();

        RankListRulerActivity ruler = Robolectric.buildActivity(RankListRulerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, ruler.charmContent.getVisibility());
        assertEquals(View.GONE, ruler.wealthContent.getVisibility());
        assertEquals(View.GONE, ruler.intimacyContent.getVisibility());

        Tap.on(ruler.wealthLayout);
        assertEquals(View.VISIBLE, ruler.wealthContent.getVisibility());
        assertEquals(90f, ruler.wealthArrow.getRotation(), 0f);
    }
}
